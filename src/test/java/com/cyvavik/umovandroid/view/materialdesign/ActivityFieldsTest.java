/*
 * Tests ActivityFields by writing rows straight into the app's SQLite database. Before each screen
 * opens, the TaskExecutionManager singleton is set to the task, activity task, section, item and
 * an unfinished activity historical. Robolectric does not start activities, so each page move
 * reads the intent the current page started through startedBy and builds the next ActivityFields
 * from it. Saved answers are read back through FieldHistoricalService. Failed checks are detected
 * with waitForMessage on the expected text.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionShowFields;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTMultipleList;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The fields screen of an item, opened by ActionShowFields: its pages, the checks of the answers
 * and their saving as field historicals.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFieldsTest {

	private TestActivity activity;
	private Section section;

	/** A task whose section has, on page 1, a mandatory text and a number of 5 digits, 2 decimals, and on page 2 a note. */
	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		SQLiteDatabase db = DataBaseManager.getInstance(activity).getDatabase();
		// Each insert returns the new row id, and that id becomes the foreign key of the next row,
		// so tasks, activity tasks, sections and items must be inserted in this order.
		long taskId = insert(db, "task", "description", "Inspect pump");
		long activityTaskId = insert(db, "activity_task", "description", "Inspection", "taskId", taskId);
		long sectionId = insert(db, "section", "description", "Equipment", "activityTaskId", activityTaskId);
		long itemId = insert(db, "item", "description", "Pump", "sectionId", sectionId);
		// acceptNull 0 makes the field mandatory; page picks the screen page the field appears on.
		insert(db, "field", "description", "Serial number", "sectionId", sectionId, "fieldType", "A", "fieldSize", 20, "acceptNull", 0, "page", 1, "visible", 1, "editable", 1);
		insert(db, "field", "description", "Pressure (bar)", "sectionId", sectionId, "fieldType", "N", "fieldSize", 5, "decimalSize", 2, "acceptNull", 0, "page", 1, "visible", 1, "editable", 1);
		insert(db, "field", "description", "Notes", "sectionId", sectionId, "fieldType", "A", "fieldSize", 200, "acceptNull", 1, "page", 2, "visible", 1, "editable", 1);

		Task task = new TaskService(activity).retrieveById(taskId).getFirstElementFromQueryResult();
		ActivityTask activityTask = new ActivityTaskService(activity).retrieveById(activityTaskId).getFirstElementFromQueryResult();
		section = new SectionService(activity).retrieveById(sectionId).getFirstElementFromQueryResult();
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		manager.setCurrentTask(task);
		manager.setCurrentActivityTask(activityTask);
		// The unfinished historical is the one that saved answers attach to, through its id.
		manager.setCurrentActivityHistorical(new ActivityHistoricalService(activity).retrieveOrCreateUnfinished(task, activityTask));
		manager.setCurrentSections(Arrays.asList(section));
		// The manager needs the current sections, fields, section and item before ActionShowFields
		// runs.
		manager.setCurrentActivityFields(new FieldService(activity).retrieveFieldsOfSections(Arrays.asList(section)));
		manager.setCurrentSection(section);
		manager.setCurrentItem(new ItemService(activity).retrieveById(itemId).getFirstElementFromQueryResult());
	}

	/**
	 * Arguments alternate column name and value. Every value is stored through String.valueOf, so
	 * 20 goes in as "20". An odd count throws ArrayIndexOutOfBoundsException, and
	 * SQLiteDatabase.insert returns -1 when the row is rejected.
	 */
	private long insert(SQLiteDatabase db, String table, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		return db.insert(table, null, values);
	}

	private ActivityFields open(Intent intent) {
		return Robolectric.buildActivity(ActivityFields.class, intent).setup().get();
	}

	private ActivityFields showFirstPage() throws Exception {
		// Shows page 1 going forward; the started intent is then built into the screen.
		new ActionShowFields(activity, 1, ActionShowFields.MODE_GOING_FORWARD, false, section).execute();
		return open(startedBy(activity));
	}

	/**
	 * The index is the field's row position within the page's container; each row holds an
	 * edit_text_answer view.
	 */
	private EditText answer(ActivityFields fields, int index) {
		LinearLayout container = fields.findViewById(R.id.activityFieldsContainer);
		return container.getChildAt(index).findViewById(R.id.edit_text_answer);
	}

	private List<FieldHistorical> savedAnswers() {
		return new FieldHistoricalService(activity).retrieveAll().getQueryResult();
	}

	@Test
	public void answersAreKeptBetweenPagesAndSavedAsFieldHistoricals() throws Exception {
		ActivityFields page1 = showFirstPage();
		answer(page1, 0).setText("SN-77");
		answer(page1, 1).setText("12.5");
		page1.findViewById(R.id.activityFieldsNextButton).performClick();

		ActivityFields page2 = open(startedBy(page1));
		// Page 2 holds only the notes field.
		assertEquals(1, ((LinearLayout) page2.findViewById(R.id.activityFieldsContainer)).getChildCount());
		answer(page2, 0).setText("Leaking");
		page2.findViewById(R.id.activityFieldsPreviousButton).performClick();

		ActivityFields backOnPage1 = open(startedBy(page2));
		// Going back to page 1 restores both answers typed before leaving it.
		assertEquals("SN-77", answer(backOnPage1, 0).getText().toString());
		assertEquals("12.5", answer(backOnPage1, 1).getText().toString());
		backOnPage1.findViewById(R.id.activityFieldsNextButton).performClick();

		final ActivityFields lastPage = open(startedBy(backOnPage1));
		assertEquals("Leaking", answer(lastPage, 0).getText().toString());
		lastPage.findViewById(R.id.activityFieldsSaveButton).performClick();
		// Saving finishes the activity when it is done, so the test waits for isFinishing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lastPage.isFinishing();
			}
		});

		// Back on the sections and conference, shown anew
		assertEquals(com.cyvavik.umovandroid.view.ActivitySectionsAndConference.class.getName(), startedBy(lastPage).getComponent().getClassName());
		List<FieldHistorical> answers = savedAnswers();
		// One historical per field, in field order, including the answer from page 2.
		assertEquals(3, answers.size());
		assertEquals(Arrays.asList("SN-77", "12.5", "Leaking"),
				Arrays.asList(answers.get(0).getValue(), answers.get(1).getValue(), answers.get(2).getValue()));
	}

	@Test
	public void aPageWithEachComponentShowsThemAllAndSavesTheirAnswers() throws Exception {
		SQLiteDatabase db = DataBaseManager.getInstance(activity).getDatabase();
		long sectionId = insert(db, "section", "description", "Visit", "activityTaskId", section.getActivityTaskId());
		// Nine fields on one page, one per type code. The last three are list fields with plain, M
		// and G list types, as paired in listTypes.
		String[][] fields = {{"A", ""}, {"N", ""}, {"D", ""}, {"T", ""}, {"B", ""}, {"E", ""},
				{"L", "1=Good;2=Worn"}, {"L", "1=Oil;2=Filter;3=Belt"}, {"L", "#=Part|Qty;10=Valve|2"}};
		String[] listTypes = {"", "", "", "", "", "", "", "M", "G"};
		for (int i = 0; i < fields.length; i++) {
			insert(db, "field", "description", "Field " + i, "sectionId", sectionId, "fieldType", fields[i][0], "fieldSize", 10,
					"acceptNull", 1, "page", 1, "visible", 1, "editable", 1, "listData", fields[i][1], "listType", listTypes[i]);
		}
		section = new SectionService(activity).retrieveById(sectionId).getFirstElementFromQueryResult();
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		manager.setCurrentSection(section);
		manager.setCurrentActivityFields(new FieldService(activity).retrieveFieldsOfSections(Arrays.asList(section)));

		final ActivityFields page = showFirstPage();
		// Each field gets its own row in the container.
		assertEquals(9, ((LinearLayout) page.findViewById(R.id.activityFieldsContainer)).getChildCount());
		List<TTComponent> components = manager.getCurrentComponents();
		// Answers are set directly on the first five components; the sixth and the G list stay
		// unanswered.
		String[] answers = {"SN-1", "3", "2024-05-01", "08:30", "true"};
		for (int i = 0; i < answers.length; i++) {
			components.get(i).setAnswer(answers[i]);
		}
		components.get(6).setAnswer("2");
		((TTMultipleList) components.get(7)).setAnswer(Arrays.asList(new SimpleModel("1", "", ""), new SimpleModel("3", "", "")), false);
		page.findViewById(R.id.activityFieldsSaveButton).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});

		List<String> saved = new ArrayList<String>();
		for (FieldHistorical answer : savedAnswers()) {
			saved.add(answer.getValue());
		}
		// containsAll is used because the unanswered fields also save values. The saved list is
		// passed as the message so a failure shows what was stored.
		assertTrue(saved.toString(), saved.containsAll(Arrays.asList("SN-1", "3", "2024-05-01", "08:30", "true", "2", "1;3")));
	}

	@Test
	public void aValueExpressionFillsItsFieldBeforeThePageShowsAndAgainWhenAnAnswerChanges() throws Exception {
		// The new field is not editable and gets its value from an expression. It comes third on
		// page 1, after the two fields from setUp.
		insert(DataBaseManager.getInstance(activity).getDatabase(), "field", "description", "Inspector", "sectionId", section.getId(),
				"fieldType", "A", "page", 1, "visible", 1, "editable", 0, "valueExpression", "person.name");
		TaskExecutionManager.getInstance().setCurrentActivityFields(new FieldService(activity).retrieveFieldsOfSections(Arrays.asList(section)));
		AgentService agentService = new AgentService(activity);
		agentService.releaseAgent();
		// The name is set on the current agent object that the expression reads.
		agentService.getCurrentAgent().setName("Maria Lima");
		ActivityFields page1 = showFirstPage();
		// The expression's value is filled in before the page shows.
		assertEquals("Maria Lima", answer(page1, 2).getText().toString());

		agentService.getCurrentAgent().setName("Maria L. Lima");
		answer(page1, 0).setText("SN-77");
		// Changing any answer evaluates the expression again and picks up the new name.
		assertEquals("Maria L. Lima", answer(page1, 2).getText().toString());
	}

	@Test
	public void mandatoryFieldLeftEmptyShowsTheMessageAndNothingIsSaved() throws Exception {
		ActivityFields page1 = showFirstPage();
		answer(page1, 1).setText("12.5");
		page1.findViewById(R.id.activityFieldsNextButton).performClick();

		// The message is the localized text, a newline, and the quoted description of the empty
		// mandatory field.
		waitForMessage(LanguageService.getValue(activity, "message.nullAcceptsError") + "\n\"Serial number\"");
		assertTrue(savedAnswers().isEmpty());
	}

	@Test
	public void valueAgainstItsFieldsRuleShowsTheMessageAndNothingIsSaved() throws Exception {
		ActivityFields page1 = showFirstPage();
		answer(page1, 0).setText("SN-77");
		// Six digits exceed the field's integer limit of 5, which is the number the error message
		// reports.
		answer(page1, 1).setText("123456");
		page1.findViewById(R.id.activityFieldsNextButton).performClick();

		waitForMessage(LanguageService.getValue(activity, "message.invalidFieldValueError") + "\n\"Pressure (bar)\"\n"
				+ LanguageService.getValue(activity, "message.errorIntegerLenght", 5));
		assertTrue(savedAnswers().isEmpty());
	}

	@Test
	public void backingOutOfAnItemBringsBackTheAnswersItHadBefore() throws Exception {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// A saved answer for the item's first field exists before the item is opened.
		FieldHistorical saved = new FieldHistorical();
		saved.setActivityHistoricalId(manager.getCurrentActivityHistorical().getId());
		saved.setSectionId(section.getId());
		saved.setItemId(manager.getCurrentItem().getId());
		saved.setFieldId(manager.getCurrentActivityFields().get(0).getId());
		saved.setValue("SN-1");
		new FieldHistoricalService(activity).create(saved);

		// ActionExecuteItem opens the item's fields with the stored answer loaded.
		new com.cyvavik.umovandroid.action.ActionExecuteItem(activity, section, manager.getCurrentItem()).execute();
		final ActivityFields page1 = open(startedBy(activity));
		answer(page1, 0).setText("SN-2");
		answer(page1, 1).setText("1.5");
		page1.findViewById(R.id.activityFieldsNextButton).performClick();
		final ActivityFields page2 = open(startedBy(page1));
		page2.findViewById(R.id.activityFieldsPreviousButton).performClick();
		final ActivityFields backOnPage1 = open(startedBy(page2));
		// Backing out without saving must discard the edits made on both pages.
		backOnPage1.onBackPressed();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backOnPage1.isFinishing();
			}
		});

		// Only the answer stored before opening remains, with its old value.
		assertEquals(Arrays.asList("SN-1"), Arrays.asList(savedAnswers().get(0).getValue()));
		assertEquals(1, savedAnswers().size());
	}
}
