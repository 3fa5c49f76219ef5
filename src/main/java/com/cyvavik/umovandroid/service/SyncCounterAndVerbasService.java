package com.cyvavik.umovandroid.service;

/**
 * Counts the syncs that succeeded since the app started; records made between two syncs carry the
 * count, so the server can tell in which round they were made.
 */
public class SyncCounterAndVerbasService {

	private static SyncCounterAndVerbasService instance;

	private int syncCounter;

	public static synchronized SyncCounterAndVerbasService getInstance() {
		if (instance == null) {
			instance = new SyncCounterAndVerbasService();
		}
		return instance;
	}

	public synchronized int getSyncCounter() {
		return syncCounter;
	}

	public synchronized void incrementSyncCounter() {
		syncCounter++;
	}
}
