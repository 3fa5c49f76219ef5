package com.cyvavik.umovandroid.view.materialdesign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBackToPreviousPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsNextPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsSave;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields screen: the components of the current fields page (TaskExecutionManager), with
 * "previous" and "next" between the item's pages and "save" on its last page. Back goes to the
 * previous page, or cancels the item on the first. ActionShowFields opens it for each page; a
 * page opened while it is on top comes through onNewIntent.
 */
public class ActivityFields extends TTActionBarActivity implements View.OnClickListener {

	private static final String EXTRA = "com.cyvavik.umovandroid.view.ActivityFieldsMD.";

	private int currentPage;
	private boolean mustBackToSectionsAndConference;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fields);
		findViewById(R.id.activityFieldsPreviousButton).setOnClickListener(this);
		findViewById(R.id.activityFieldsNextButton).setOnClickListener(this);
		findViewById(R.id.activityFieldsSaveButton).setOnClickListener(this);
		setExecuteBackActionOnUIThread(false);
		showPage();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPage();
	}

	private void showPage() {
		Intent intent = getIntent();
		currentPage = intent.getIntExtra(EXTRA + "currentPage", 1);
		boolean hasNextPage = intent.getBooleanExtra(EXTRA + "hasNextPage", false);
		boolean hasPreviousPage = intent.getBooleanExtra(EXTRA + "hasPreviousPage", false);
		mustBackToSectionsAndConference = intent.getBooleanExtra(EXTRA + "mustBackToSectionsAndConference", false);

		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		LinearLayout container = findViewById(R.id.activityFieldsContainer);
		container.removeAllViews();
		for (TTComponent component : getComponents()) {
			container.addView(component.createView(this, false));
		}

		findViewById(R.id.activityFieldsPreviousButton).setVisibility(hasPreviousPage ? View.VISIBLE : View.GONE);
		findViewById(R.id.activityFieldsNextButton).setVisibility(hasNextPage ? View.VISIBLE : View.GONE);
		findViewById(R.id.activityFieldsSaveButton).setVisibility(hasNextPage ? View.GONE : View.VISIBLE);

		String title = taskExecutionManager.getCurrentSection().getDescription();
		if (hasPreviousPage) {
			setActionBarBackButton(title, new ActionActivityFieldsBackToPreviousPage(this, currentPage));
		} else {
			setActionBarBackButton(title, new ActionCancelItem(this, taskExecutionManager.getCurrentItem(), taskExecutionManager.getCurrentSection()));
		}
	}

	/**
	 * Another app's answer goes to the component of the page that asked for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<TTComponent> components = getComponents();
		if (requestCode >= 0 && requestCode < components.size()) {
			components.get(requestCode).onActivityResult(resultCode, data);
		}
	}

	private List<TTComponent> getComponents() {
		List<TTComponent> components = TaskExecutionManager.getInstance().getCurrentComponents();
		return components != null ? components : new ArrayList<TTComponent>();
	}

	@Override
	public void onClick(View view) {
		// The components finish their editing (e.g. a text being typed) before their answers are read
		for (TTComponent component : getComponents()) {
			component.onEditingEnded();
		}

		int id = view.getId();
		if (id == R.id.activityFieldsNextButton) {
			ActionActivityFieldsNextPage action = new ActionActivityFieldsNextPage(this, currentPage, true);
			action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
			action.execute();
		} else if (id == R.id.activityFieldsSaveButton) {
			ActionActivityFieldsSave action = new ActionActivityFieldsSave(this, currentPage, true);
			action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
			action.execute();
		} else if (id == R.id.activityFieldsPreviousButton) {
			new ActionActivityFieldsBackToPreviousPage(this, currentPage).execute();
		}
	}
}
