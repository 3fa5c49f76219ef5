/*
 * Shows items in a list with an empty-state text, and refills that list from a filter result.
 * loadResultFromItemsFilter needs onCreateView to have run first, since it uses the adapter and
 * empty view made there.
 */
package com.cyvavik.umovandroid.fragment.materialdesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the item list screen: the items given, or those a search or filter found, with the
 * filter's message when it found none.
 */
public class ItemsFragment extends Fragment {

	private List<Item> items = new ArrayList<Item>();
	private ItemsAdapter itemsAdapter;
	private TextView emptyView;

	public void setItems(List<Item> items) {
		// Copies the argument, so later changes to the caller's list don't reach this fragment.
		this.items = new ArrayList<Item>(items);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_items, container, false);
		ListView list = view.findViewById(R.id.items_list);
		emptyView = view.findViewById(R.id.items_empty);
		list.setEmptyView(emptyView);
		itemsAdapter = new ItemsAdapter(getActivity(), items);
		list.setAdapter(itemsAdapter);
		return view;
	}

	public void loadResultFromItemsFilter(DataResult<Item> result) {
		items.clear();
		items.addAll(result.getQueryResult());
		// A failed result's message shows in the empty view, which the list displays only when it
		// has no rows; a successful result clears that text.
		emptyView.setText(result.isOk() ? "" : result.getMessage());
		itemsAdapter.notifyDataSetChanged();
	}
}
