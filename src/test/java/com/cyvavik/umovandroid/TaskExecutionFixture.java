/*
 * Builds one task in the app's SQLite database by inserting rows directly, each insert's generated
 * row id filling the next row's link column: task, then activity_task, then sections, then their
 * items and fields. execute() reads these rows back through the app's services and makes them the
 * TaskExecutionManager's current task, activity, sections, fields and execution. answer() needs
 * the execution that execute() returns, so a test calls execute() first. insert() is public so
 * tests can add further rows, such as another section, before executing again.
 */
package com.cyvavik.umovandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.List;

/**
 * A task as a sync stores it, "Inspect pump" with the activity "Inspection": section "Equipment"
 * (items Pump and Valve; a text and a number field) and the mandatory section "Visit" (item Visit
 * data; a text field). Also puts its execution in the TaskExecutionManager and answers in it.
 */
public class TaskExecutionFixture {

	/**
	 * Row ids as SQLiteDatabase.insert returns them, -1 for a failed insert; they differ from the
	 * centralId numbers stored in the same rows.
	 */
	public final long taskId;
	public final long activityTaskId;
	public final long equipmentId;
	public final long pumpId;
	public final long valveId;
	public final long serialNumberId;
	public final long visitId;
	public final long visitDataId;
	public final long notesId;
	private final Context context;
	private final SQLiteDatabase db;

	public TaskExecutionFixture(Context context, String taskDateAndTime) {
		this.context = context;
		// The same database instance that the services in execute() read from, so rows inserted
		// here are what they find.
		db = DataBaseManager.getInstance(context).getDatabase();
		// The task's date and time is stored as the given text, unchanged.
		taskId = insert("task", "centralId", 101, "description", "Inspect pump", "dateAndTime", taskDateAndTime);
		activityTaskId = insert("activity_task", "centralId", 201, "description", "Inspection", "taskId", taskId);
		equipmentId = insert("section", "centralId", 301, "description", "Equipment", "activityTaskId", activityTaskId);
		pumpId = insert("item", "centralId", 401, "description", "Pump", "sectionId", equipmentId);
		valveId = insert("item", "centralId", 402, "description", "Valve", "sectionId", equipmentId);
		// acceptNull 0 makes the serial number the only field here that does not accept null;
		// fieldSize and decimalSize are passed as plain column values.
		serialNumberId = insert("field", "centralId", 501, "description", "Serial number", "sectionId", equipmentId, "fieldType", "A",
				"fieldSize", 20, "acceptNull", 0, "page", 1, "visible", 1, "editable", 1);
		// The Pressure field's id is not kept, as no test answers it.
		insert("field", "centralId", 502, "description", "Pressure (bar)", "sectionId", equipmentId, "fieldType", "N", "fieldSize", 5,
				"decimalSize", 2, "acceptNull", 1, "page", 1, "visible", 1, "editable", 1);
		// Only Visit sets mandatory to 1; Equipment leaves that column to the table's default.
		visitId = insert("section", "centralId", 302, "description", "Visit", "activityTaskId", activityTaskId, "mandatory", 1);
		visitDataId = insert("item", "centralId", 403, "description", "Visit data", "sectionId", visitId);
		notesId = insert("field", "centralId", 507, "description", "Notes", "sectionId", visitId, "fieldType", "A", "fieldSize", 200,
				"acceptNull", 1, "page", 1, "visible", 1, "editable", 1);
	}

	/**
	 * Arguments alternate column name and value. Each value goes in through String.valueOf, so 401
	 * is stored as "401" and a null value as "null"; an odd count of arguments makes the last
	 * name's value lookup throw ArrayIndexOutOfBoundsException.
	 */
	public long insert(String table, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		return db.insert(table, null, values);
	}

	/** Executes the activity as ActionExecuteTask does: its execution is taken up or started. */
	public ActivityHistorical execute() {
		// Each lookup takes the first row of the query result by row id, the ids the constructor
		// kept.
		Task task = new TaskService(context).retrieveById(taskId).getFirstElementFromQueryResult();
		ActivityTask activityTask = new ActivityTaskService(context).retrieveById(activityTaskId).getFirstElementFromQueryResult();
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// The sections are read before the manager's current task and activity are set, with the
		// manager passed to the section service.
		List<Section> sections = new SectionService(context).retrieveSectionsFromActivity(activityTask, manager).getQueryResult();
		manager.setCurrentTask(task);
		manager.setCurrentActivityTask(activityTask);
		manager.setCurrentSections(sections);
		manager.setCurrentActivityFields(new FieldService(context).retrieveFieldsOfSections(sections));
		// An unfinished execution of this task and activity is reused if there is one, so calling
		// execute() again keeps answers already given.
		manager.setCurrentActivityHistorical(new ActivityHistoricalService(context).retrieveOrCreateUnfinished(task, activityTask));
		return manager.getCurrentActivityHistorical();
	}

	/** An answer in the execution, its section then completed, as saving it from the fields screen leaves them. */
	public void answer(ActivityHistorical activityHistorical, long sectionId, long itemId, long fieldId, String fieldDescription, String value) {
		// The answer is always stored with field type "A", whatever the field's own type.
		insert("field_historical", "activityHistoricalId", activityHistorical.getId(), "sectionId", sectionId, "itemId", itemId,
				"fieldId", fieldId, "fieldType", "A", "fieldDescription", fieldDescription, "value", value);
		// The completed section is added to the object, then update() writes it to the database,
		// so later reads of this execution by id see it.
		activityHistorical.addCompletedSectionId(sectionId);
		new ActivityHistoricalService(context).update(activityHistorical);
	}
}
