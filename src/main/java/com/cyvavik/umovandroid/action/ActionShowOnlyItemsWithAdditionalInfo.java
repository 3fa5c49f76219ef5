/*
 * Narrows the current section's item list to items with additional info. doAction closes the
 * filter dialog if one was supplied, switches the shared TaskExecutionManager to show-items mode
 * 5, asks ItemService for matching items of the current section at the current task's location,
 * and hands the result to ItemsFragment on the UI thread. The query itself runs on whatever thread
 * called doAction.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;

public class ActionShowOnlyItemsWithAdditionalInfo extends LinkedAction {

    private ItemsFragment itemsFragment;
    private ItemService itemService;
    /**
     * Optional; supplied through setItemsFilterDialog, and when it is null there is nothing to
     * dismiss.
     */
    private Dialog itemsFilterDialog;

    public ActionShowOnlyItemsWithAdditionalInfo(Activity activity, ItemsFragment itemsFragment) {
        super(activity);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.itemService = new ItemService(getActivity());
        this.itemsFragment = itemsFragment;
    }

    private void closeItemsTagsDialog() {
        if (itemsFilterDialog != null) {
            itemsFilterDialog.dismiss();
        }
    }

    /**
     * Only the fragment update is posted to the activity's UI thread; the result is already
     * computed when posted.
     */
    private void loadResultFromOnlyItemsWithAdditionalInfoFilter(final DataResult<Item> result) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                itemsFragment.loadResultFromItemsFilter(result);
            }
        });
    }

    @Override
    public void doAction() {
        closeItemsTagsDialog();

        // The mode is set before the query, so the same TaskExecutionManager instance passed to
        // retrieveOnlyItemsWithAdditionalInfo already carries it.
        final int modeShowItemsOnlyWithAdditionalInfo = 5;
        TaskExecutionManager.getInstance().setModeShowItems(modeShowItemsOnlyWithAdditionalInfo);

        Section section = TaskExecutionManager.getInstance().getCurrentSection();
        // The task's location id narrows the query to items at that location.
        long currentLocationSeqNum = TaskExecutionManager.getInstance().getCurrentTask().getLocationId();

        loadResultFromOnlyItemsWithAdditionalInfoFilter(itemService.retrieveOnlyItemsWithAdditionalInfo(section, currentLocationSeqNum, TaskExecutionManager.getInstance()));
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    public void setItemsFilterDialog(Dialog itemsFilterDialog) {
        this.itemsFilterDialog = itemsFilterDialog;
    }
}
