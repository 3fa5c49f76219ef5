package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's single SQLite database. Column names follow the model field names, so the DAOs map
 * rows to models by name.
 */
public class DataBaseManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "umov.db";
	private static final int DATABASE_VERSION = 1;

	// One row, written by the sync
	private static final String CREATE_TABLE_SYSTEM_PARAMETERS = "CREATE TABLE system_parameters ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "minimalVersion TEXT, "
			+ "locale TEXT, "
			+ "automaticDateTimeSettings INTEGER, "
			+ "availableSpaceInSdCard INTEGER, "
			+ "usesSmallSizeForIconDownloads INTEGER, "
			+ "urlLocationImageDefault TEXT, "
			+ "gpsExecutionCaptureAccuracy INTEGER, "
			+ "timeOutGps INTEGER, "
			+ "lastGeoCoordinatesTimeToLiveInMinutes INTEGER, "
			+ "gpsProviderType TEXT, "
			+ "mustSyncOnFirstDayOperation INTEGER, "
			+ "downtimeStartTime TEXT, "
			+ "downtimeEndTime TEXT)";

	// One row, written by the sync
	private static final String CREATE_TABLE_FEATURE_TOGGLE = "CREATE TABLE feature_toggle ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "mustRetryGetGeoCoordinatesWithAnotherProvider INTEGER)";

	// One row per device, kept by the app itself
	private static final String CREATE_TABLE_MOBILE_PARAMETERS = "CREATE TABLE mobile_parameters ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "lastForegroundSyncDateAndTime TEXT)";

	// The logged agent
	private static final String CREATE_TABLE_AGENT = "CREATE TABLE agent ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "token TEXT, "
			+ "thirdPartyToken TEXT, "
			+ "thirdPartyTokenExpiresAt TEXT, "
			+ "lastDateAndTimeGeoCoordinatesCapture TEXT, "
			+ "lastCapturedLatitude TEXT, "
			+ "lastCapturedLongitude TEXT)";

	private static DataBaseManager instance;

	private final Context applicationContext;
	private SQLiteDatabase database;

	private DataBaseManager(Context context) {
		super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
		applicationContext = context.getApplicationContext();
	}

	/** One instance for the application; a new application (as each test has) gets its own. */
	public static synchronized DataBaseManager getInstance(Context context) {
		if (instance == null || instance.applicationContext != context.getApplicationContext()) {
			instance = new DataBaseManager(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SYSTEM_PARAMETERS);
		db.execSQL(CREATE_TABLE_FEATURE_TOGGLE);
		db.execSQL(CREATE_TABLE_MOBILE_PARAMETERS);
		db.execSQL(CREATE_TABLE_AGENT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	public void beginDatabaseTransaction() {
		getDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	/**
	 * Commits when setTransactionSuccessful was called since the begin, rolls back otherwise.
	 */
	public void endDataBaseTransaction() {
		getDatabase().endTransaction();
	}
}
