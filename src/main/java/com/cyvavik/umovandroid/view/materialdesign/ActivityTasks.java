package com.cyvavik.umovandroid.view.materialdesign;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionSync;
import com.cyvavik.umovandroid.action.ActionValidationsBeforeSelectTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.ActivityApplicationStatusSending;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;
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

		final List<Task> taskList = new TaskService(this).retrieveAll().getQueryResult();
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
		if (item.getItemId() == R.id.menu_tasks_logoff) {
			new ActionLogoff(this, true).execute();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
