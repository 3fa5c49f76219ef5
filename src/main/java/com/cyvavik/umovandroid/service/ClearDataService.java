package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.Agent;

import java.util.ArrayList;
import java.util.List;

/**
 * Clears what a logged agent leaves on the device.
 */
public class ClearDataService extends Service {

	public ClearDataService(Context context) {
		super(context);
	}

	/**
	 * Forgets the agent's session tokens, so the next login has to authenticate again.
	 */
	public void releaseForLogoff() {
		AgentService agentService = new AgentService(getContext());
		Agent agent = agentService.getCurrentAgent();
		agent.setToken(null);
		agent.setThirdPartyToken(null);
		agent.setThirdPartyTokenExpiresAt(null);

		if (agent.getId() > 0) {
			agentService.update(agent);
		}
		agentService.releaseAgent();
	}

	/**
	 * Removes everything the last agent left on the device, so another person can log in as on a
	 * first login.
	 */
	public void releaseForChangePerson() {
		SQLiteDatabase database = DataBaseManager.getInstance(getContext()).getDatabase();
		List<String> tables = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
				+ " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}

		for (String table : tables) {
			database.delete(table, null, null);
		}
		new AgentService(getContext()).releaseAgent();
		new LoginService(getContext()).setUserManuallyLoggedOut(false);
	}
}
