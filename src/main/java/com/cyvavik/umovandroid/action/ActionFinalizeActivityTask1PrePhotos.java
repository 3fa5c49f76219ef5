/*
 * Runs the first stage of finalizing the current activity task. run() either hands off to the
 * task's activity-finisher section or starts a chain of checks: the item update, the required
 * helper apps, any pending incomplete item, and then five section validations. Each check
 * short-circuits, and the first one that fails leaves a message or a next action on the result.
 * When all checks pass, goAhead sends the flow to the photo flow or to the pre-confirmation step.
 * The class is also its own ActionMessage callback, so a confirmation answer can reopen the
 * section stored in sectionToExecute or jump straight to goAhead.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.MustSyncOnFirstDayOperationConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SearaService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps only record a message or a next action on getResult() or call executeProxyAction, so the
 * caller decides what is shown next.
 */
public class ActionFinalizeActivityTask1PrePhotos extends ActionBehavior implements ActionMessage.ActionMessageCallback {
    private final FieldHistoricalService fieldHistoricalService;
    /**
     * Defaults to false, so run() searches for an activity-finisher section unless a caller sets
     * this through its setter.
     */
    private boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask;
    /**
     * Only forwarded to the pre-confirmation step as setByPassActivityValidation; it has no effect
     * on this stage.
     */
    private boolean byPassActivityValidationCollected = false;
    /**
     * When true it disables the photo flow in goAhead, and it is also forwarded to the
     * pre-confirmation step.
     */
    private boolean byPassActivityValidationUncollected = false;
    /**
     * Stays null until validateSectionsWithAllItemsFilled stops on a section with unfilled
     * mandatory items.
     */
    private Section sectionToExecute;
    private final SectionService sectionService;
    /**
     * Read once in the constructor, so a toggle change made later is not seen by this instance.
     */
    private final FeatureToggle featureToggle;
    private final SearaService searaService;
    /**
     * Not used in this stage's checks; it is passed on to the
     * ActionFinalizeActivityTask2PreConfirmation constructor.
     */
    private final boolean backToActivityFields;

    /**
     * Delegates with backToActivityFields false.
     */
    public ActionFinalizeActivityTask1PrePhotos(Activity activity) {
        this(activity, false);
    }

    /**
     * Only sections in the all-items completion mode can fail here, and only when the service
     * reports that they have field historicals and are incomplete. Every other mode returns true.
     */
    private boolean allItemsWereExecutedWhenSectionNeedsExecuteAllItems(Section section) {
        if (section.isItemCompletionModeAllType()) {
            return !sectionService.sectionHasFieldHistoricalsAndIsIncompleted(section, TaskExecutionManager.getInstance());
        }
        return true;
    }

    /**
     * Reopens the stored section in not-collected-items display mode as the next action, instead
     * of finalizing.
     */
    private void executeIncompleteSection() {
        ActionExecuteSection actionExecuteSection = new ActionExecuteSection(getActivity(), sectionToExecute);
        actionExecuteSection.setShowAsNotCollectedItemsMode(true);
        getResult().setNextAction(actionExecuteSection);
    }

    /**
     * The item update runs first and must return true before any check is evaluated. The && chain
     * stops at the first false, so only that check's message or action appears. For example, with
     * the SMS app missing, the label printer check and the section validations never run.
     */
    private void goAheadFinalizeActivityTask() {
        if (searaService.updateItemWithAPIV2()) {
            if (verifyIfSendSmsAppHasInstalled() && verifyIfLabelPrinterAppIsInstalled() && verifyPendingIncompletedItem() && validateSections()) {
                goAhead();
            }
        } else {
            showMessage("Não foi possível atualizar o kit como entregue. Por favor, tente novamente.");
        }
    }

    /**
     * The localized text takes the section description as an argument, followed by a blank line
     * and the go-back instruction.
     */
    private String mountMessage(String description) {
        return LanguageService.getValue(getActivity(), "messages.sectionMustHaveAllMandatoryItensCompleted", description) + "\n\n" + getActivity().getString(R.string.goBackAndFillingFields);
    }

