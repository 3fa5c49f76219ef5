package com.cyvavik.umovandroid.view.materialdesign;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionShowMapDataLocationTaskAndAnaliticalQueryOption;
import com.cyvavik.umovandroid.action.ActionShowManagementPanel;
import com.cyvavik.umovandroid.action.ActionShowSearchTaskAndLocationFields;
import com.cyvavik.umovandroid.action.ActionShowWebRouter;
import com.cyvavik.umovandroid.action.ActionSync;
import com.cyvavik.umovandroid.action.ActionSyncGuide;
import com.cyvavik.umovandroid.action.ActionValidationsBeforeSelectTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.ActivityChangePasswordNew;
import com.cyvavik.umovandroid.view.ActivitySettings;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionAlertService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.ActivityApplicationStatusSending;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;
import com.cyvavik.umovandroid.view.ActivityCreateNewTaskNew;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;
import com.cyvavik.umovandroid.view.ActivityMessages;
import com.cyvavik.umovandroid.view.ActivityQueriesListNew;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's task list, as the last sync stored it, filtered by the search. A task tapped is
 * executed, its button opens its options; the menu syncs, creates a task, chooses the search's
 * fields and logs off.
 */
public class ActivityTasks extends TTActionBarActivity {

	private List<Task> taskList;
	private ListView tasks;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tasks);

		taskList = new TaskService(this).retrieveTasksOfRouteOrAll();
		tasks = findViewById(R.id.activityTasksList);
		tasks.setEmptyView(findViewById(R.id.activityTasksEmpty));
		showTasks(taskList);

		// The list shows the tasks with the text typed in the fields chosen for the search
		((EditText) findViewById(R.id.activityTasksSearch)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				showTasks(new SearchTaskAndLocationFieldsService(ActivityTasks.this).filterTasks(taskList, text.toString()));
			}
		});
		new TaskGPSExecutionAlertService(this).startFollowingPosition();
	}

	/** A task tapped is executed; its options button opens its options sheet. */
	private void showTasks(final List<Task> shownTasks) {
		List<String> descriptions = new ArrayList<String>();
		for (Task task : shownTasks) {
			descriptions.add(task.getDescription());
		}
		tasks.setAdapter(new ArrayAdapter<String>(this, R.layout.task_list_item, android.R.id.text1, descriptions) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				view.findViewById(R.id.task_more_options).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ActionShowMapDataLocationTaskAndAnaliticalQueryOption(ActivityTasks.this, shownTasks.get(position), null, true).execute();
					}
				});
				return view;
			}
		});
		tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new ActionValidationsBeforeSelectTask(ActivityTasks.this, ActionValidationsBeforeSelectTask.MODE_EXECUTE_FROM_TASK_LIST,
						shownTasks.get(position).getId()).execute();
			}
		});
	}

	/** The messages the syncs handed down; the one picked opens in its conversation. */
	private void showMessages() {
		final List<Message> messages = new MessageService(this).retrieveAll().getQueryResult();
		if (messages.isEmpty()) {
			MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getString(R.string.messages_empty), null, true, null);
			return;
		}
		String[] texts = new String[messages.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = messages.get(i).getSenderName() + ": " + messages.get(i).getMessage();
		}
		new AlertDialog.Builder(this).setTitle(R.string.menu_messages).setItems(texts, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(ActivityTasks.this, ActivityMessages.class).putExtra("MESSAGE_SENT", messages.get(which)));
			}
		}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tasks, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_tasks_sync) {
			// The tasks sync, as at login: it sends the finished data and shows the tasks anew
			new ActionSync(this, true, 0, true) {
			}.execute();
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_messages) {
			showMessages();
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_include_task) {
			// The scheduling form of the agent's workspace
			Agent agent = new AgentService(this).getCurrentAgent();
			startActivity(new Intent(this, ActivityCreateSchedulingInWebview.class).putExtra(ActivityCreateSchedulingInWebview.CREATE_SCHEDULING_URL,
					new SystemParametersService(this).getSystemParameters().getCreateSchedulingUrl() + "?client=" + Uri.encode(agent.getWorkspace())
							+ "&agent=" + Uri.encode(agent.getLogin())));
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_web_router) {
			new ActionShowWebRouter(this, null).execute();
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_management_panel) {
			new ActionShowManagementPanel(this).execute();
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_queries) {
			startActivity(new Intent(this, ActivityQueriesListNew.class).putExtra("customFields", new CustomFieldValueService(this).retrieveListCustomFieldsWithValues()));
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_guides) {
			new ActionSyncGuide(this, false).execute();
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_completed_historicals) {
			startActivity(new Intent(this, ActivityCompletedHistoricals.class).putExtra(ActivityCompletedHistoricals.EXTRA_COMPLETED_HISTORICALS,
					new ActivityHistoricalService(this).retrieveFinished()));
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_application_status) {
			MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(this);
			startActivity(new Intent(this, ActivityApplicationStatusSending.class)
					.putExtra(ActivityApplicationStatusSending.FINALIZED_DATA_HISTORICALS_COUNT, new ActivityHistoricalService(this).retrieveFinishedNotSent().size())
					.putExtra(ActivityApplicationStatusSending.MEDIA_RECORDS_THAT_CAN_BE_SENT_COUNT, mediaHistoricalService.retrieveToBeSent().size())
					.putExtra(ActivityApplicationStatusSending.MEDIA_RECORDS_THAT_CANNOT_BE_SENT_COUNT, mediaHistoricalService.countNotSentThatCannotBeSent()));
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_new_task) {
			startActivity(new Intent(this, ActivityCreateNewTaskNew.class));
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_search_fields) {
			new ActionShowSearchTaskAndLocationFields(this).execute();
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_logoff) {
			new ActionLogoff(this, true).execute();
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_settings) {
			startActivity(new Intent(this, ActivitySettings.class));
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_change_password) {
			startActivity(new Intent(this, ActivityChangePasswordNew.class).putExtra(ActivityChangePasswordNew.EXTRA_FORCED_TO_LOGOFF_IF_CANCELED, false));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
