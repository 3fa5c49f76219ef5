package com.cyvavik.umovandroid.view.materialdesign;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSearchItems;
import com.cyvavik.umovandroid.action.ActionShowOnlyItemsWithAdditionalInfo;
import com.cyvavik.umovandroid.action.ActionShowSearchItemsSettings;
import com.cyvavik.umovandroid.action.ActionShowSubgroups;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * The items of the section being executed: searched by text (what the search looks in set from
 * the menu), narrowed to those with additional info or to a subgroup, and executed, or their list
 * fields edited on their rows.
 */
public class ActivityItems extends TTActionBarActivity {

	private ItemsFragment itemsFragment;
	private EditText searchValue;
	private Section section;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_items);
		section = TaskExecutionManager.getInstance().getCurrentSection();
		setBackAction(section.getDescription(), new ActionBack(this));
		searchValue = findViewById(R.id.items_search_edit_text);
		itemsFragment = new ItemsFragment();
		itemsFragment.setItems(TaskExecutionManager.getInstance().getItems());
		getSupportFragmentManager().beginTransaction().replace(R.id.items_fragment_container, itemsFragment).commitNow();
		if (section.isExecuteItemOnlyBySearch() || section.isExecuteItemBySearchOrSelectWithFocus()) {
			showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_items, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_items_search_settings) {
			new ActionShowSearchItemsSettings(this).execute();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void searchItems(View view) {
		new ActionSearchItems(this, itemsFragment, new ItemQuery(searchValue.getText().toString()), searchValue).execute();
	}

	public void showOnlyItemsWithAdditionalInfo(View view) {
		new ActionShowOnlyItemsWithAdditionalInfo(this, itemsFragment).execute();
	}

	public void showSubgroups(View view) {
		new ActionShowSubgroups(this, new ItemService(this).retrieveItemGroupsOfSection(section)).execute();
	}

	public void showItemsOfSubgroup(ItemGroup itemGroup) {
		itemsFragment.loadResultFromItemsFilter(new ItemService(this).searchItems(new ItemQuery(""), TaskExecutionManager.getInstance().getCurrentTask(),
				section, itemGroup, null, TaskExecutionManager.getInstance()));
	}

	/** The search box takes the focus, for a search (a reader's code) to execute an item. */
	public void showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus() {
		findViewById(R.id.items_search_bar).setVisibility(View.VISIBLE);
		searchValue.requestFocus();
	}
}
