/*
 * When login goes through Microsoft Active Directory and the current agent's third-party token has
 * expired, fails the action with a localized message, releases local data for logoff and attaches
 * an app-reset action as the redirect. Otherwise it passes.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionResetApp;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;

public class CheckThirdPartyTokenExpiration implements ActionConstraint {
    @Override
    public ActionConstraintResult validate(LinkedAction linkedAction) {
        final AgentService agentService = new AgentService(linkedAction.getActivity());
        ActionConstraintResult result;
        // Thanks to &&, the token expiry is checked only when the Active Directory login setting
        // is on.
        if (new SettingsPropertiesService(linkedAction.getActivity()).getSettingsProperties().getLoginSettings().isDoLoginOnMicrosoftActiveDirectory()
                && agentService.isThirdPartyTokenHasExpired(agentService.getCurrentAgent())) {

            result = new ActionConstraintResult(false, linkedAction.getActivity().getString(R.string.usr_token_hs_expired));

            // The release happens inside validate, so data is released as soon as the check fails,
            // before any caller acts on the result.
            new ClearDataService(linkedAction.getActivity()).releaseForLogoff();
            result.setRedirectionAction(new ActionResetApp(linkedAction.getActivity()));
        } else {
            result = new ActionConstraintResult(true);
        }

        return result;
    }
}
