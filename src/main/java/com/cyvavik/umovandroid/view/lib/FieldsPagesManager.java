package com.cyvavik.umovandroid.view.lib;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.ComponentValueChangedListener;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldValidatorService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps track of the fields pages of the item being filled: the pages skipped because none of
 * their fields shows, and the last page shown. It is told of the page's answer changes, which run
 * the page's value expressions again where the component says so.
 */
public class FieldsPagesManager implements ComponentValueChangedListener {

	private static FieldsPagesManager instance;

	private final Set<Integer> skippedPages = new HashSet<Integer>();
	private int lastVisiblePage;

	private FieldsPagesManager() {
	}

	public static synchronized FieldsPagesManager getInstance() {
		if (instance == null) {
			instance = new FieldsPagesManager();
		}
		return instance;
	}

	public Set<Integer> getSkippedPages() {
		return skippedPages;
	}

	public void addSkippedPage(int page) {
		skippedPages.add(page);
	}

	public void removeSkippedPage(int page) {
		skippedPages.remove(page);
	}

	public void setLastVisiblePage(int lastVisiblePage) {
		this.lastVisiblePage = lastVisiblePage;
	}

	/**
	 * The message of the first shown component whose answer fails its field's checks (mandatory,
	 * value rules); null when all pass. Hidden components can't be filled and are not checked.
	 */
	public String validateShownComponents(Context context, List<TTComponent> components) {
		FieldValidatorService validator = new FieldValidatorService(context);
		for (TTComponent component : components) {
			if (component.mustShow()) {
				DataResult<Object> result = validator.validate(component, true);
				if (!result.isOk()) {
					return result.getMessage();
				}
			}
		}
		return null;
	}

	/**
	 * Saves the page's answers as field historicals of the current activity, for the current item
	 * and section.
	 */
	public void saveAnswers(Context context, List<TTComponent> components) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(context);
		for (TTComponent component : components) {
			fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, taskExecutionManager.getCurrentItem(),
					taskExecutionManager.getCurrentSection(), taskExecutionManager);
		}
	}

	@Override
	public void onValueChangedByUser(TTComponent component) {
		// Each change by the user is also told to onValueChanged, which runs the expressions
	}

	@Override
	public void onValueChanged(TTComponent component, boolean executeExpressions) {
		if (executeExpressions) {
			ExpressionsController.getInstance(UMovApplication.getInstance()).executePreFieldExpressions(TaskExecutionManager.getInstance());
		}
	}

	@Override
	public void onValueChangedByExpressionValue() {
		// Person operands read the agent, not the answers: a value an expression sets changes no other
	}
}
