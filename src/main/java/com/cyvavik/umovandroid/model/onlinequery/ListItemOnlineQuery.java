package com.cyvavik.umovandroid.model.onlinequery;

import java.io.Serializable;

/**
 * A query the server offers: its result is asked for by the entity of the sync and the query's id.
 */
public class ListItemOnlineQuery implements Serializable {

	private String syncEntityId;
	private String internalId;
	private String description;

	public String getSyncEntityId() {
		return syncEntityId;
	}

	public String getInternalId() {
		return internalId;
	}

	@Override
	public String toString() {
		return description;
	}
}
