/*
 * Loads the section's items, stores them with the section in the shared TaskExecutionManager, and
 * filters them when only uncollected items are asked for. The number left chooses the outcome:
 * none shows a message, one runs ActionExecuteItem directly as a proxy action, and several replace
 * the manager's items and open the item list screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Executes a section: the agent picks the item to answer from its items on the item list (picked
 * at once when it has one), and the item's fields open. In not-collected-items mode only the items without an
 * answer in the execution are offered.
 */
public class ActionExecuteSection extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	private final Section section;
	/**
	 * Must be set before run; it is false by default, so every item is offered.
	 */
	private boolean showAsNotCollectedItemsMode;

	public ActionExecuteSection(Activity activity, Section section) {
		super(activity, true);
		this.section = section;
	}

	public void setShowAsNotCollectedItemsMode(boolean showAsNotCollectedItemsMode) {
		this.showAsNotCollectedItemsMode = showAsNotCollectedItemsMode;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		List<Item> items = new ItemService(getActivity()).retrieveItemsOfSection(section);
		taskExecutionManager.setCurrentSection(section);
		taskExecutionManager.setItems(items);
		taskExecutionManager.setUsingItemList(true);

		List<Item> itemsToShow = items;
		if (showAsNotCollectedItemsMode) {
			itemsToShow = new ArrayList<Item>();
			List<FieldHistorical> answers = new FieldHistoricalService(getActivity()).retrieveByActivityHistorical(
					taskExecutionManager.getCurrentActivityHistorical().getId(), section.getId(), 0);
			// An item counts as collected when any answer carries its id. For example, items 4 and
			// 7 with answers only for item 7 leave item 4 to show. The inner loop checks every
			// answer for each item.
			for (Item item : items) {
				boolean collected = false;
				for (FieldHistorical answer : answers) {
					collected = collected || answer.getItemId() == item.getId();
				}
				if (!collected) {
					itemsToShow.add(item);
				}
			}
		}

		if (itemsToShow.isEmpty()) {
			showMessage(LanguageService.getValue(getActivity(), "message.sectionWithoutItemsToExecute", section.getDescription()));
		} else if (itemsToShow.size() == 1) {
			executeProxyAction(new ActionExecuteItem(getActivity(), section, itemsToShow.get(0)));
		} else {
			// Only this case stores the filtered list; the empty and single-item cases keep the
			// full list set above.
			taskExecutionManager.setItems(itemsToShow);
			getResult().setIntent(new Intent(getActivity(), ActivityItems.class));
		}
	}
}