    /**
     * Returns the first flagged section in current-section order. Returns null when the list is
     * null or when no section is flagged.
     */
    private Section searchByActivityFinisherSection() {
        List<Section> sectionList = TaskExecutionManager.getInstance().getCurrentSections();
        if (sectionList != null) {
            for (Section section : sectionList) {
                if (section.isActivityFinisher()) {
                    return section;
                }
            }
        }
        return null;
    }

    /**
     * With the extra-validation toggle off this always passes. When on, a failed check shows the
     * service's message and routes to ActionShowSections when the message is closed.
     */
    private boolean validateMandatoryFields() {
        if (featureToggle.isEnableSectionFieldsExtraValidation()) {
            GeneralStatusMessageAndData statusAndMessage = fieldHistoricalService.allMandatoryFieldsOnAllCompletedSectionsWereFilledCheck();
            if (statusAndMessage.isOk()) {
                return true;
            } else {
                showMessage(statusAndMessage.getMessage(), new ActionShowSections(getActivity()));
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * For each completed section whose previous-section id is nonzero, the predecessor must also
     * be completed. A zero id means the section has no predecessor. For example, if B names A as
     * its predecessor, B is completed and A is not, the message lists B and then A and the method
     * returns false. A predecessor id that matches no current section is never checked.
     */
    private boolean validatePreviousSections() {
        List<Section> sections = TaskExecutionManager.getInstance().getCurrentSections();
        for (Section section : sections) {
            boolean foundSectionExecuted = TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(section.getId());
            if ((section.getPreviousSectionId() != 0) && (foundSectionExecuted)) {
                for (Section previousSection : sections) {
                    if (previousSection.getId() == section.getPreviousSectionId()) {
                        boolean foundPredecessorSectionExecuted = TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(previousSection.getId());
                        if (!foundPredecessorSectionExecuted) {
                            showMessage(LanguageService.getValue(getActivity(), "messages.predecessorSection1") + "\n" + section.getDescription() + "\n" + LanguageService.getValue(getActivity(), "messages.predecessorSection2") + "\n" + previousSection.getDescription());
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Evaluation order sets which message wins, because each validator shows its own message and
     * the first false ends the chain.
     */
    private boolean validateSections() {
        return validateSectionsWithAllItemsFilled() && validateSomeSectionIsCompleted() && validatePreviousSections() && validateMandatorySections() && validateMandatoryFields();
    }

    /**
     * Each section must pass the all-items check before its mandatory-items check. The loop stops
     * at the first section that fails either one.
     */
    private boolean validateSectionsWithAllItemsFilled() {
        List<Section> sections = TaskExecutionManager.getInstance().getCurrentSections();

        Task task = TaskExecutionManager.getInstance().getCurrentTask();

        for (Section section : sections) {

            if (!allItemsWereExecutedWhenSectionNeedsExecuteAllItems(section)) {
                // Here the Section object itself, not its description, is passed as the argument
                // to the localized text.
                showMessage(LanguageService.getValue(getActivity(), "messages.sectionMustHaveAllItensCompleted", section));
                return false;
            }

            // A section whose field-historical query succeeds with an empty result is skipped. If
            // the query fails, isWithoutItems stays false and the mandatory-items check still
            // runs.
            if (section.getItemCompletionMode() == Section.ITEM_COMPLETION_MODE_MANDATORY_ITEMS) {
                boolean isWithoutItems = false;
                DataResult<FieldHistorical> fieldHistoricalDataResult = new FieldHistoricalDAO(getActivity()).retrieveBySection(section.getId());
                if (fieldHistoricalDataResult.isOk()) {
                    isWithoutItems = fieldHistoricalDataResult.getQueryResult().isEmpty();
                }
                if (!isWithoutItems && !sectionService.hasAllMandatoryItemsWithFieldsFilled(section, task, TaskExecutionManager.getInstance())) {
                    String message = mountMessage(section.getDescription());
                    // The confirmation uses this class as its callback, so the answer arrives in
                    // onMessageDismissed or onConfirmMessageYes.
                    ActionMessage actionMessage = new ActionMessage(null, message, ActionMessageType.CONFIRMATION, this);
                    actionMessage.setCustomYesButton(LanguageService.getValue(getActivity(), "general.yes"));
                    actionMessage.setCustomNoButton(LanguageService.getValue(getActivity(), "general.no"));
                    getResult().setMessage(actionMessage);
                    // sectionToExecute is only assigned here. It is the section reopened by
                    // executeIncompleteSection when the confirmation is answered yes.
                    sectionToExecute = section;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the sections the service retrieves for the current activity task rather than
     * getCurrentSections. One completed section is enough. An empty result leaves isCompleted
     * false and shows the no-section-completed message.
     */
    private boolean validateSomeSectionIsCompleted() {
        boolean isCompleted = false;
        DataResult<Section> sectionDataResult = sectionService.retrieveSectionsFromActivity(TaskExecutionManager.getInstance().getCurrentActivityTask(), TaskExecutionManager.getInstance());
        for (Section section : sectionDataResult.getQueryResult()) {
            isCompleted = TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(section.getId());
            if (isCompleted) {
                break;
            }
        }
        if (!isCompleted) {
            showMessage(LanguageService.getValue(getActivity(), "messages.noSectionCompleted"));
            return false;
        }
        return true;
    }

    /**
     * Applies only when the activity task has the DPL print structural function. A missing app
     * gives a download action as the next step, with no message.
     */
    private boolean verifyIfLabelPrinterAppIsInstalled() {
        boolean hasPrintStructuralFunctionOnTask = TaskExecutionManager.getInstance().getCurrentActivityTask().isPrintDPLStructuralFunction();
        if (hasPrintStructuralFunctionOnTask) {
            boolean appInstalled = UMovUtils.isAppInstalled(getActivity(), ActionDownloadUMovLabelPrinter.Companion.getUMOV_LABEL_PRINTER_PACKAGE());
            if (appInstalled) {
                return true;
            }

            getResult().setNextAction(new ActionDownloadUMovLabelPrinter(getActivity()));
            return false;
        }
        return true;
    }

    /**
     * Applies only to tasks with the send-SMS structural function. Unlike the label printer check,
     * a missing app only shows a message.
     */
    private boolean verifyIfSendSmsAppHasInstalled() {
        boolean hasSendSmsStructuralFunctionOnTask = TaskExecutionManager.getInstance().getCurrentActivityTask().isSendSmsStructuralFunction();
        if (hasSendSmsStructuralFunctionOnTask) {
            boolean appInstalled = UMovUtils.isAppInstalled(getActivity(), "me.umov.sms");
            if (appInstalled) {
                return true;
            }

            showMessage(getActivity().getResources().getString(R.string.messageSMSAppNotFound));
            return false;
        }
        return true;
    }

    /**
     * The stored execution state marks an item left incomplete; any id above zero blocks
     * finalization. If that id equals the system default item id, no item is looked up and the
     * message names only the section. Otherwise the message names both the item and its section.
     * Both branches return false.
     */
    private boolean verifyPendingIncompletedItem() {
        ExecutionState executionState = new ExecutionStateService(getActivity()).getExecutionState();
        if (executionState.getIncompleteItemId() > 0) {

            Item item = null;
            if (executionState.getIncompleteItemId() != new SystemParametersService(getActivity()).getSystemParameters().getDefaultItemId()){
                Item requestItem = new Item();
                requestItem.setId(executionState.getIncompleteItemId());
                // Takes the first row of the lookup by id.
                item = new ItemService(getActivity()).retrieve(requestItem).getQueryResult().get(0);
            }

            Section requestSection = new Section();
            requestSection.setId(executionState.getIncompleteItemSectionId());
            Section section = sectionService.retrieve(requestSection).getQueryResult().get(0);

            if (item == null) {
                showMessage(getActivity().getResources().getString(R.string.itemCollectionActionMessageTotalPart1) + " \"" + section.getDescription() + "\" " + getActivity().getResources().getString(R.string.itemCollectionActionMessageTotalPart2));
            } else {
                showMessage(getActivity().getResources().getString(R.string.itemCollectionActionMessagePart1) + " \"" + item.getDescription() + "\" " + getActivity().getResources().getString(R.string.itemCollectionActionMessagePart2) + " \"" + section.getDescription() + "\" " + getActivity().getResources().getString(R.string.itemCollectionActionMessagePart3));
            }

            return false;
        }
        return true;
    }

    /**
     * Protected hooks that supply the closing text of the mandatory-section messages, so a
     * subclass can change only that part: the first for one section, the next for several.
     */
    protected String getMandatorySectionPart2() {
        return getActivity().getResources().getString(R.string.checklistTitleCompletedSectionsMandatoryForbidden_2);
    }

    protected String getMandatorySectionsPart2() {
        return getActivity().getResources().getString(R.string.checklistMessageAlert_message_2);
    }

    /**
     * Saves the hidden activity tasks into the historical before the field-historical check. If no
     * field historical exists, a message is shown and the task list opens when it is dismissed.
     */
    protected void goAhead() {
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        final ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getActivity());
        activityHistoricalService.saveHiddenActivitiesTaskInActivityHistorical(activityHistorical);
        boolean hasSomeFieldHistoricalForCurrentActivityHistorical = fieldHistoricalService.verifyIfHasSomeFieldHistoricalForCurrentActivityHistorical(activityHistorical, false, TaskExecutionManager.getInstance());
        if (hasSomeFieldHistoricalForCurrentActivityHistorical) {
            // Photos are taken only if the activity task asks for them and the uncollected bypass
            // is off. With takePhotos true and the bypass true, the flow goes straight to the
            // pre-confirmation step.
            boolean considerPhotos = TaskExecutionManager.getInstance().getCurrentActivityTask().isTakePhotos() && !byPassActivityValidationUncollected;

            if (considerPhotos) {
                executeProxyAction(new ActionPhotoFlow(getActivity()));
            } else {
                ActionFinalizeActivityTask2PreConfirmation next = new ActionFinalizeActivityTask2PreConfirmation(getActivity(), backToActivityFields);
                next.setByPassActivityValidation(byPassActivityValidationCollected);
                next.setByPassActivityValidationUncollected(byPassActivityValidationUncollected);
                executeProxyAction(next);
            }
        } else {
            showMessage(getActivity().getResources().getString(R.string.messageActionFinalizeActivityError, activityHistorical.getActivityTaskDescription()), new Runnable() {
                @Override
                public void run() {
                    executeProxyAction(new ActionShowTasks(getActivity()));
                }
            }, false);
        }
    }

    /**
     * Calls goAhead directly, so the pre-goAhead checks are not run again for this answer.
     */
    @Override
    public void onConfirmMessageYes() {
        goAhead();
    }

    /**
     * Only a true confirmation reopens the stored section; otherwise nothing is queued.
     */
    @Override
    public void onMessageDismissed(boolean confirmation) {
        if (confirmation) {
            executeIncompleteSection();
        }
    }

    /**
     * When no finisher section exists, or searching is turned off, finalization checks start
     * immediately.
     */
    @Override
    public void run() {
        if (dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
            goAheadFinalizeActivityTask();
        } else {
            Section activityFinisherSection = searchByActivityFinisherSection();
            if (activityFinisherSection == null) {
                goAheadFinalizeActivityTask();
            } else {
                // The finisher section runs as the next action, and no finalization checks run in
                // this call.
                getResult().setNextAction(new ActionExecuteSection(getActivity(), activityFinisherSection));
            }
        }
    }

    public void setByPassActivityValidationCollected(boolean byPassActivityValidationCollected) {
        this.byPassActivityValidationCollected = byPassActivityValidationCollected;
    }

    public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
        this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
    }

    public void setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
        this.dontExecuteActivityFinisherSectionOnFinalizeActivityTask = dontExecuteActivityFinisherSectionOnFinalizeActivityTask;
    }

    /**
     * Section mandatory values 1 and 2 are collected in separate lists when no field was filled
     * for that section in the current activity historical. The blocking list wins: if both lists
     * have entries, only the blocking message is shown. The method returns true only when both
     * lists are empty.
     */
    public boolean validateMandatorySections() {
        List<Section> sections = TaskExecutionManager.getInstance().getCurrentSections();
        boolean properlyCompleted = true;
        List<Section> mandatorySectionsNotCompleteList = new ArrayList<>();
        List<Section> mandatorySectionsNotCompleteWithAlertList = new ArrayList<>();

        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        long activityHistoricalId = activityHistorical.getId();

        for (Section section : sections) {
            // mandatory 1 blocks finalization, mandatory 2 only asks for confirmation
            boolean isMandatory = section.getMandatory() == 1 || section.getMandatory() == 2;

            if (isMandatory) {
                long sectionId = section.getId();
                boolean sectionWasFilled = fieldHistoricalService
                        .someFieldWasFilledByActivityHistoricalAndSection(sectionId, activityHistoricalId);

                if (!sectionWasFilled) {
                    if (section.getMandatory() == 1) {
                        mandatorySectionsNotCompleteList.add(section);
                    } else {
                        mandatorySectionsNotCompleteWithAlertList.add(section);
                    }
                    properlyCompleted = false;
                }
            }
        }

        if (mandatorySectionsNotCompleteList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // stopIndex marks where the localized conjunction goes instead of a comma. With three
            // sections A, B, C, stopIndex is 1, and the loop gives "A", "B" and then the
            // conjunction before "C", breaking after the last one. With two sections, stopIndex is
            // 0, giving "A" conjunction "B".
            int stopIndex = mandatorySectionsNotCompleteList.size() - 2;

            if (mandatorySectionsNotCompleteList.size() != 1) {
                builder.append(getActivity().getResources().getString(R.string.checklistTitleCompletedSectionsMandatoryForbidden_1)).append(' ');
                for (int i = 0; i < mandatorySectionsNotCompleteList.size(); i++) {
                    builder.append("\"" + mandatorySectionsNotCompleteList.get(i).getDescription() + "\"");
                    if (i == mandatorySectionsNotCompleteList.size() - 1) {
                        break;
                    }
                    if (i == stopIndex) {
                        builder.append(" " + getActivity().getResources().getString(R.string.addingFieldLabelAnd) + " ");
                    } else {
                        builder.append(", ");
                    }
                }

                builder.append(' ').append(getMandatorySectionsPart2());
            } else {
                builder.append(getActivity().getResources().getString(R.string.checklistTitleCompletedSectionsMandatoryForbidden_3)).append(" \"" + mandatorySectionsNotCompleteList.get(0).getDescription() + "\" ");
                builder.append(getMandatorySectionPart2());
            }

            showMessage(builder.toString());
            return false;
        } else if (mandatorySectionsNotCompleteWithAlertList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(LanguageService.getValue(getActivity(), "message.incompleteSectionsMandatoryNoWithAlert")).append('\n');
            for (Section section : mandatorySectionsNotCompleteWithAlertList) {
                builder.append(section.getDescription()).append('\n');
            }
            builder.append(LanguageService.getValue(getActivity(), "message.goAhead"));

            showConfirmMessage(builder.toString());
            return false;
        }

        return properlyCompleted;
    }

    /**
     * Registers four constraints on the base action and creates the services once, so every check
     * in a run shares the same instances.
     */
    public ActionFinalizeActivityTask1PrePhotos(Activity activity, boolean backToActivityFields) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        addConstraint(new AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint());
        addConstraint(new MustSyncOnFirstDayOperationConstraint());
        this.backToActivityFields = backToActivityFields;
        fieldHistoricalService = new FieldHistoricalService(getActivity());
        sectionService = new SectionService(getActivity());
        featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
        searaService = new SearaService(getActivity());
    }
}
