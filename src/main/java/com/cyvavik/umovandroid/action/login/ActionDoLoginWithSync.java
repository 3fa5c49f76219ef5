/*
 * Logs in by running a foreground sync. doAction builds a sync header from the current agent's
 * token and the Login's device-validation flag. It then runs ForegroundSyncController with the
 * Login's sync options and the processing dialog. onSyncEnd decides the outcome inside
 * runAndCheckResult: a detected device change asks for confirmation, a successful status leads to
 * the after-login action, and anything else requests undo. undoAction releases the agent and also
 * finishes the activity when Active Directory login is configured.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDoLoginWithSync extends LinkedAction {

    private final Login login;
    private final AgentService agentService;
    private final SettingsPropertiesService settingsPropertiesService;

    public ActionDoLoginWithSync(Activity owner, Login login) {
        super(owner);
        this.login = login;
        this.agentService = new AgentService(getActivity());
        settingsPropertiesService = new SettingsPropertiesService(getActivity());
    }

    @Override
    public void doAction() {
        SyncHeaderService syncHeaderService = new SyncHeaderService(getActivity());
        // The token is read when doAction runs, not in the constructor, so it reflects the current
        // agent at sync time.
        String token = new AgentService(getActivity()).getCurrentAgent().getToken();
        SyncHeader header = syncHeaderService.createHeader(0, token, true);
        // After the user confirms a device change, this flag is false on the retried copy.
        header.setMustValidateDeviceId(login.mustValidateDevice());

        new ForegroundSyncController(getActivity(), getProcessingDialog(), header, login.getSyncOptions(), new SyncListener() {
            @Override
            public void onSyncBegin() {

            }

            @Override
            public void onSyncEnd(final boolean success, final SyncResult syncResult, boolean isInternalError) {
                runAndCheckResult(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // The device-change status is checked before isStatusOk, so a detected
                            // change always asks the user first, whatever the sync status.
                            if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED) {
                                getResult().setMessage(new ActionMessage(null,
                                        syncResult.getDeviceChangedStatus().getMessage(),
                                        ActionMessageType.CONFIRMATION,
                                        new ActionMessage.ActionMessageCallback() {
                                            @Override
                                            public void onMessageDismissed(boolean confirmation) {
                                                if (confirmation) {
                                                    // The change is made on a copy, so the Login held by
                                                    // this action keeps its validation flag; the new
                                                    // action syncs again without device validation.
                                                    Login login = ActionDoLoginWithSync.this.login.createCopy();
                                                    login.setValidateDevice(false);
                                                    getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login));
                                                } else {
                                                    // Declining the device change ends the login through
                                                    // undo.
                                                    getResult().setUndo(true);
                                                }
                                            }
                                        }));
                            } else if (syncResult.isStatusOk()) {
                                // true is passed as the third argument because a sync ran, where
                                // the non-sync paths in the other login actions pass false.
                                getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), new AgentService(getActivity()).getCurrentAgent(), true, ActionDoLoginWithSync.this.login));
                            } else {
                                // A successful sync whose status is not OK still counts as a
                                // failed login.
                                getResult().setUndo(true);
                            }
                        } else {
                            // A failed sync requests undo, whatever the internal-error flag says.
                            getResult().setUndo(true);
                        }
                    }
                });

            }

            @Override
            public ActionBehavior getActionBehavior() {
                // The listener supplies no action behavior and no online data query to the sync
                // controller.
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }
        }).sync();
    }

    @Override
    public void undoAction() {
        // The agent is released on every undo; finishing the activity is limited to Active
        // Directory logins.
        agentService.releaseAgent();

        if (settingsPropertiesService.getSettingsProperties().getLoginSettings().isDoLoginOnMicrosoftActiveDirectory()) {
            getActivity().finish();
        }
    }

    @Override
    public void saveStateForRestore() {
    }
}
