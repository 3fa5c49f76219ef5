package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;

public class MediaHistoricalDAO extends DAO<MediaHistorical> {

	public MediaHistoricalDAO(Context context) {
		super(context, MediaHistorical.class, "media_historical");
	}

	/**
	 * The medias of the execution of the type, by number.
	 */
	public DataResult<MediaHistorical> retrieveByActivityHistorical(long activityHistoricalId, String mediaType) {
		return query("activityHistoricalId = ? AND mediaType = ?", new String[]{String.valueOf(activityHistoricalId), mediaType});
	}

	/**
	 * The medias not sent yet of the executions already finished.
	 */
	public DataResult<MediaHistorical> retrieveOfFinishedNotSent() {
		return query("sent = 0 AND activityHistoricalId IN (SELECT id FROM activity_historical WHERE finished = 1)", null);
	}
}
