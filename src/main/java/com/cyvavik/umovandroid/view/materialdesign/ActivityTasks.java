package com.cyvavik.umovandroid.view.materialdesign;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionShowAnalyticalQuery;
import com.cyvavik.umovandroid.action.ActionSync;
import com.cyvavik.umovandroid.action.ActionSyncGuide;
import com.cyvavik.umovandroid.action.ActionValidationsBeforeSelectTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionAlertService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;
import com.cyvavik.umovandroid.view.ActivityMessages;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's task list, as the last sync stored it. A task tapped is executed; the menu syncs
 * and logs off.
 */
public class ActivityTasks extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tasks);

		final List<Task> taskList = new TaskService(this).retrieveTasksOfRouteOrAll();
		List<String> descriptions = new ArrayList<String>();
		for (Task task : taskList) {
			descriptions.add(task.getDescription());
		}

		ListView tasks = findViewById(R.id.activityTasksList);
		tasks.setEmptyView(findViewById(R.id.activityTasksEmpty));
		tasks.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, descriptions));
		tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new ActionValidationsBeforeSelectTask(ActivityTasks.this, ActionValidationsBeforeSelectTask.MODE_EXECUTE_FROM_TASK_LIST,
						taskList.get(position).getId()).execute();
			}
		});
		new TaskGPSExecutionAlertService(this).startFollowingPosition();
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
		if (item.getItemId() == R.id.menu_tasks_queries) {
			new ActionShowAnalyticalQuery(this).execute();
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
		if (item.getItemId() == R.id.menu_tasks_logoff) {
			new ActionLogoff(this, true).execute();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
