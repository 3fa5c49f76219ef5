package com.cyvavik.umovandroid.component;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.List;

/**
 * Base of the list fields: the options come from a data source, built from the field's list
 * data until another one is set.
 */
public abstract class TTList extends TTComponent {

	protected ListDataSource dataSource;
	/**
	 * Whether the list's checkboxes show its stored selection yet. Before any selection is stored
	 * they do: none is ticked.
	 */
	protected boolean checkBoxesUpdated = true;

	public TTList(Field field, int viewResourceId, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, viewResourceId, taskExecutionManager);
		this.dataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(field.getListData(), field.getId(), field.getOrderColumn());
	}

	public ListDataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Replaces the options and reloads the list from them.
	 */
	public void setDataSource(ListDataSource dataSource) {
		this.dataSource = dataSource;
		refreshContent();
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public boolean hasValidContent() {
		return true;
	}

	@Override
	public void onEditingEnded() {
	}

	/**
	 * Loads a saved answer: its text, its extra options and, for lists answered with many
	 * options, the picked options. Lists answered with one option keep the text.
	 */
	public void setAnswer(String answer, String extraOptions, List<SimpleModel> modelList) throws FieldManipulationException {
		setAnswer(answer);
	}

	/**
	 * The answer as text; lists that show every option mark the picked ones.
	 */
	public String getFormattedListElementsWithAnswer() {
		return getAnswerExternalValue();
	}
}
