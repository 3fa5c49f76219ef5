package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.location.Location;

import com.cyvavik.umovandroid.dao.AgentDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.util.GPSUtils;

import java.util.Date;

public class AgentService extends CrudService<Agent> {

	// Kept in memory between calls: login steps set the tokens on it before the sync saves it
	private static Agent currentAgent;
	// From the end of a login to the logoff
	private static volatile boolean agentLogged;

	public AgentService(Context context) {
		super(new AgentDAO(context));
	}

	/**
	 * The agent saved on this device, or a new unsaved one before the first login.
	 */
	public synchronized Agent getCurrentAgent() {
		if (currentAgent == null) {
			currentAgent = retrieveAll().getFirstElementFromQueryResult();
			if (currentAgent == null) {
				currentAgent = new Agent();
			}
		}
		return currentAgent;
	}

	public static boolean isAgentLogged() {
		return agentLogged;
	}

	public static void setAgentLogged(boolean logged) {
		agentLogged = logged;
	}

	/** The timers of the background sync run for a logged agent whose workspace has them on. */
	public boolean agentCanDoAutomaticSync(SystemParameters systemParameters) {
		return agentLogged && systemParameters.hasAutomaticBackgroundSync();
	}

	/**
	 * Drops the agent kept in memory; the next getCurrentAgent reads the database again.
	 */
	public synchronized void releaseAgent() {
		currentAgent = null;
	}

	/**
	 * A token without an expiry date counts as expired.
	 */
	public boolean isThirdPartyTokenHasExpired(Agent agent) {
		Date expiresAt = new DateFormatter().convertStringInternalFormatToDateAndTime(agent.getThirdPartyTokenExpiresAt());
		return expiresAt == null || !new Date().before(expiresAt);
	}

	/**
	 * Keeps the fix as the agent's last position, unless it is out of the minimal precision.
	 * Saved only for an agent already in the database.
	 */
	public synchronized void updateLastCapturedGeoCoordinatesOnAgent(Location location, GPSUtils gpsUtils) {
		if (gpsUtils.isGeoCoordinateOutOfMinimalPrecisionOnExecution(location)) {
			return;
		}

		Agent agent = getCurrentAgent();
		agent.setLastCapturedLatitude(String.valueOf(location.getLatitude()));
		agent.setLastCapturedLongitude(String.valueOf(location.getLongitude()));
		agent.setLastDateAndTimeGeoCoordinatesCapture(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));

		if (agent.getId() > 0) {
			update(agent);
		}
	}
}
