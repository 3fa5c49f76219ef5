/*
 * Bottom sheet that lists SimpleOptionModel options for one task under the task's description;
 * tapping an option runs its action and closes the sheet. The caller builds it with a context and
 * a task and must call setItemList before the view is created, because onCreateView hands itemList
 * to the adapter and the click listener indexes into the same list.
 */
package com.cyvavik.umovandroid.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.adapter.BottomSheetListElementsAdapter;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

/**
 * This class represents a menu based on bottom of the screen.
 */
public class BottomSheetDialogMenuFragment extends BottomSheetDialogFragment {

    /**
     * Used only to build the list adapter.
     */
    private final Context context;
    private final Task task;
    private List<SimpleOptionModel> itemList;
    private ListView listView;

    public BottomSheetDialogMenuFragment(Context context, Task task) {
        this.context = context;
        this.task = task;
    }

    /** The system's, when it recreates the screen: such a sheet has no task nor items, and closes. */
    public BottomSheetDialogMenuFragment() {
        this(null, null);
    }

    public List<SimpleOptionModel> getItemList() {
        return itemList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the dialog without content; the loss-allowing dismiss does not
        // throw if the fragment's state has already been saved.
        if (task == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_bottom_menu_dialog, container, false);
        // Back press and touches outside the sheet may close it.
        super.setCancelable(true);

        listView = (ListView) view.findViewById(R.id.dialog_listview_list_items);

        // The adapter gets the list as it is now; a later setItemList replaces the field but is
        // not passed to this adapter.
        BottomSheetListElementsAdapter adapter = new BottomSheetListElementsAdapter(context, R.layout.poi_list_item, itemList);
        listView.setAdapter(adapter);

        TextView descriptionTextView = view.findViewById(R.id.item_list_fragment_dialog_textview_title);
        descriptionTextView.setText(task.getDescription());

        ImageView closeButton = view.findViewById(R.id.dialog_imageview_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes itemList directly, so the adapter must show the items in
                // list order with no extra rows.
                SimpleOptionModel selectedModel = itemList.get(position);
                // The action runs before the sheet is dismissed.
                selectedModel.getAction().execute();
                dismiss();
            }
        });


        return view;
    }

    /**
     * Sets the items that will be shown to the user.
     *
     * @param itemList the items that will be shown.
     */
    public void setItemList(List<SimpleOptionModel> itemList) {
        this.itemList = itemList;
    }
}
