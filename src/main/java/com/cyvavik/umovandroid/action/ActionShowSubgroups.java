/*
 * Shows a list of item subgroups by placing an ItemGroupListAdapter, titled with the subgroup view
 * label, into the action result. The hosting activity must be a TTActionBarActivity because the
 * adapter constructor receives it by cast.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.adapter.ItemGroupListAdapter;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActionShowSubgroups extends LinkedAction {

    /**
     * Passed as is to the adapter each time doAction runs.
     */
    private final List<ItemGroup> subgroups;

    public ActionShowSubgroups(Activity activity, List<ItemGroup> subgroups) {
        super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.subgroups = subgroups;
    }

    @Override
    public void doAction() {
        // Throws ClassCastException when the action was created with any other kind of activity.
        ItemGroupListAdapter adapter = new ItemGroupListAdapter((TTActionBarActivity) getActivity(), subgroups);
        getResult().setBaseAdapter(adapter, getActivity().getString(R.string.title_subgroup_view), true);
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
