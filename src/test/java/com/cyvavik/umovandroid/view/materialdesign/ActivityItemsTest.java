/*
 * Drives the section's item list screen under Robolectric against a database seeded by
 * TaskExecutionFixture. setUp runs a task execution, then gives the pump an alternative id and
 * item group 9 and gives the valve an alternative id and additional info. Tests change rows with
 * raw SQL first and then call openItemList, which loads the section and its items into the
 * TaskExecutionManager singleton before building the activity. The search helper types, clicks,
 * waits on the adapter and the show-items mode, then resets that mode. searchAll skips the screen
 * and asks ItemService directly.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.SectionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The item list of a section: searched, narrowed to the items with additional info or of a
 * subgroup, and its rows' fields edited and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityItemsTest {

	/**
	 * Rebuilt for each test; its ids (equipmentId, pumpId, valveId, serialNumberId) are spliced
	 * into the SQL strings below.
	 */
	private TaskExecutionFixture fixture;
	/**
	 * The execution whose id is used to look up stored answers in the tests.
	 */
	private ActivityHistorical execution;
	/**
	 * Set only by openItemList, so it is null until a test calls it.
	 */
	private ActivityItems screen;
	private ListView list;

	@Before
	public void setUp() {
		fixture = new TaskExecutionFixture(RuntimeEnvironment.getApplication(), "2024-01-01 08:00:00");
		execution = fixture.execute();
		// The pump joins group 9, whose row is inserted two lines down as the "Hydraulics"
		// subgroup of the equipment section, so the subgroup dialog has exactly that entry.
		sql("UPDATE item SET alternativeId = 'A-1', itemGroupId = 9 WHERE id = " + fixture.pumpId);
		// Only the valve gets additional info, so the additional-info filter should keep it alone.
		sql("UPDATE item SET alternativeId = 'A-2', additionalInfo = 'Leaks when closed' WHERE id = " + fixture.valveId);
		fixture.insert("item_group", "id", 9, "sectionId", fixture.equipmentId, "description", "Hydraulics");
	}

	/**
	 * Runs the statement directly on the application's database; ids are concatenated in, so they
	 * must be numeric.
	 */
	private static void sql(String statement) {
		DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase().execSQL(statement);
	}

	/**
	 * The section and its items must be in TaskExecutionManager before setup() creates the
	 * activity; calling this again rebuilds the screen from the current rows.
	 */
	private void openItemList() {
		Section equipment = new SectionService(RuntimeEnvironment.getApplication()).retrieveById(fixture.equipmentId).getFirstElementFromQueryResult();
		TaskExecutionManager.getInstance().setCurrentSection(equipment);
		TaskExecutionManager.getInstance().setItems(new ItemService(RuntimeEnvironment.getApplication()).retrieveItemsOfSection(equipment));
		screen = Robolectric.buildActivity(ActivityItems.class).setup().get();
		list = screen.findViewById(R.id.items_list);
	}

	private List<String> shownItems() {
		// Forces the ListView to create its row views; without it getChildCount can be zero.
		shadowOf(list).populateItems();
		List<String> descriptions = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			descriptions.add(((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
		}
		return descriptions;
	}

	/**
	 * Waiting on both the count and mode 1 matters, because a count alone could already match
	 * before the search finishes, as with two searches that both expect 1.
	 */
	private List<String> search(String text, final int expectedCount) throws Exception {
		((EditText) screen.findViewById(R.id.items_search_edit_text)).setText(text);
		screen.findViewById(R.id.items_search_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == expectedCount && TaskExecutionManager.getInstance().getModeShowItems() == 1;
			}
		});
		// Clearing the mode means the next search's wait cannot pass on this search's leftover
		// value.
		TaskExecutionManager.getInstance().setModeShowItems(0);
		return shownItems();
	}

	@Test
	public void searchesByTextInTheSearchModeOfTheSettingsAndExecutesTheOnlyResultWhenTheSectionSaysSo() throws Exception {
		openItemList();
		assertEquals("[Pump, Valve]", shownItems().toString());

		// By default a part of the description, ignoring case
		assertEquals("[Valve]", search("VAL", 1).toString());
		// With no search settings the alternative id is not searched, so "A-2" finds nothing and
		// the empty text quotes the query.
		assertEquals("[]", search("A-2", 0).toString());
		assertEquals("No item found for 'A-2'", ((TextView) screen.findViewById(R.id.items_empty)).getText().toString());

		// The settings of the section add the alternative id
		fixture.insert("search_items_settings", "sectionId", fixture.equipmentId, "recordId", "alternativeId", "toConsult", 1);
		assertEquals("[Valve]", search("a-2", 1).toString());

		// Modes 2 to 4 take the whole alternative id or description
		sql("UPDATE section SET itemSearchMode = 2, executeItemOnSearchResultWithOnlyOneElement = 1 WHERE id = " + fixture.equipmentId);
		// The list is reopened so the screen reads the section's new search mode and single-result
		// flag.
		openItemList();
		// In mode 2 the partial "pu" no longer matches "Pump".
		assertEquals("[]", search("pu", 0).toString());
		((EditText) screen.findViewById(R.id.items_search_edit_text)).setText("a-1");
		// The search is not waited on here: one result with the flag set opens ActivityFields for
		// that item instead of listing it.
		screen.findViewById(R.id.items_search_button).performClick();
		assertEquals(ActivityFields.class.getName(), startedBy(screen).getComponent().getClassName());
		assertEquals("Pump", TaskExecutionManager.getInstance().getCurrentItem().getDescription());
	}

	@Test
	public void showsOnlyTheItemsWithAdditionalInfoAndTheItemsOfTheSubgroupPicked() throws Exception {
		openItemList();

		// Only the valve has additional info, so the count drops to 1 and its row shows the text.
		screen.findViewById(R.id.items_additional_info_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("[Valve]", shownItems().toString());
		assertEquals("Leaks when closed", ((TextView) list.getChildAt(0).findViewById(R.id.item_additional_info)).getText().toString());

		screen.findViewById(R.id.items_subgroups_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null;
			}
		});
		ListView subgroups = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Hydraulics", ((TextView) subgroups.getAdapter().getView(0, null, subgroups).findViewById(R.id.item_text)).getText().toString());
		// Picking "Hydraulics" keeps items of group 9, which is only the pump.
		shadowOf(subgroups).performItemClick(0);
		assertEquals("[Pump]", shownItems().toString());
	}

	@Test
	public void removingADuplicatedItemFromTheListOfItsAnswersRemovesTheStoredAnswers() throws Exception {
		// Duplicates are allowed so the answer list offers to remove an item's answers.
		sql("UPDATE section SET allowDuplicateItems = 1 WHERE id = " + fixture.equipmentId);
		fixture.answer(execution, fixture.equipmentId, fixture.pumpId, fixture.serialNumberId, "Serial number", "SN-77");
		// The description is stored on the answer so the confirmation names "Pump".
		sql("UPDATE field_historical SET itemDescription = 'Pump'");
		final FieldHistoricalService answers = new FieldHistoricalService(RuntimeEnvironment.getApplication());
		openItemList();
		final AlertDialogListAdapter adapter = new AlertDialogListAdapter(new ArrayList<FieldHistorical>(
				answers.retrieveByActivityHistorical(execution.getId(), fixture.equipmentId, 0)), screen);
		// The row's action icon asks for confirmation; only the positive button removes the
		// answers from both the adapter and the database.
		adapter.getView(0, null, list).findViewById(R.id.action_item_icon).performClick();
		waitForMessage("Do you want to remove the answers of item Pump?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> adapter.getCount() == 0);
		assertEquals(0, answers.retrieveByActivityHistorical(execution.getId(), fixture.equipmentId, 0).size());
	}

	@Test
	public void savesTheFieldEditedOnARowAndKeepsTheAnswerBeforeWhenTheFieldRefusesTheNewOne() throws Exception {
		// The serial number field shows on each row and needs at least 5 characters: "SN-12345"
		// has 8 and is saved, "SN" has 2 and is refused.
		sql("UPDATE field SET showAtItemsList = 1, fieldSizeMinimum = 5 WHERE id = " + fixture.serialNumberId);
		openItemList();
		shadowOf(list).populateItems();
		final EditText serialNumber = list.getChildAt(0).findViewById(R.id.item_edit_text_field);
		serialNumber.setText("SN-12345");
		list.getChildAt(0).findViewById(R.id.item_save_fields).performClick();
		final FieldHistoricalService answers = new FieldHistoricalService(RuntimeEnvironment.getApplication());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answers.retrieveByActivityHistorical(execution.getId(), fixture.equipmentId, fixture.pumpId).size() == 1;
			}
		});
		assertEquals("SN-12345", answers.retrieveByActivityHistorical(execution.getId(), fixture.equipmentId, fixture.pumpId).get(0).getValue());

		// The rows are populated again before reading them, since the saved list may have rebuilt
		// its views.
		shadowOf(list).populateItems();
		((EditText) list.getChildAt(0).findViewById(R.id.item_edit_text_field)).setText("SN");
		list.getChildAt(0).findViewById(R.id.item_save_fields).performClick();
		waitForMessage("The value of this field is not valid:\n\"Serial number\"\nThe value must have at least 5 characters.");
		// The refused value leaves the stored answer as it was.
		assertEquals("SN-12345", answers.retrieveByActivityHistorical(execution.getId(), fixture.equipmentId, fixture.pumpId).get(0).getValue());
	}

	@Test
	public void savesTheSearchSettingsChosenFromTheMenuAndTheSearchThenLooksWhereTheySay() throws Exception {
		// Of the two item custom fields only 610 may be viewed, so the settings list shows one
		// row.
		fixture.insert("custom_field", "centralId", 610, "entityType", "ITEM", "description", "Manufacturer", "allowedToView", 1);
		fixture.insert("custom_field", "centralId", 611, "entityType", "ITEM", "description", "Cost", "allowedToView", 0);
		fixture.insert("custom_field_value", "customFieldId", 610, "entityId", fixture.pumpId, "externalValue", "Hidrotec");
		fixture.insert("custom_field_value", "customFieldId", 610, "entityId", fixture.valveId, "externalValue", "Flowmax");
		sql("UPDATE item SET quantity = 4 WHERE id = " + fixture.pumpId);
		openItemList();

		shadowOf(screen).clickMenuItem(R.id.menu_items_search_settings);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.checkBoxAlternativeId) != null;
			}
		});
		final Dialog settings = ShadowDialog.getLatestDialog();
		// Idling the main looper lets the RecyclerView lay out its rows before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView customFields = settings.findViewById(R.id.recyclerViewCustomFields);
		// Only the items' custom fields that the agent may see
		assertEquals(1, customFields.getChildCount());
		customFields.getChildAt(0).performClick();
		settings.findViewById(R.id.checkBoxAlternativeId).performClick();
		settings.findViewById(R.id.button_list).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != settings && ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems) != null;
			}
		});
		ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems);
		shadowOf(modes).populateItems();
		// Position 4 of the modes list is the quantity-zero-or-below mode, confirmed by the
		// button's label in the next wait.
		shadowOf(modes).performItemClick(4);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Only items with quantity zero or below".equals(((Button) settings.findViewById(R.id.button_list)).getText().toString());
			}
		});
		settings.findViewById(R.id.btnSave_additionalSearch).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !settings.isShowing();
			}
		});

		// By the manufacturer and the code, keeping to the items with no quantity
		assertEquals("[Valve]", search("o", 1).toString());
		assertEquals("[Valve]", search("a-2", 1).toString());
		// "a-1" matches the pump's code, which the quantity rule excludes.
		assertEquals("[]", search("a-1", 0).toString());
	}

	@Test
	public void theAdditionalSearchKeepsTheItemsByQuantityOrPointOfOrderAndTheSectionsOwnComesFirst() {
		// The pump has quantity -1 and point of order 1, the gauge 0.5 and -2, and the hose 2 and
		// 3; each mode keeps a different mix, as listed in kept.
		sql("UPDATE item SET quantity = -1, pointOfOrder = 1 WHERE id = " + fixture.pumpId);
		fixture.insert("item", "description", "Gauge", "sectionId", fixture.equipmentId, "quantity", 0.5, "pointOfOrder", -2);
		fixture.insert("item", "description", "Hose", "sectionId", fixture.equipmentId, "quantity", 2, "pointOfOrder", 3);
		// The mobile parameters row is updated in place for each mode so every search reads the
		// current value.
		long mobileParameters = fixture.insert("mobile_parameters", "additionalSearchTypeByItems", 0);
		String[] kept = {"[Pump, Valve, Gauge, Hose]", "[Pump]", "[Valve]", "[Pump, Valve, Gauge]", "[Pump, Valve]", "[Valve, Gauge]"};
		for (int mode = 0; mode <= 5; mode++) {
			sql("UPDATE mobile_parameters SET additionalSearchTypeByItems = " + mode + " WHERE id = " + mobileParameters);
			assertEquals("mode " + mode, kept[mode], searchAll().toString());
		}
		// The section's own setting of 2 gives [Valve], the same as mobile mode 2, although mobile
		// mode 5 is still stored.
		sql("UPDATE section SET additionalItemsSearch = 2 WHERE id = " + fixture.equipmentId);
		assertEquals("[Valve]", searchAll().toString());
	}

	/**
	 * The section is read again on each call so that SQL changes made between calls take effect;
	 * an empty query applies no text filter.
	 */
	private List<Item> searchAll() {
		Section equipment = new SectionService(RuntimeEnvironment.getApplication()).retrieveById(fixture.equipmentId).getFirstElementFromQueryResult();
		return new ItemService(RuntimeEnvironment.getApplication()).searchItems(new ItemQuery(""), null, equipment, null, null,
				TaskExecutionManager.getInstance()).getQueryResult();
	}
}
