/*
 * Shows a list field as a column of checkbox rows, one per element, and turns the ticked rows into
 * the field's answer. Elements are loaded at construction from the data source's buffered data,
 * ordered by a helper manager and, when configured, ended with a "none of previous" entry; fake
 * fields instead use the values and codes given to the constructor. The selection lives in
 * selectedFlags, which is indexed like the element lists. setAnswer and expressions write it,
 * updateCheckBoxesValues copies it onto the checkboxes on the UI thread, and
 * getSelectedFlagsFromCheckBoxes copies the boxes back before an answer is read. createView must
 * run before rows can be built, since it captures the activity and the container views.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionTTMultipleListShowListDataToSearch;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TTMultipleList extends TTList {

    protected Context context;

    /**
     * One flag per element, at the same index as getCodes(); null until an answer is set or the
     * flags are first read.
     */
    protected boolean[] selectedFlags;

    /**
     * Number of rows that select all covers: every row, less the trailing "none of previous" row
     * when that option is on.
     */
    private int checkBoxCount;
    protected LinearLayout checkBoxContainer;

    /**
     * Whether every row counted by checkBoxCount is ticked; it decides whether the select-all
     * label selects or deselects.
     */
    private boolean allSelected;
    private TextView selectAllLabel;
    private ImageButton openDialogButton;

    /**
     * Set by createView; while it is null, no rows or empty-list text are built.
     */
    private Activity activity;

    protected List<String> codes;
    protected List<String> objectsIds;
    protected List<String> descriptions;
    /**
     * Descriptions and codes used instead of descriptions and codes when the section field is
     * fake.
     */
    private List<String> descriptionsOverride;
    private List<String> fakeCodes;
    /**
     * Per-element external values, reordered together with the other lists by
     * loadAvailableElements.
     */
    protected List<List<String>> externalValuesList;

    public TTMultipleList(String text, Context context, List<String> values, List<String> fakeCodes, TaskExecutionManager taskExecutionManager) {
        this(new Field(true, text, true, 0, "L"), context, R.layout.tt_multiple_list, values, fakeCodes, taskExecutionManager);
    }

    public TTMultipleList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        this(field, context, R.layout.tt_multiple_list, taskExecutionManager);
    }

    /**
     * The values become the descriptions of a fake field. Without fakeCodes, the codes are the
     * positions "0", "1", ... of those values.
     */
    public TTMultipleList(Field field, Context context, int layoutId, List<String> values, List<String> fakeCodes, TaskExecutionManager taskExecutionManager) {
        this(field, context, layoutId, taskExecutionManager);
        this.descriptionsOverride = values;
        if (fakeCodes == null) {
            createFakeCodes(values);
        } else {
            this.fakeCodes = fakeCodes;
        }
    }
    /**
     * Loads the elements here, so codes and descriptions exist before any view; the fake-field
     * lists are only assigned by the calling constructor after this returns.
     */
    public TTMultipleList(Field field, Context context, int layoutId, TaskExecutionManager taskExecutionManager) {
        super(field, layoutId, context, taskExecutionManager);
        this.context = context;
        loadAvailableElements();
    }

    /**
     * Rebuilds one row per element from scratch, so child i of the container matches code,
     * description and flag i. Callers need a non-empty list, because the last row's button is made
     * bold after the loop.
     */
    protected void addCheckBoxesToContainerView(final Activity activity, boolean showOnFocus) {
        checkBoxContainer.removeAllViewsInLayout();
        allSelected = false;
        Button descriptionButton = null;
        for (int i = 0; i < getListSize(); i++) {
            View view = layoutInflater.inflate(R.layout.field_tt_multiple_list_item, null);
            final CheckBox checkBox = view.findViewById(R.id.fieldTtMultipleListItemCheckBox);
            descriptionButton = view.findViewById(R.id.fieldTtMultipleListItemDescriptionButton);

            // Editable rows get click handlers; the select-all and dialog listeners go on the
            // shared header views and are set again on each pass.
            if (sectionField.isEditable()) {
                checkBox.setAlpha(1);

                descriptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the text toggles the box itself, then runs the same steps as
                        // tapping the box.
                        checkBox.setChecked(!checkBox.isChecked());
                        uncheckedCheckboxSelectedWhenSelectedNonePrevious();
                        updateCheckBoxImage(checkBox);
                        doNotifications();
                    }
                });

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uncheckedCheckboxSelectedWhenSelectedNonePrevious();
                        updateCheckBoxImage(checkBox);
                        doNotifications();
                    }
                });

                selectAllLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While "none of previous" is ticked, select all only moves focus to that
                        // row and leaves the selection unchanged.
                        if (sectionField.isShowNoneOfPreviousOption()) {
                            CheckBox lastCheckBox = checkBoxContainer.getChildAt(checkBoxContainer.getChildCount() - 1).findViewById(R.id.fieldTtMultipleListItemCheckBox);
                            if (lastCheckBox.isChecked()) {
                                lastCheckBox.requestFocus();
                            } else {
                                evaluateSelection();
                            }
                        } else {
                            evaluateSelection();
                        }
                    }
                });

                openDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openListOnDialog();
                    }
                });
            } else {
                openDialogButton.setVisibility(View.GONE);
                selectAllLabel.setVisibility(View.GONE);

                // Read-only rows show either a dimmed, unclickable check or no check at all.
                if (sectionField.isShowCheckIconOnNotEditableMultipleList()) {
                    checkBox.setAlpha(0.5f);
                    descriptionButton.setTextColor(ContextCompat.getColor(context, R.color.black_800));
                    checkBox.setClickable(false);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }

            descriptionButton.setText(getDescriptions().get(i));

            if (i == 0) {
                setFocus(checkBox, showOnFocus);
            }

            checkBoxContainer.addView(view);

            // Recomputed after each added row, so the check below only looks at rows that already
            // exist; with three elements plus "none of previous" it ends at 3.
            if (sectionField.isShowNoneOfPreviousOption()) {
                checkBoxCount = checkBoxContainer.getChildCount() - 1;
            } else {
                checkBoxCount = checkBoxContainer.getChildCount();
            }

            verifyIfAllFieldsIsChecked();
        }
        setNonePreviousAsBold(descriptionButton);
    }

    /**
     * Returns true when there are no elements, so callers skip building rows. The placeholder text
     * appears only once createView has set the activity, and its string depends on whether the
     * field is editable.
     */
    protected boolean addTextViewWhenEmptyList() {
        if (getListSize() > 0) {
            return false;
        }
        if (activity != null) {
            checkBoxContainer.removeAllViewsInLayout();

            View view = layoutInflater.inflate(R.layout.field_tt_multiple_list_item, null);
            final TextView description = view.findViewById(R.id.fieldTtMultipleListItemDescriptionLabel);
            description.setVisibility(View.VISIBLE);
            description.setText(getSectionField().isEditable() ? context.getResources().getString(R.string.DoNotHavePendencies) : context.getResources().getString(R.string.DoNotHaveItems));
            checkBoxContainer.addView(view);
        }
        return true;
    }
    @Override
    public View createView(final Activity activity, boolean showOnFocus) {
        // Rows are wired only when isComponentViewCreated() reports the view as created.
        View view = super.createView(activity);

        if (isComponentViewCreated()) {

            this.activity = activity;

            checkBoxContainer = view.findViewById(R.id.containerCheckBoxMultipleList);
            selectAllLabel = view.findViewById(R.id.sectionTtFileSelectAllLabel);
            openDialogButton = view.findViewById(R.id.showDataToSearch);

            if (!addTextViewWhenEmptyList()) {
                addCheckBoxesToContainerView(activity, showOnFocus);
                // Pushes any answer that was set before the view existed onto the new checkboxes.
                updateCheckBoxesValues();
            }
        }

        return view;
    }

    /**
     * Keeps "none of previous" exclusive: while the last row is ticked, every other row is
     * unticked and the select-all label is dimmed. Ticking a regular row while it is ticked
     * therefore clears that row again, and restored flags that tick both kinds end with only "none
     * of previous".
     */
    private void uncheckedCheckboxSelectedWhenSelectedNonePrevious() {

        if (sectionField.isShowNoneOfPreviousOption()) {
            CheckBox lastCheckBox = checkBoxContainer.getChildAt(checkBoxContainer.getChildCount() - 1).findViewById(R.id.fieldTtMultipleListItemCheckBox);
            if (lastCheckBox.isChecked()) {
                for (int i = 0; i < checkBoxContainer.getChildCount() - 1; i++) {
                    final CheckBox checkBox = checkBoxContainer.getChildAt(i).findViewById(R.id.fieldTtMultipleListItemCheckBox);
                    checkBox.setChecked(false);
                    updateCheckBoxImage(checkBox);
                }
                verifyIfAllFieldsIsChecked();
                selectAllLabel.setAlpha(0.5f);
            } else {
                selectAllLabel.setAlpha(1.0f);
            }

        }
    }

    /**
     * selectAll and deselectAll call this once per row, so listeners see every step of a bulk
     * change.
     */
    public void doNotifications() {
        notifyValueChangedByUser();
        notifyValueChanged(true);
    }

    /**
     * Sets the label and allSelected from the first checkBoxCount rows; when checkBoxCount is zero
     * the loop is skipped and the state reads as all selected.
     */
    private void verifyIfAllFieldsIsChecked() {
        for (int i = 0; i < checkBoxCount; i++) {
            final CheckBox checkBox = checkBoxContainer.getChildAt(i).findViewById(R.id.fieldTtMultipleListItemCheckBox);

            if (!checkBox.isChecked()) {
                selectAllLabel.setText(R.string.selectAll);
                allSelected = false;
                return;
            }
        }

        selectAllLabel.setText(R.string.deselectAll);
        allSelected = true;
    }

    /**
     * Unticks only the counted rows, never "none of previous"; updateCheckBoxImage re-evaluates
     * the label after each row.
     */
    private void deselectAll() {
        selectAllLabel.setText(R.string.selectAll);
        allSelected = false;

        for (int i = 0; i < checkBoxCount; i++) {
            final CheckBox checkBox = checkBoxContainer.getChildAt(i).findViewById(R.id.fieldTtMultipleListItemCheckBox);
            checkBox.setChecked(false);
            updateCheckBoxImage(checkBox);
            doNotifications();
        }
    }

    private void evaluateSelection() {
        if (allSelected) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    /**
     * Ticks only the counted rows and notifies after each one, so the label settles on deselect
     * all once the last row is ticked.
     */
    private void selectAll() {

        selectAllLabel.setText(R.string.deselectAll);
        allSelected = true;

        for (int i = 0; i < checkBoxCount; i++) {
            final CheckBox checkBox = checkBoxContainer.getChildAt(i).findViewById(R.id.fieldTtMultipleListItemCheckBox);
            checkBox.setChecked(true);
            updateCheckBoxImage(checkBox);
            doNotifications();
        }
    }

    /**
     * Styles a row by its state: ticked rows use the theme's primary color when editable and
     * black_700 otherwise, while unticked rows are white and dimmed when read-only. The select-all
     * state is re-evaluated afterwards.
     */
    private void updateCheckBoxImage(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            checkBox.setAlpha(1.0f);
            checkBox.setButtonDrawable(R.drawable.ic_check_box_textview);
            if (sectionField.isEditable()) {
                checkBox.setBackgroundColor(taskExecutionManager.getCustomTheme().getComponentsPrimaryColor());
            } else {
                checkBox.setBackgroundColor(ContextCompat.getColor(context, R.color.black_700));
            }
        } else {
            checkBox.setBackgroundColor(Color.WHITE);
            checkBox.setButtonDrawable(R.drawable.ic_check_box_outline_blank);
            if (sectionField.isEditable()) {
                checkBox.setAlpha(1.0f);
            } else {
                checkBox.setAlpha(0.5f);
            }
        }
        verifyIfAllFieldsIsChecked();
    }

    // Applies the flags on the UI thread; checkBoxesUpdated tells whether the checkboxes reflect them yet
    private void updateCheckBoxesValues() {
        // A payment split's rows show checked even before any answer
        if (checkBoxContainer != null && (selectedFlags != null || isSectionFieldWithStructuralFunctionPaymentSplit())) {
            // Off the UI thread, checkBoxesUpdated stays false until the posted task runs, so
            // getSelectedFlagsFromCheckBoxes does not copy stale boxes over the new flags.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                setSelectedFlagsToCheckBoxes();
                checkBoxesUpdated = true;
            } else {
                checkBoxesUpdated = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setSelectedFlagsToCheckBoxes();
                        checkBoxesUpdated = true;
                    }
                });
            }
        }
    }

    protected int getListSize() {
        return getCodes().size();
    }

    /**
     * Refreshes selectedFlags in place and returns that same array. Rows past the array's length
     * are ignored, and if the boxes are not yet updated the stored flags are returned unchanged;
     * payment splits report every element as selected.
     */
    protected boolean[] getSelectedFlagsFromCheckBoxes() {

        if (selectedFlags == null) {
            selectedFlags = new boolean[getListSize()];
        }

        if (isSectionFieldWithStructuralFunctionPaymentSplit()) {
            for (int i = 0; i < selectedFlags.length; i++) {
                selectedFlags[i] = true;
            }
        } else {
            if (checkBoxContainer != null && checkBoxesUpdated) {
                for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
                    if (i < selectedFlags.length) {
                        selectedFlags[i] = ((CheckBox) checkBoxContainer.getChildAt(i).findViewById(R.id.fieldTtMultipleListItemCheckBox)).isChecked();
                    }
                }
            }
        }

        return selectedFlags;
    }

    protected boolean isSectionFieldWithStructuralFunctionPaymentSplit() {
        return getSectionField().isStructuralFunctionPaymentSplit();
    }

    /**
     * Returns an empty string; the selection is reported through getAnswerListValue.
     */
    @Override
    public String getAnswer() {
        return "";
    }

    @Override
    public List<SimpleModel> getAnswerListValue() {
        List<SimpleModel> list = new ArrayList<SimpleModel>();

        boolean[] flags = getSelectedFlagsFromCheckBoxes();

        for (int i = 0; i < getListSize(); i++) {

            if (i < flags.length) {
                if (flags[i]) {
                    SimpleModel simpleModel = new SimpleModel();
                    simpleModel.setAlternativeId(getCodes().get(i));
                    simpleModel.setDescription(getDescriptions().get(i));
                    if (!getSectionField().isFakeField())
                        simpleModel.setObjectId(getObjectsIds().get(i));

                    list.add(simpleModel);
                }
            }
        }

        return list;
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    /**
     * Fake fields read the lists given to the constructor, and the others read the loaded lists.
     * Rows and answers index codes and descriptions together, so both must have the same length.
     */
    protected List<String> getDescriptions() {
        return getSectionField().isFakeField() ?
                descriptionsOverride :
                descriptions;
    }

    protected List<String> getCodes() {
        return getSectionField().isFakeField() ? fakeCodes : codes;
    }

    protected List<String> getObjectsIds() {
        // Fake fields have no object ids, so an empty list stands in for them.
        if (getSectionField().isFakeField()) {
            return new Vector<>();
        }
        return objectsIds;
    }

    public void openListOnDialog() {
        new ActionTTMultipleListShowListDataToSearch(this).execute();
    }

    /**
     * Takes the current selection, reloads the elements, then reapplies the selection against them
     * by code and description. The rows are rebuilt on the UI thread, and only after a view exists
     * and the list is not empty.
     */
    @Override
    public void refreshContent() {
        super.refreshContent();
        // The answer is read before reloading, because it is built by index from the current lists
        // and the reload replaces them.
        List<SimpleModel> answer = getAnswerListValue();
        loadAvailableElements();
        // Matches by code and description, so a ticked element keeps its tick even if the new
        // order moves it to another index.
        resetAnswer(answer);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getListSize() > 0) {
                        addCheckBoxesToContainerView(activity, false);
                        updateCheckBoxesValues();
                    }
                }
            });
        }
    }

    private void loadAvailableElements() {

        // Replaces codes, descriptions, objectsIds and externalValuesList with the manager's
        // ordered output; these lists must stay index-aligned.
        ListableObject listableObject = getDataSource().getBufferedData().toListableObject();

        if (listableObject == null) {
            listableObject = new ListableObject();
        }

        DatasetColumnOrderOrShuffleOnListFieldManager columnOrderOrShuffleOnListFieldManager = new DatasetColumnOrderOrShuffleOnListFieldManager(
            sectionField,
            listableObject.getListIdentifiers(),
            listableObject.getListValues(),
            listableObject.getListObjectIds(),
            listableObject.getOrderColumnValues(),
            listableObject.getExternalValuesList()
        );

        columnOrderOrShuffleOnListFieldManager.doOrder();

        codes = columnOrderOrShuffleOnListFieldManager.getOrderedIdentifiers();

        descriptions = columnOrderOrShuffleOnListFieldManager.getOrderedValues();

        objectsIds = columnOrderOrShuffleOnListFieldManager.getOrderedObjectsIds();

        externalValuesList = columnOrderOrShuffleOnListFieldManager.getExternalValuesList();
        // Appended after ordering, so the extra entry is always last, which every check on the
        // last row as "none of previous" relies on; externalValuesList gets no matching entry.
        addNoneOfPreviousOptionWhenConfigurated();
    }

    /**
     * Codes are positions written as strings: three values give "0", "1", "2", and null values
     * give no codes.
     */
    private void createFakeCodes(List<String> descriptions) {
        this.fakeCodes = new ArrayList<>();
        if (descriptions == null) {
            descriptions = new ArrayList<String>();
        }
        for (int i = 0; i < descriptions.size(); i++) {
            fakeCodes.add(String.valueOf(i));
        }
    }

    /**
     * Both the code and the object id are "-1"; the description comes from the language key.
     */
    private void addNoneOfPreviousOptionWhenConfigurated() {
        if (sectionField.isShowNoneOfPreviousOption()) {
            codes.add("-1");
            descriptions.add(LanguageService.getValue(activity, "general.noneOfPreviousOption"));
            objectsIds.add("-1");
        }
    }

    /**
     * Receives the last row's button, so only the "none of previous" row turns bold.
     */
    private void setNonePreviousAsBold(Button descriptionButton) {
        if (sectionField.isShowNoneOfPreviousOption()) {
            descriptionButton.setTextAppearance(context, R.style.BoldText);
        }
    }

    @Override
    public void setAnswer(String answer, String extraOptions, List<SimpleModel> modelList) throws FieldManipulationException {
        // Ignores the text arguments and matches the models by code and description.
        setAnswer(modelList, true);
    }

    @Override
    public void setAnswer(String answer) {
    }

    /**
     * Rebuilds the flags from scratch, one per element. With compareId true a model must match
     * both code and description, otherwise the code alone. An empty element list gives an empty
     * array and shows the placeholder. Each model's alternative id, and its description when
     * compared, must be non-null.
     */
    public void setAnswer(List<SimpleModel> answer, boolean compareId) {

        final int size = getListSize();

        boolean[] flags = new boolean[size];

        if (!addTextViewWhenEmptyList()) {
            for (int i = 0; i < size; i++) {
                String alternativeId = getCodes().get(i);
                String description = getDescriptions().get(i);
                // The first matching model ticks row i; further matches in the answer change
                // nothing.
                for (SimpleModel simpleModel : answer) {
                    boolean isMatch = false;
                    if (compareId) {
                        isMatch = simpleModel.getAlternativeId().equals(alternativeId) && simpleModel.getDescription().equals(description);
                    } else {
                        isMatch = simpleModel.getAlternativeId().equals(alternativeId);
                    }

                    if (isMatch) {
                        flags[i] = true;
                        break;
                    }
                }
            }
        }
        setSelectedFlags(flags);
    }

    private void resetAnswer(List<SimpleModel> answer) {
        setAnswer(answer, true);
    }

    @Override
    public String getFormattedListElementsWithAnswer() {
        StringBuilder string = new StringBuilder();

        boolean[] flags = getSelectedFlagsFromCheckBoxes();

        for (int i = 0; i < getListSize(); i++) {

            if (i == 0) {
                string.append('\n');
            }

            if (flags[i]) {
                string.append("[x] ");
                string.append(getDescriptions().get(i));
            } else {
                string.append("[  ] ");
                string.append(getDescriptions().get(i));
            }

            if (i + 1 < getListSize()) {
                string.append('\n');
            }
        }

        return string.toString();
    }

    private void setSelectedFlags(boolean[] flags) {
        this.selectedFlags = flags;
        // Skipped for an empty list, where there are no checkboxes to update.
        if (getListSize() > 0) {
            updateCheckBoxesValues();
        }
    }

    /**
     * Must run on the UI thread. Children past the flag array stay unticked, payment splits tick
     * every row, and the "none of previous" rule runs last, so it overrides restored flags.
     */
    protected void setSelectedFlagsToCheckBoxes() {
        for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
            final CheckBox checkBox = checkBoxContainer.getChildAt(i).findViewById(R.id.fieldTtMultipleListItemCheckBox);

            if (isSectionFieldWithStructuralFunctionPaymentSplit()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(i < selectedFlags.length ? selectedFlags[i] : false);
            }

            verifyIfAllFieldsIsChecked();
            updateCheckBoxImage(checkBox);
        }
        uncheckedCheckboxSelectedWhenSelectedNonePrevious();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        try {
            setLastValueSettedByValueExpressions(expressionValue.toJsonString());
            setAnswer(getSimpleModels(expressionValue.toList()), false);
        } catch (Exception e) {
            setLastValueSettedByValueExpressions("");
            setAnswer("", "", new ArrayList<SimpleModel>());
        }
    }

    /**
     * A single model whose code contains "@" stands for several codes, so "3@7" becomes models
     * built from "3" and "7". As with String.split, trailing empty pieces are dropped.
     */
    private List<SimpleModel> getSimpleModels(List<SimpleModel> simpleModelList) {
        if (simpleModelList.size() == 1) {
            String alternativeId = simpleModelList.get(0).getAlternativeId();
            if (alternativeId.contains("@")) {
                simpleModelList = getIdsSeparatedByAt(alternativeId);
            }
        }
        return simpleModelList;
    }

    private List<SimpleModel> getIdsSeparatedByAt(String alternativeId) {
        String[] ids = alternativeId.split("@");
        List<SimpleModel> simpleModelList = new ArrayList<>(ids.length);
        for (String id : ids) {
            simpleModelList.add(new SimpleModel(id, "", ""));
        }
        return simpleModelList;
    }

}
