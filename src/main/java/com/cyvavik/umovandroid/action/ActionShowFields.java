/*
 * Prepares and shows one page of a section's fields inside a running task, as a chained action
 * whose result ends up holding a message, an intent, an undo request or the next action. doAction
 * first checks the location service, the location disclosure and the device time settings. It then
 * sets the page on the shared TaskExecutionManager singleton and picks the page's fields, taking a
 * shuffled subset in quiz mode. Next it captures geo coordinates when expressions need them,
 * builds the components and runs the pre-field expressions. When no component stays visible, the
 * page is recorded as skipped and a next action moves forward, moves back, saves or cancels the
 * item, depending on flowMode. saveStateForRestore captures the manager's page, components, field
 * count and editable field ids so that undoAction can write them back.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTList;
import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMedia;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaCarousel;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaPDFNew;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaXMLNew;
import com.cyvavik.umovandroid.component.multimedia.TTMultimediaExternalConnector;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.geoposition.SectionFieldsGeoPositionRequester;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MultimediaExternalConnectorService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;
import com.cyvavik.umovandroid.type.UseActivityTransparentAtTheMoment;
import com.cyvavik.umovandroid.view.ActivityTransparentForGetActivityResultOrShowMessageDialog;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import utils.ListUtils;

public class ActionShowFields extends LinkedAction {

    /**
     * Section whose fields are shown; its quiz and consultation settings change how fields are
     * picked and how a skipped page leaves.
     */
    private final Section section;
    /**
     * Fields of the section after quiz selection; loadFields sets it and
     * filterFieldsForCurrentPage reads it.
     */
    private List<Field> allFields;
    /**
     * Fields whose page equals page, or all of allFields in quiz mode; they drive component
     * creation, the expression field ids and the geo coordinate check.
     */
    private List<Field> currentPageFields;
    /**
     * Page numbers start at 1: the skipped-page loop counts from 1 and the disclosure check treats
     * 1 as the first page.
     */
    private final int page;
    /**
     * Values for flowMode; invalidateComponents treats any value other than MODE_GOING_FORWARD as
     * going back, while skipCurrentPage sets no next action for a value that is neither constant.
     */
    public final static byte MODE_GOING_FORWARD = 1;
    public final static byte MODE_GOING_BACK = 2;
    private final byte flowMode;
    private final boolean someScreenWasShowed;
    private final FieldHistoricalService fieldHistoricalService;
    private boolean hasPreviousPage;
    /**
     * Backups filled by saveStateForRestore and written back by undoAction.
     */
    private List<TTComponent> backupOfPreviousComponents;
    private int backupOfPreviousPage;
    private int backupCurrentFieldsCount;
    private long[] backupOfCurrentFieldsIds;
    private List<TTComponent> components;
    private boolean hasNextPage;
    private boolean hasPreviousItem;
    private boolean hasNextItem;
    private boolean mustBackToSectionsAndConference;
    private boolean thereAreVisibleComponents;
    /**
     * Set by initFieldsScreen when no component is visible; the page is then recorded as skipped
     * and the next action is chained by skipCurrentPage().
     */
    private boolean skipCurrentPage;
    private final FeatureToggle featureToggle;
    /**
     * True only when the page has exactly one component and that component is in full-screen field
     * mode.
     */
    private boolean hasOnlyOneMultimediaURLFieldOpenInAppOnPage;
    private TTComponent multimediaUrlToOpenOnChromeTab;
    private boolean mustOpenMultimediaURLFieldAsStaticHtml;
    private final ValueExpressionService valueExpressionService;
    private final SectionFieldsGeoPositionRequester sectionFieldsGeopositionRequester;
    private final GPSUtils gpsUtils;
    private final FieldService fieldService;
    private final MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService;
    private boolean finishActivity;
    /**
     * Set only on a retry action created after a failed external connector load, so that its
     * doAction runs expressions without contacting the connector.
     */
    private boolean mustByPassMultimediaExternalConnectorSectionField;

    /**
     * Every helper service is bound to the given activity here; finishActivity and
     * mustBackToSectionsAndConference are supplied afterwards through their setters.
     */
    public ActionShowFields(Activity activity, int page, byte flowMode, boolean someScreenWasShowed, Section section) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        this.page = page;
        this.flowMode = flowMode;
        this.someScreenWasShowed = someScreenWasShowed;
        fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.section = section;
        featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
        valueExpressionService = new ValueExpressionService(getActivity());
        sectionFieldsGeopositionRequester = new SectionFieldsGeoPositionRequester(getActivity(), TaskExecutionManager.getInstance());
        gpsUtils = new GPSUtils(getActivity());
        fieldService = new FieldService(getActivity());
        marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
    }

    @Override
    public void saveStateForRestore() {
        // Captures the manager state that doAction overwrites (current page, components, field
        // count) plus the editable field ids that executeExpressions replaces.
        backupOfPreviousPage = TaskExecutionManager.getInstance().getCurrentPage();
        backupOfPreviousComponents = TaskExecutionManager.getInstance().getCurrentComponents();
        backupCurrentFieldsCount = TaskExecutionManager.getInstance().getCurrentFieldsCount();
        backupOfCurrentFieldsIds = ExpressionsController.getInstance(getActivity()).getCurrentFieldsIds();
    }

    @Override
    public void undoAction() {
        TaskExecutionManager.getInstance().setCurrentComponents(backupOfPreviousComponents);
        TaskExecutionManager.getInstance().setCurrentFieldsCount(backupCurrentFieldsCount);
        TaskExecutionManager.getInstance().setCurrentPage(backupOfPreviousPage);
        ExpressionsController.getInstance(getActivity()).setCurrentEditableFieldsIds(backupOfCurrentFieldsIds, TaskExecutionManager.getInstance());
    }

    /**
     * Controla o fluxo da tela de fields, verificando se é pra pular a página e controlando as execuções de acordo com o modo (Entrada <-> Saída).
     */
    @Override
    public void doAction() {

        // When the section's fields capture coordinates and location is off,
        // checkLocationServiceStatus has already put its message on the result and nothing else
        // runs.
        if (checkLocationServiceStatus()) {

            // Only page 1 can need the disclosure; when it is shown, the intent is the only
            // outcome of this action.
            if (mustShowLocationPermissionDisclosure()) {

                showLocationPermissionDisclosureScreen();

            } else {

                // Applied before the branches below, so the flag reaches the result whichever
                // outcome follows.
                getResult().setFinishActivity(finishActivity);

                PhoneParametersService phoneParametersService = new PhoneParametersService(getActivity());

                // If the device time settings must be switched to automatic, no fields are built
                // and the next action shows that message instead.
                if (phoneParametersService.mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {

                    getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));

                } else {

                    // The manager's page is set before components are invalidated and cleared;
                    // this is the state saveStateForRestore captured for undo.
                    TaskExecutionManager.getInstance().setCurrentPage(page);

                    // Invalidates the neighbouring page that was just left: going forward to page
                    // 3 invalidates page 2, and going back to page 3 invalidates page 4.
                    invalidateComponents();
                    TaskExecutionManager.getInstance().clearCurrentFieldsCountAndComponents();

                    // Order matters: loadFields fills allFields, filterFieldsForCurrentPage reads
                    // it to fill currentPageFields and the page flags, and profile hiding then
                    // acts on currentPageFields before components are created from them.
                    loadFields();

                    filterFieldsForCurrentPage();

                    hideProfileFieldsForNotVisitorAgent();

                    // Blocks this thread until coordinates arrive or the timeout passes, so the
                    // mock location check below sees whatever was captured.
                    loadGeoCoordinatesForSectionFieldsAndLockThreadUntilCaptureEnds();

                    // A mock location provider cancels the page: the result carries an error
                    // message, an undo request and an intent for the transparent activity in its
                    // fake GPS validation mode.
                    if (gpsUtils.isUsingMockLocation(sectionFieldsGeopositionRequester.getTaskExecutionManager().getSectionFieldsGeoCoordinates())) {
                        getResult().setMessage(getActivity().getString(R.string.error_mock_location_as_default_location_provider));
                        getResult().setUndo(true);
                        // Then the warning that leads to the developer settings, where the mock location app is chosen
                        getResult().setIntent(new Intent(getActivity(), ActivityTransparentForGetActivityResultOrShowMessageDialog.class)
                                .putExtra(ActivityTransparentForGetActivityResultOrShowMessageDialog.USE_ACTIVITY_AT_THE_MOMENT, UseActivityTransparentAtTheMoment.FAKE_GPS_VALIDATION.getKey()));
                    } else {

                        // Components and their historical answers must exist before the rest
                        // values are copied into them and before expressions run.
                        if (createComponentsAndLoadAnswersToFields()) {

                            loadStartRestFieldsOnFinishRestTimeWorkIntervals();

                            // With the bypass flag set, expressions run without looking for an
                            // external connector on the page.
                            if (isMustByPassMultimediaExternalConnectorSectionField()) {
                                executeExpressions();
                            } else {
                                // Only the first external connector component on the page is used;
                                // with none, expressions run directly, otherwise they run only
                                // after the connector loads successfully.
                                TTMultimediaExternalConnector multimediaExternalConnector = getMultimediaExternalConnectorOnCurrentPage();

                                if (multimediaExternalConnector == null) {
                                    executeExpressions();
                                } else {
                                    connectAndLoadDataOnMultimediaExternalConnector(multimediaExternalConnector);
                                }
                            }

                        } else {
                            getResult().setUndo(true);
                        }


                        // skipCurrentPage is already set here when expressions returned flow 1 and
                        // initFieldsScreen found nothing visible; with flow 2, initFieldsScreen
                        // only runs in the message callback, which does its own skip handling.
                        if (skipCurrentPage) {
                            FieldsPagesManager.getInstance().addSkippedPage(page);
                            skipCurrentPage();
                        } else {
                            // A page that is shown leaves the skipped set, which
                            // filterFieldsForCurrentPage consults when deciding hasPreviousPage on
                            // later pages.
                            FieldsPagesManager.getInstance().removeSkippedPage(page);
                            FieldsPagesManager.getInstance().setLastVisiblePage(page);
                        }
                    }
                }
            }
        }

    }

    private void setMustByPassMultimediaExternalConnectorSectionField(boolean mustByPassMultimediaExternalConnectorSectionField) {
        this.mustByPassMultimediaExternalConnectorSectionField = mustByPassMultimediaExternalConnectorSectionField;
    }

    private boolean isMustByPassMultimediaExternalConnectorSectionField() {
        return mustByPassMultimediaExternalConnectorSectionField;
    }

    /**
     * Runs only when the working journey toggle is on and the task finishes a rest; the start
     * time, description and maximum rest time stored in AppRuntime are pushed into the page
     * components with the matching structural functions.
     */
    private void loadStartRestFieldsOnFinishRestTimeWorkIntervals() {
        if (featureToggle.isEnableWorkingJourney() && TaskExecutionManager.getInstance().getCurrentActivityTask().isWorkingJourneyFinishRest()) {
            AppRuntime runtime = new AppRuntime(getActivity());
            String startRestTime = runtime.getStartRestTimeWorkIntervalsInitialHour();
            String restDescription = runtime.getStartRestTimeWorkIntervalsDescription();
            String maxRestTime = runtime.getStartRestTimeWorkIntervalsMaxRestTime();
            setExpressionValueOnComponentsFromTimeWorkIntervalsFinishRest(startRestTime, FieldStructuralFunctionsType.TIME_INTERVALS_START_REST_TIME);
            setExpressionValueOnComponentsFromTimeWorkIntervalsFinishRest(restDescription, FieldStructuralFunctionsType.TIME_INTERVALS_REST_DESCRIPTION);
            setExpressionValueOnComponentsFromTimeWorkIntervalsFinishRest(maxRestTime, FieldStructuralFunctionsType.TIME_INTERVALS_MAX_REST_TIME);
        }
    }

    private void setExpressionValueOnComponentsFromTimeWorkIntervalsFinishRest(String value, FieldStructuralFunctionsType structuralFunction) {
        // Null or empty values are ignored, as is a structural function that no component on the
        // page has; errors from setExpressionValue are only printed.
        if (!TextUtils.isEmpty(value)) {
            TTComponent component = getComponentByStructuralFunction(structuralFunction);
            if (component != null) {
                ExpressionValue expressionValue = new ExpressionValue(value);
                try {
                    component.setExpressionValue(expressionValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private TTComponent getComponentByStructuralFunction(FieldStructuralFunctionsType structuralFunction) {
        // Returns the component of the first page field with the given structural function,
        // matching by field id, or null. A field with that function but no component does not stop
        // the search.
        for (Field field : currentPageFields) {
            if (field.getStructuralFunction() == structuralFunction) {
                for (TTComponent component : components) {
                    if (field.getId() == component.getField().getId()) {
                        return component;
                    }
                }
            }
        }
        return null;
    }

    private void loadGeoCoordinatesForSectionFieldsAndLockThreadUntilCaptureEnds() {
        // Coordinates from an earlier page are cleared first, so the mock location check never
        // reads a stale capture.
        sectionFieldsGeopositionRequester.clearCurrentSectionFieldsGeoCoordinates();

        if (thereAreFieldOperandsThatRequireGeoCoordinates()) {
            // The wait happens only if requestGeoPosition reports that the request was started.
            if (sectionFieldsGeopositionRequester.requestGeoPosition(getProcessingDialog())) {
                // wait needs the requester's monitor; it ends when another thread notifies on the
                // requester or after the timeout from GPSUtils, and an interrupt is printed and
                // treated like the end of the wait.
                synchronized (sectionFieldsGeopositionRequester) {
                    try {
                        sectionFieldsGeopositionRequester.wait(gpsUtils.getWaitGeoCoordinatesCaptureTimeOut());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean thereAreFieldOperandsThatRequireGeoCoordinates() {
        // Collects the page field ids so the expression service can tell whether any operand of
        // those fields needs coordinates; an empty page gives an empty list.
        List<Long> fieldsIds = new ArrayList<>(currentPageFields.size());
        for (Field field : currentPageFields) {
            fieldsIds.add(field.getId());
        }
        return valueExpressionService.thereAreFieldOperandsThatRequireGeocoordinates(fieldsIds);
    }

    private boolean mustShowLocationPermissionDisclosure() {
        // Later pages of the same section always return false here.
        if (page == 1) {
            return marshmallowOrHigherVersionDangerousPermissionsService.mustShowLocationPermissionDisclosureOnShowFields(TaskExecutionManager.getInstance().getCurrentActivityTask(), section);
        }
        return false;
    }

    private boolean checkLocationServiceStatus() {

        BaseEntity currentTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        // The location service is only queried when the section's fields capture coordinates;
        // otherwise the method returns true without asking GPSUtils.
        boolean sectionFieldsCapturesGeoCoordinates = marshmallowOrHigherVersionDangerousPermissionsService.sectionFieldsCapturesGeoCoordinates(currentTask, section);

        if (sectionFieldsCapturesGeoCoordinates) {

            GeneralStatusMessageAndData locationStatus = gpsUtils.isLocationEnabled();

            if (!locationStatus.isOk()) {
                // The status message becomes the result message, and false tells doAction to stop.
                getResult().setMessage(locationStatus.getMessage());
                return false;
            }
        }

        return true;
    }

    private void showLocationPermissionDisclosureScreen() {
        Intent activityLocationPermission = new Intent(getActivity(), ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class);
        // The extra is passed as given to the disclosure activity.
        activityLocationPermission.putExtra("mode", 4);
        getResult().setIntent(activityLocationPermission);
    }

    private void invalidateComponents() {
        if (getFlowMode() == MODE_GOING_FORWARD) {
            TaskExecutionManager.getInstance().invalidateComponents(page - 1);
        } else {
            TaskExecutionManager.getInstance().invalidateComponents(page + 1);
        }
    }

    private void loadFields() {
        // Narrows the current task's fields to this section; quiz sections then drop invisible or
        // uneditable fields and pick a random subset, while other sections keep the filtered list
        // as it is.
        List<Field> fields = fieldService.filterFieldsOfSection(TaskExecutionManager.getInstance().getCurrentActivityFields(), section);
        if (section.isQuizMode()) {
            removeInvisibleAndUneditableFieldsForQuizSection(fields);
            loadRandomFields(fields, section.getNumberFieldsQuiz());
        } else {
            allFields = fields;
        }
    }

    protected void loadRandomFields(List<Field> fields, Integer numberFieldsQuiz) {
        // Shuffles the given list in place. Example: with 10 fields and numberFieldsQuiz 4, the
        // first 4 visible and editable fields of the shuffled list are kept; with numberFieldsQuiz
        // 10 or more, all 10 are kept in shuffled order. numberFieldsQuiz is unboxed, so it must
        // not be null.
        Collections.shuffle(fields);
        if (numberFieldsQuiz < fields.size()) {
            allFields = new ArrayList<>();
            // The loop also stops at the end of the list, so fewer than numberFieldsQuiz fields
            // are chosen when not enough fields are visible and editable.
            for (int index = 0; allFields.size() < numberFieldsQuiz && index < fields.size(); index++) {
                Field field = fields.get(index);
                if (field.isVisible() && field.isEditable()) {
                    allFields.add(field);
                }
            }
        } else {
            allFields = fields;
        }
    }

    private void removeInvisibleAndUneditableFieldsForQuizSection(List<Field> fields) {
        // Removes in place; i-- after a removal keeps the index on the element that shifted into
        // the freed slot. Example: for [a hidden, b hidden, c], a is removed at 0, i returns to 0,
        // b is removed, and c is kept.
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (!field.isVisible() || !field.isEditable()) {
                fields.remove(i);
                i--;
            }
        }
    }

    private void filterFieldsForCurrentPage() {
        // Both page flags are reset on each call. In quiz mode every field goes on the current
        // page, so hasNextPage and hasPreviousPage stay false.
        currentPageFields = new ArrayList<>();
        hasNextPage = false;
        hasPreviousPage = false;
        for (Field field : allFields) {
            if (section.isQuizMode() || field.getPage() == page) {
                currentPageFields.add(field);
            } else if (field.getPage() > page) {
                hasNextPage = true;
            } else if (field.getPage() < this.page && someScreenWasShowed) {

                Set<Integer> skippedPages = FieldsPagesManager.getInstance().getSkippedPages();

                // hasPreviousPage becomes true when any page from 1 to page - 1 is missing from
                // the skipped set. Example: on page 3 with skipped pages {1, 2} it stays false;
                // with only {1} skipped, page 2 makes it true.
                for (int pageNumber = 1; pageNumber <= page - 1; pageNumber++) {
                    if (!skippedPages.contains(pageNumber)) {
                        hasPreviousPage = true;
                    }
                }
            }
        }
    }

    private void hideProfileFieldsForNotVisitorAgent() {
        // For any login type other than VISITOR, profile login and profile password fields are
        // made invisible before their components are created.
        LoginType loginType = new AgentService(getActivity()).getCurrentAgent().getLoginType();
        if (loginType != LoginType.VISITOR) {
            for (Field field : currentPageFields) {
                if (field.getStructuralFunction() == FieldStructuralFunctionsType.PROFILE_LOGIN_STRUCTURAL_FUNCTION) {
                    field.setVisible(false);
                }
                if (field.getStructuralFunction() == FieldStructuralFunctionsType.PROFILE_PASSWORD_STRUCTURAL_FUNCTION) {
                    field.setVisible(false);
                }
            }
        }
    }


    private boolean createComponentsAndLoadAnswersToFields() {
        // Components are built from currentPageFields and published to the manager together with
        // the field count, then historical answers are loaded into them;
        // getMultimediaExternalConnectorOnCurrentPage later scans the manager's list.
        components = fieldService.createComponentsForFields(currentPageFields, FieldsPagesManager.getInstance());
        TaskExecutionManager.getInstance().setCurrentFieldsCount(currentPageFields.size());
        TaskExecutionManager.getInstance().setCurrentComponents(components);
        fieldHistoricalService.loadHistoricalIntoComponents(components, TaskExecutionManager.getInstance());
        return true;
    }

    private void executeExpressions() {
        // The page field ids become the controller's current editable ids before the pre-field
        // expressions run, so the expressions act on this page.
        long[] fieldsIds = new long[currentPageFields.size()];
        for (int i = 0; i < currentPageFields.size(); i++) {
            fieldsIds[i] = currentPageFields.get(i).getId();
        }
        ExpressionsController.getInstance(getActivity()).setCurrentEditableFieldsIds(fieldsIds, TaskExecutionManager.getInstance());
        ExpressionsFlow flowStatus = executeExpressionsWithOrWithoutTransaction();

        // Flow 3 clears the incomplete section, subgroup and item state, asks for undo and shows
        // the message; the dismiss behaviour receives 1 when the expression flow asks to clear the
        // fields of the last shown page, and 0 otherwise.
        if (flowStatus.getFlow() == 3) {
            new ExecutionStateService(getActivity()).clearIncompleteSectionSubgroupAndItemInformation();
            getResult().setUndo(true);
            getResult().setMessage(flowStatus.getMessage(), new DialogDismissBehaviorOnActivityFields(getActivity(), flowStatus.isClearFieldsOfLastShowedPage() ? 1 : 0, null, false), flowStatus.isShowMessageAsToast());

        } else if (flowStatus.getFlow() == 2) {

            // Flow 2 shows the message first and builds the screen only after it is dismissed, so
            // the skip check for this flow lives in the callback.
            getResult().setMessage(new ActionMessage(null, flowStatus.getMessage(), flowStatus.isShowMessageAsToast() ? ActionMessageType.TOAST : ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
                @Override
                public void onMessageDismissed(boolean yesOrOk) {
                    initFieldsScreen();
                    if (skipCurrentPage) {
                        FieldsPagesManager.getInstance().addSkippedPage(page);
                        skipCurrentPage();
                    }
                }
            }));

        } else if (flowStatus.getFlow() == 1) {
            // Flow 1 builds the screen at once; any other flow value adds nothing to the result
            // from this method.
            initFieldsScreen();
        }
    }

    private ExpressionsFlow executeExpressionsWithOrWithoutTransaction() {
        // Pre-field expressions run inside a database transaction unless the current task has a
        // linear distance value expression.
        if (executeWithTransaction()) {
            return executeExpressionsWithTransaction();
        } else {
            return executeExpressionsWithoutTransaction();
        }
    }

    private ExpressionsFlow executeExpressionsWithoutTransaction() {
        return ExpressionsController.getInstance(getActivity()).executePreFieldExpressions(TaskExecutionManager.getInstance());
    }

    private ExpressionsFlow executeExpressionsWithTransaction() {
        // Success is marked only when executePreFieldExpressions returns normally; the finally
        // block ends the transaction in every case, and an exception still reaches the caller.
        try {
            DataBaseManager.getInstance(getActivity()).beginDatabaseTransaction();
            ExpressionsFlow flow = ExpressionsController.getInstance(getActivity()).executePreFieldExpressions(TaskExecutionManager.getInstance());
            DataBaseManager.getInstance(getActivity()).setTransactionSuccessful();
            return flow;
        } finally {
            DataBaseManager.getInstance(getActivity()).endDataBaseTransaction();
        }
    }

    private boolean executeWithTransaction() {
        BaseEntity currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        return !valueExpressionService.existsLinearDistanceValueExpression(currentActivityTask.getId());
    }

    private void initFieldsScreen() {
        // configureComponents must run first because it sets thereAreVisibleComponents; with
        // nothing visible, the page is flagged to be skipped instead of shown.
        configureComponents();

        if (thereAreVisibleComponents) {
            verifyWebViewOrImageFullScreenMode();
            showFieldsScreen();
        } else {
            skipCurrentPage = true;
        }
    }

    private void verifyWebViewOrImageFullScreenMode() {
        // Only a page with exactly one component gets these flags; the static HTML flag is true
        // when the field sub type is H in any letter case, and an image component is switched to
        // full-screen mode.
        if (components != null && components.size() == 1) {
            TTComponent component = components.get(0);
            hasOnlyOneMultimediaURLFieldOpenInAppOnPage = component.isFieldFullScreen();
            mustOpenMultimediaURLFieldAsStaticHtml = component.getField().getSubType().equalsIgnoreCase("H");

            if (component.isMultimediaImage()) {
                component.setFieldFullScreenMode(true);
            }

            // The manager's list is replaced by a fixed-size one-element list holding the same
            // component, which mustOpenMultimediaUrlOnChromeTab then reads at index 0.
            TaskExecutionManager.getInstance().setCurrentComponents(Arrays.asList(component));
        }
    }


    private void configureComponents() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        CustomThemeService customThemeService = new CustomThemeService(getActivity());
        // Each component gets the feature toggle and the expressions controller; with the
        // quick-mode toggle its base view is also built here, and any build error is only printed.
        for (TTComponent component : components) {
            component.setFeatureToggle(featureToggle);

            if (featureToggle.isEnableQuickModeOfCreateViews()) {
                try {
                    component.buildBaseView(getActivity(), inflater, customThemeService, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            component.setExpressionsController(ExpressionsController.getInstance(getActivity()));
            // Multimedia components are hidden before mustShow is asked, so the visibility change
            // is already applied when thereAreVisibleComponents is computed.
            removeMultimediaComponentsWithoutValue(component);
            if (component.mustShow()) {
                thereAreVisibleComponents = true;
            }
        }
    }

    private void removeMultimediaComponentsWithoutValue(TTComponent component) {
        // TODO Melhorar essa regra de ocultar componentes multimídia.

        if (!(component instanceof TTMultiMediaPDFNew) && !(component instanceof TTMultiMediaXMLNew)) {
            // PDF and XML multimedia components are left alone whatever their type; other
            // TTMultiMedia and carousel components without valid content become invisible.
            if (component instanceof TTMultiMedia || component instanceof TTMultiMediaCarousel) {
                if (!component.hasValidContent()) {
                    component.setVisible(false);
                }
            }
        }
    }

    private void skipCurrentPage() {
        // Going forward: the next page if one exists; otherwise a consultation section cancels the
        // item while keeping its answers, and any other section saves the fields.
        if (flowMode == MODE_GOING_FORWARD) {

            if (getHasNextPage()) {

                final ActionActivityFieldsNextPage action = new ActionActivityFieldsNextPage(getActivity(), page, someScreenWasShowed);
                action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                getResult().setNextAction(action);

            } else {

                if (section.isConsultationSection()) {
                    final ActionCancelItem action = new ActionCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), ActionCancelItem.KEEP_ANSWERS, section);
                    action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                    getResult().setNextAction(action);
                } else {
                    final ActionActivityFieldsSave action = new ActionActivityFieldsSave(getActivity(), page, someScreenWasShowed);
                    action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                    getResult().setNextAction(action);
                }
            }

        } else if (flowMode == MODE_GOING_BACK) {

            // Going back: return to the previous page when one exists; with no previous page the
            // item is cancelled, keeping answers only for a consultation section.
            if (hasPreviousPage) {

                if (someScreenWasShowed) {
                    final ActionActivityFieldsBackToPreviousPage action = new ActionActivityFieldsBackToPreviousPage(getActivity(), page);
                    getResult().setNextAction(action);
                }
            } else {

                ActionCancelItem cancelItem;
                if (section.isConsultationSection()) {
                    cancelItem = new ActionCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), ActionCancelItem.KEEP_ANSWERS, section);
                } else {
                    cancelItem = new ActionCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), section);
                }
                cancelItem.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                getResult().setNextAction(cancelItem);
            }
        }
    }

    private void showFieldsScreen() {
        // A lone full-screen multimedia URL field in a single-page section opens in a custom tab
        // instead of the fields screen; the current item is then cancelled when the task uses an
        // item list, and the section otherwise.
        if (mustOpenMultimediaUrlOnChromeTab()) {
            openUrlOnChromeTab();
            if(TaskExecutionManager.getInstance().isUsingItemList()) {
                cancelItem();
            }else{
                cancelSection();
            }
        } else {


            // Records when this page was shown, in milliseconds since the epoch, before the fields
            // intent goes on the result.
            TaskExecutionManager.getInstance().setDateTimeLastSectionFieldsPageScreenExhibition(new Date().getTime());

            if (featureToggle.isEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen()) {
                TaskExecutionManager.getInstance().setActionShowFieldsDialog(getProcessingDialog());
            }

            getResult().setIntent(createActivityFieldsIntent());
        }
    }

    private void cancelItem() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        // Cancels the current item through ItemService, then clears the execution state tied to
        // its removed field history.
        new ItemService(getActivity()).cancelItem(taskExecutionManager.getCurrentItem(), taskExecutionManager, section);
        new FieldHistoricalService(getActivity()).clearExecutionAfterRemoveFieldHistorical(getActivity(), taskExecutionManager.getCurrentItem(), section, TaskExecutionManager.getInstance());
    }

    private void cancelSection() {
        new SectionService(getActivity()).cancelSection(section, TaskExecutionManager.getInstance());
    }

    private void openUrlOnChromeTab() {
        // The tab is initialized on the calling thread, and runOnUiThread posts the launch to the
        // UI thread when the caller is another thread.
        final TTChromeCustomTab customTab = new TTChromeCustomTab(getActivity(), multimediaUrlToOpenOnChromeTab.getAnswer());
        customTab.initialize();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customTab.run();
            }
        });
    }

    private boolean mustOpenMultimediaUrlOnChromeTab() {
        // Needs a section with neither a previous nor a next page, a single full-screen component
        // and the toggle; only then is the component checked as a multimedia URL and remembered
        // for openUrlOnChromeTab.
        if (!hasPreviousPage && !hasNextPage) {
            if (hasOnlyOneMultimediaURLFieldOpenInAppOnPage && featureToggle.isEnableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection()) {
                TTComponent component = TaskExecutionManager.getInstance().getCurrentComponents().get(0);
                if (component.isMultimediaURL()) {
                    multimediaUrlToOpenOnChromeTab = component;
                    return true;
                }
            }
        }
        return false;
    }

    private Intent createActivityFieldsIntent() {
        // Item flags are computed just before they are written as extras.
        checkNextAndPreviousItems();
        Intent intent = new Intent(getActivity(), ActivityFields.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an ActivityFields already in the task,
        // delivering these extras to it instead of stacking another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextPage", hasNextPage);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousPage", hasPreviousPage);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextItem", hasNextItem);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousItem", hasPreviousItem);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.currentPage", page);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.mustBackToSectionsAndConference", mustBackToSectionsAndConference);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.hasOnlyOneMultimediaURLFieldOpenInAppOnPage", hasOnlyOneMultimediaURLFieldOpenInAppOnPage);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.mustOpenMultimediaURLFieldAsStaticHtml", mustOpenMultimediaURLFieldAsStaticHtml);
        return intent;
    }


    private void checkNextAndPreviousItems() {
        // Flags stay false unless there is more than one item. Example: with 3 items at index 0,
        // hasPreviousItem is false and hasNextItem is true; at index 2 it is the reverse.
        if (TaskExecutionManager.getInstance().getItems() != null) {
            if (TaskExecutionManager.getInstance().getItems().size() > 1) {
                int index = TaskExecutionManager.getInstance().getCurrentItemIndex();
                hasPreviousItem = index - 1 >= 0;
                hasNextItem = index + 1 < TaskExecutionManager.getInstance().getItems().size();
            }
        }
    }

    public List<Field> getAllFields() {
        return allFields;
    }

    public int getPage() {
        return page;
    }

    public byte getFlowMode() {
        return flowMode;
    }

    private boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
        this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
    }

    /**
     * Copied to the result at the start of doAction's main path.
     */
    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    private void connectAndLoadDataOnMultimediaExternalConnector(TTMultimediaExternalConnector multimediaExternalConnector) {
        MultimediaExternalConnectorService multimediaExternalConnectorService = new MultimediaExternalConnectorService(getActivity(), TaskExecutionManager.getInstance());
        GeneralStatusMessageAndData result = multimediaExternalConnectorService.connectAndLoadDataOnComponent(multimediaExternalConnector);
        // On a successful load, the list components receive the connector's data before
        // expressions run.
        if (result.isOk()) {
            setMultimediaExternalConnectorOnListComponents(multimediaExternalConnector);
            executeExpressions();
        } else {
            String titleButtonOk = getActivity().getString(R.string.multimedia_external_connector_try_again);
            boolean undoDefault;
            String buttonNo;
            // When the field accepts null, declining retries with the connector bypassed and the
            // no button reads OK; otherwise declining undoes and the button reads Cancel.
            if (multimediaExternalConnector.getSectionField().isAcceptNull()) {
                undoDefault = false;
                buttonNo = LanguageService.getValue(getActivity(), "general.ok");
            } else {
                undoDefault = true;
                buttonNo = LanguageService.getValue(getActivity(), "general.cancel");
            }

            ActionMessage actionMessage = new ActionMessage(LanguageService.getValue(getActivity(), "general.message"), result.getMessage(), ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
                @Override
                public void onMessageDismissed(boolean yesOrOk) {
                    // Each choice builds a fresh action for the same page, flow mode and flags;
                    // the yes button retries the connector load.
                    ActionShowFields actionShowFields = new ActionShowFields(getActivity(), page, flowMode, someScreenWasShowed, section);
                    actionShowFields.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
                    actionShowFields.setFinishActivity(finishActivity);

                    if (yesOrOk) {
                        getResult().setNextAction(actionShowFields);
                    } else if (undoDefault) {
                        getResult().setUndo(true);
                    } else {
                        actionShowFields.setMustByPassMultimediaExternalConnectorSectionField(true);
                        getResult().setNextAction(actionShowFields);
                    }

                }
            });
            actionMessage.setCustomYesButton(titleButtonOk);
            actionMessage.setCustomNoButton(buttonNo);
            getResult().setMessage(actionMessage);
        }
    }

    private void setMultimediaExternalConnectorOnListComponents(TTMultimediaExternalConnector multimediaExternalConnector) {
        // Does nothing when components or the connector's data map is null.
        if (components != null) {
            ListDataSourceFactory listDataSourceFactory = new ListDataSourceFactory(getActivity(), TaskExecutionManager.getInstance());
            Map<String, List<SimpleModel>> dataMap = multimediaExternalConnector.getDataMap();

            if (dataMap != null) {
                for (TTComponent component : components) {
                    // For each list component whose field type is L and list data is Z, the data
                    // source is rebuilt from the map entry keyed by the field's alternative id,
                    // and its historical answer is reloaded after the swap; a missing key passes
                    // null to the factory.
                    if (component.getSectionField().getFieldType().equalsIgnoreCase("L") && component.getSectionField().getListData().equalsIgnoreCase("Z")) {
                        ListDataSource listDataSource = listDataSourceFactory.createMultimediaExternalConnectorDataSource(component.getSectionField().getId(), dataMap.get(component.getSectionField().getAlternativeId()));
                        ((TTList) component).setDataSource(listDataSource);
                        fieldHistoricalService.loadHistoricalIntoComponents(new ArrayList<>(ListUtils.listOf(component)), TaskExecutionManager.getInstance());
                    }
                }
            }
        }
    }

    private TTMultimediaExternalConnector getMultimediaExternalConnectorOnCurrentPage() {
        // Scans the manager's current components and returns the first external connector found,
        // or null.
        if (TaskExecutionManager.getInstance().getCurrentComponents() != null) {
            for (TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents()) {
                if (component instanceof TTMultimediaExternalConnector) {
                    return (TTMultimediaExternalConnector) component;
                }
            }
        }
        return null;
    }

}
