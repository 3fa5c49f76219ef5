/*
 * Saves the edits made inline on an item-list row, an edit-text section field and a logic section
 * field, then runs the automatic execution of that item and rolls back the item's field histories
 * if execution fails. doAction closes the keyboard and stops when the current section's
 * execute-item mode is 1. Otherwise it backs up clones of the item's current field histories. It
 * then turns each non-null field and its value into a component whose answer is saved as a field
 * history, reloads the item, publishes the built components as the current ones on the shared
 * TaskExecutionManager and calls executeItem. On success the item's values not yet applied are
 * dropped; on failure the backups are recreated. Last, the adapter is refreshed on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapter;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapter.ViewHolderItem;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.AutomaticActivityExecutionService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionSaveSectionFieldsEditionsFromItemList extends LinkedAction {

    /**
     * Clones of the item's field histories taken before this edit is saved; they are written back
     * only when execution fails.
     */
    private List<FieldHistorical> fieldHistoricalsBackup;
    private Field editTextSectionFieldFromListItems;
    private String editTextSectionFieldValueFromListItems;
    private Field logicSectionFieldFromListItems;
    private String logicSectionFieldValueFromListItems;
    private Item item;
    private FieldHistoricalService fieldHistoricalService;
    private AutomaticActivityExecutionService automaticActivityExecutionService;
    private ItemService itemService;
    private TaskExecutionManager taskExecutionManager;
    /**
     * Filled by saveFieldHistoricalFromItemsListSectionFields and then set as the manager's
     * current components; it holds zero, one or two entries, depending on which fields are
     * non-null.
     */
    private List<TTComponent> editableComponents;
    private ViewHolderItem viewHolderItem;
    private ItemsAdapter itemsAdapter;
    /**
     * Each of these two values is handed to the matching component before its answer is set.
     */
    private String editTextComponentLastValueSettedByValueExpressions;
    private String logicComponentLastValueSettedByValueExpressions;
    private EditText editText;


    public ActionSaveSectionFieldsEditionsFromItemList(Activity activity,
                                                       Item item,
                                                       Field editTextSectionFieldFromListItems,
                                                       String editTextSectionFieldValueFromListItems,
                                                       Field logicSectionFieldFromListItems,
                                                       String logicSectionFieldValueFromListItems,
                                                       ViewHolderItem viewHolderItem,
                                                       ItemsAdapter itemsAdapter,
                                                       String editTextComponentLastValueSettedByValueExpressions,
                                                       String logicComponentLastValueSettedByValueExpressions,
                                                       EditText editText) {
        super(activity);
        this.item = item;
        this.automaticActivityExecutionService = new AutomaticActivityExecutionService(getActivity());
        this.itemService = new ItemService(getActivity());
        this.editTextSectionFieldFromListItems = editTextSectionFieldFromListItems;
        this.editTextSectionFieldValueFromListItems = editTextSectionFieldValueFromListItems;
        this.logicSectionFieldFromListItems = logicSectionFieldFromListItems;
        this.logicSectionFieldValueFromListItems = logicSectionFieldValueFromListItems;
        this.viewHolderItem = viewHolderItem;
        this.itemsAdapter = itemsAdapter;
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.taskExecutionManager = TaskExecutionManager.getInstance();
        this.fieldHistoricalsBackup = new ArrayList<>();
        this.editableComponents = new ArrayList<>();
        this.editTextComponentLastValueSettedByValueExpressions = editTextComponentLastValueSettedByValueExpressions;
        this.logicComponentLastValueSettedByValueExpressions = logicComponentLastValueSettedByValueExpressions;
        this.editText = editText;
    }

    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        new UMovUtils(getActivity()).closeKeyboard(editText, inputManager);
    }

    /**
     * Each backup is both persisted through create and re-registered as current in the manager;
     * with no backup taken this does nothing.
     */
    private void doFieldHistoricalsRestore() {

        if (!fieldHistoricalsBackup.isEmpty()) {
            for (FieldHistorical fieldHistoricalBackup : this.fieldHistoricalsBackup) {
                this.fieldHistoricalService.create(fieldHistoricalBackup);
                this.fieldHistoricalService.addCurrentFieldHistorical(fieldHistoricalBackup, this.taskExecutionManager);
            }
        }
    }

    /**
     * Only the entry whose key is built from the item id with a grouping duplicate id of 0 is
     * backed up. A null or empty map, or a missing key, leaves the backup list empty. A clone that
     * throws is skipped, so that field would not be restored.
     */
    private void doItemFieldHistoricalsBackup() {

        Map<String, Map<Long, FieldHistorical>> allCurrentSectionFieldHistoricals =
                FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(this.taskExecutionManager.getCurrentSection().getId(),
                        this.taskExecutionManager);

        if (allCurrentSectionFieldHistoricals != null && !allCurrentSectionFieldHistoricals.isEmpty()) {

            String itemKey = FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(this.item.getId(), 0L);
            if (allCurrentSectionFieldHistoricals.containsKey(itemKey)) {
                Map<Long, FieldHistorical> currentFieldHistoricalsByItemId =
                        allCurrentSectionFieldHistoricals.get(itemKey);
                for (Long fieldId : currentFieldHistoricalsByItemId.keySet()) {
                    try {
                        // A separate cloned object is stored, not the instance the map holds.
                        FieldHistorical fieldHistoricalBackup = currentFieldHistoricalsByItemId.get(fieldId).clone();
                        this.fieldHistoricalsBackup.add(fieldHistoricalBackup);
                    } catch (CloneNotSupportedException e) {
                    }
                }
            }
        }
    }

    /**
     * A null field means that column is absent from the row; it is skipped and adds no component.
     */
    private void saveFieldHistoricalFromItemsListSectionFields(Item item, Field sectionField, String value,
                                                               String lastValueSettedByValueExpressions) {

        if (sectionField != null) {
            TTComponent component = ComponentsFactory.getInstance().makeComponent(sectionField, getActivity(), this.taskExecutionManager);
            component.setLastValueSettedByValueExpressions(lastValueSettedByValueExpressions);

            // A failure to set the answer is swallowed; the history is still saved with whatever
            // answer the component then holds.
            try {
                component.setAnswer(value);
            } catch (Exception e) {
            }

            this.fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, item, this.taskExecutionManager.getCurrentSection(),
                    this.taskExecutionManager);
            this.editableComponents.add(component);
        }
    }

    /**
     * The editable-field buttons are reset and the snackbar shown only on success; the adapter is
     * notified in both cases so the row is redrawn.
     */
    private void showResult(final boolean isExecuteItemFinishedSuccessfully) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isExecuteItemFinishedSuccessfully) {
                    itemsAdapter.manageEditableSectionFieldsButtons(item, viewHolderItem, false);
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            getActivity().getString(R.string.item_field_successfully_saved),
                            Snackbar.LENGTH_SHORT).show();
                }

                itemsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void doAction() {

        closeKeyboard();

        // Mode 1 stops before any backup or save, so nothing changes and only the message is
        // returned.
        if (this.taskExecutionManager.getCurrentSection().getModeExecuteItem() == 1) {
            String blockMessage = getActivity().getString(R.string.item_block);
            getResult().setMessage(blockMessage);
            return;
        } else {
            TaskExecutionManager.getInstance().clearCurrentItemForExpression();
        }

        // The backup must come before the two saves so that it captures the values from before
        // this edit.
        doItemFieldHistoricalsBackup();
        saveFieldHistoricalFromItemsListSectionFields(this.item, this.editTextSectionFieldFromListItems,
                this.editTextSectionFieldValueFromListItems, this.editTextComponentLastValueSettedByValueExpressions);
        saveFieldHistoricalFromItemsListSectionFields(this.item, this.logicSectionFieldFromListItems,
                this.logicSectionFieldValueFromListItems, this.logicComponentLastValueSettedByValueExpressions);
        // The item is reloaded by id, so executeItem works on the stored record and not the
        // instance passed to the constructor.
        this.item = this.itemService.retrieveById(this.item.getId()).getFirstElementFromQueryResult();
        // Replaces the current components with only those built for this row.
        this.taskExecutionManager.setCurrentComponents(this.editableComponents);
        this.automaticActivityExecutionService.setEditTextSectionFieldFromListItems(this.editTextSectionFieldFromListItems);
        this.automaticActivityExecutionService.setLogicSectionFieldFromListItems(this.logicSectionFieldFromListItems);
        GeneralStatusMessageAndData generalStatusMessageAndData =
                this.automaticActivityExecutionService.executeItem(this.item, this.taskExecutionManager, true);

        if (generalStatusMessageAndData.isOk()) {
            // Success: the row's pending field values are cleared for this item id only.
            this.taskExecutionManager.removeSectionFieldValuesNotAppliedYetOnItemsList(this.item.getId());
        } else {
            // Failure: the histories captured before the saves are put back.
            doFieldHistoricalsRestore();
        }

        // The message is copied whether or not execution succeeded, but only if it is non-empty.
        if (!TextUtils.isEmpty(generalStatusMessageAndData.getMessage())) {
            getResult().setMessage(generalStatusMessageAndData.getMessage());
        }

        showResult(generalStatusMessageAndData.isOk());
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
