/*
 * Saves the user's choice of search fields for tasks and locations, and closes the dialog that
 * holds the choices, but only if at least one field in the list is marked as selected. doAction
 * checks the list first. If a field is selected, the whole list, both selected and unselected
 * entries, goes to the service, and the dialog is then dismissed on the UI thread. Otherwise
 * nothing is saved, the dialog stays open and the result carries a localized message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import java.util.List;

public class ActionSaveSearchTaskAndLocationFields extends LinkedAction {

    private Dialog dialog;
    private List<SearchTaskAndLocationField> searchTaskAndLocationFields;
    private SearchTaskAndLocationFieldsService searchTaskAndLocationFieldsService;

    public ActionSaveSearchTaskAndLocationFields(Activity activity,
                                                 List<SearchTaskAndLocationField> searchTaskAndLocationFields,
                                                 Dialog dialog) {
        super(activity);
        this.searchTaskAndLocationFieldsService = new SearchTaskAndLocationFieldsService(getActivity());
        this.searchTaskAndLocationFields = searchTaskAndLocationFields;
        this.dialog = dialog;
    }

    /**
     * Stops at the first selected entry; an empty list returns false, so it is treated the same as
     * having nothing selected.
     */
    private boolean checkAtLeastOneFieldWasSelected() {
        for (SearchTaskAndLocationField searchTaskAndLocationField : searchTaskAndLocationFields) {
            if (searchTaskAndLocationField.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private void closeAndFinishDialogue() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void doAction() {

        if (checkAtLeastOneFieldWasSelected()) {
            // The full list is passed so the service sees the unselected entries too; the dialog
            // is closed only after the save returns.
            searchTaskAndLocationFieldsService.saveSelectedSearchTaskAndLocationFields(searchTaskAndLocationFields);
            closeAndFinishDialogue();
        } else {
            // This branch leaves the dialog open so the user can fix the selection.
            getResult().setMessage(getActivity().getString(R.string.at_least_one_checkbox_selected));
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
