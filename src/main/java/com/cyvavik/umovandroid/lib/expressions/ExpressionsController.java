package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.expressions.PersonAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Runs the value expressions of the fields page being shown. A field's value expression (synced
 * with the field) is a person operand, "person.<id>": the agent's attribute of that id.
 */
public class ExpressionsController {

	public static final String PERSON_OPERAND = "person.";

	private static ExpressionsController instance;

	private Context context;
	private long[] currentFieldsIds;

	private ExpressionsController() {
	}

	public static synchronized ExpressionsController getInstance(Context context) {
		if (instance == null) {
			instance = new ExpressionsController();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** The ids of the fields of the page being shown. */
	public long[] getCurrentFieldsIds() {
		return currentFieldsIds;
	}

	public void setCurrentEditableFieldsIds(long[] fieldsIds, TaskExecutionManager taskExecutionManager) {
		this.currentFieldsIds = fieldsIds;
	}

	/**
	 * The expressions of the page's components, before its fields show and again when an answer
	 * changes: a component gets its expression's value when that differs from the last value an
	 * expression set on it, so an answer given over it stays. Flow 1 shows the fields; a value a
	 * component can't take is told, and the page is left (flow 3).
	 */
	public ExpressionsFlow executePreFieldExpressions(TaskExecutionManager taskExecutionManager) {
		PersonAttributeRetriever personAttributeRetriever = new PersonAttributeRetriever(context, taskExecutionManager);
		for (TTComponent component : taskExecutionManager.getCurrentComponents()) {
			String expression = component.getField().getValueExpression();
			if (expression != null && expression.startsWith(PERSON_OPERAND)) {
				ExpressionValue value = personAttributeRetriever.getPersonFieldValue(expression.substring(PERSON_OPERAND.length()));
				if (!value.toJsonString().equals(component.getLastValueSettedByValueExpressions())) {
					try {
						component.setExpressionValue(value);
					} catch (FieldManipulationException e) {
						return new ExpressionsFlow(3, e.getMessage(), false, false);
					}
				}
			}
		}
		return new ExpressionsFlow(1, null, false, false);
	}
}
