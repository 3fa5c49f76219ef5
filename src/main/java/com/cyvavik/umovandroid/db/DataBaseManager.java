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
			+ "applicationDescription TEXT, "
			+ "automaticDateTimeSettings INTEGER, "
			+ "availableSpaceInSdCard INTEGER, "
			+ "usesSmallSizeForIconDownloads INTEGER, "
			+ "urlLocationImageDefault TEXT, "
			+ "urlSectionImageDefault TEXT, "
			+ "urlItemImageDefault TEXT, "
			+ "defaultItemId INTEGER, "
			+ "gpsExecutionCaptureAccuracy INTEGER, "
			+ "timeOutGps INTEGER, "
			+ "lastGeoCoordinatesTimeToLiveInMinutes INTEGER, "
			+ "gpsProviderType TEXT, "
			+ "mustSyncOnFirstDayOperation INTEGER, "
			+ "downtimeStartTime TEXT, "
			+ "downtimeEndTime TEXT, "
			+ "authenticationTypes INTEGER, "
			+ "imageSize INTEGER, "
			+ "hasAutomaticBackgroundSync INTEGER, "
			+ "automaticSyncPeriod INTEGER, "
			+ "sendBackgroundDataDefaultInterval INTEGER, "
			+ "sendBackgroundDataIntervalAfterFirstSyncCommunicationError INTEGER, "
			+ "sendBackgroundDataIntervalAfterSecondSyncCommunicationError INTEGER, "
			+ "gpsTracking INTEGER, "
			+ "gpsTrackingIntervalInSeconds INTEGER, "
			+ "gpsTrackingMinimalDistanceInMeters INTEGER, "
			+ "groupsTasksByActivityType INTEGER, "
			+ "showMapOptionInTask INTEGER, "
			+ "showHeaderDataLocationAndTask INTEGER, "
			+ "showAnaliticalQueryOptionInTask INTEGER, "
			+ "showQueriesButton INTEGER, "
			+ "canEditLocation INTEGER, "
			+ "canCreateLocation INTEGER, "
			+ "disableShowInitialDateWhenCreateNewTask INTEGER, "
			+ "showEndDateInCreateTask INTEGER, "
			+ "barcodeScannerModeTaskSearch INTEGER, "
			+ "gpsExecutionAlertRadius INTEGER, "
			+ "managementPanelUrl TEXT, "
			+ "webRouterUrl TEXT, "
			+ "createSchedulingUrl TEXT, "
			+ "allowsManualRouting INTEGER, "
			+ "allowsGoogleRouting INTEGER, "
			+ "shouldDoRoutingWithRadius INTEGER, "
			+ "radiusKmForRouting REAL, "
			+ "routingFormTypeIsUntilCurrentDate INTEGER)";

	// One row, written by the sync
	private static final String CREATE_TABLE_FEATURE_TOGGLE = "CREATE TABLE feature_toggle ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "mustRetryGetGeoCoordinatesWithAnotherProvider INTEGER, "
			+ "enableSectionFieldsExtraValidation INTEGER, "
			+ "allowsExecuteItemOnExactSearchWhenSectionUsesDuplicatedItem INTEGER, "
			+ "enableEmptyForegroundService INTEGER, "
			+ "showLogoffButtonInSettingsMenu INTEGER, "
			+ "enableLoadManagementPanelByWebview INTEGER, "
			+ "enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection INTEGER)";

	// One row per device, kept by the app itself
	private static final String CREATE_TABLE_MOBILE_PARAMETERS = "CREATE TABLE mobile_parameters ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "lastForegroundSyncDateAndTime TEXT, "
			+ "searchTaskAndLocationFields TEXT, "
			+ "keyboardType INTEGER, "
			+ "additionalSearchType INTEGER, "
			+ "additionalSearchTypeByItems INTEGER)";

	// The logged agent
	private static final String CREATE_TABLE_AGENT = "CREATE TABLE agent ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "workspace TEXT, "
			+ "login TEXT, "
			+ "name TEXT, "
			+ "password TEXT, "
			+ "memorizePassword INTEGER, "
			+ "loginType TEXT, "
			+ "denyOfflineLoginOutOfWorkingJourneySchedule INTEGER, "
			+ "token TEXT, "
			+ "thirdPartyToken TEXT, "
			+ "thirdPartyTokenExpiresAt TEXT, "
			+ "lastDateAndTimeGeoCoordinatesCapture TEXT, "
			+ "lastCapturedLatitude TEXT, "
			+ "lastCapturedLongitude TEXT, "
			+ "customField1 TEXT, "
			+ "customField2 TEXT, "
			+ "customField3 TEXT, "
			+ "customField4 TEXT, "
			+ "customField5 TEXT, "
			+ "customField6 TEXT, "
			+ "customField7 TEXT, "
			+ "customField8 TEXT, "
			+ "customField9 TEXT, "
			+ "customField10 TEXT, "
			+ "email TEXT, "
			+ "alternativeIdentifier TEXT, "
			+ "cellphoneIDD TEXT, "
			+ "cellphoneDDD TEXT, "
			+ "cellphone TEXT, "
			+ "idd TEXT, "
			+ "ddd TEXT, "
			+ "phone TEXT, "
			+ "lastDateSituation TEXT, "
			+ "lastHourSituation TEXT, "
			+ "addressGeocoordinate TEXT, "
			+ "urlImageAgent TEXT, "
			+ "activeToWork INTEGER, "
			+ "centralId INTEGER)";

	// The agent's tasks, written by the sync
	private static final String CREATE_TABLE_TASK = "CREATE TABLE task ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "description TEXT, "
			+ "dateAndTime TEXT, "
			+ "locationId INTEGER, "
			+ "locationDescription TEXT, "
			+ "geoCoordinateFromLocation TEXT, "
			+ "mustShowWhatsAppActivityTaskIcon INTEGER, "
			+ "observation TEXT, "
			+ "filter1 TEXT, "
			+ "filter2 TEXT, "
			+ "filter3 TEXT, "
			+ "taskTypeDescription TEXT)";

	// The activities of each task, written by the sync
	private static final String CREATE_TABLE_ACTIVITY_TASK = "CREATE TABLE activity_task ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "taskId INTEGER, "
			+ "description TEXT, "
			+ "hidden INTEGER, "
			+ "takePhotos INTEGER, "
			+ "photosMinCount INTEGER, "
			+ "photosMaxCount INTEGER, "
			+ "photoTips TEXT, "
			+ "printDPLStructuralFunction INTEGER, "
			+ "sendSmsStructuralFunction INTEGER, "
			+ "showShareDataButton INTEGER, "
			+ "showExecutionsOnDashboard INTEGER, "
			+ "workingJourneyFinishRest INTEGER, "
			+ "maxExecutionTimeInMinutes INTEGER, "
			+ "maxRecordTimeForActivityTaskInMinutes INTEGER, "
			+ "activityTypeId INTEGER, "
			+ "gpsExecutionAlert TEXT)";

	// The sections of each activity, written by the sync
	private static final String CREATE_TABLE_SECTION = "CREATE TABLE section ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "activityTaskId INTEGER, "
			+ "description TEXT, "
			+ "allowDuplicateItems INTEGER, "
			+ "urlIconDownload TEXT, "
			+ "mandatory INTEGER, "
			+ "itemCompletionMode INTEGER, "
			+ "activityFinisher INTEGER, "
			+ "previousSectionId INTEGER, "
			+ "quizMode INTEGER, "
			+ "numberFieldsQuiz INTEGER, "
			+ "consultationSection INTEGER, "
			+ "itemSearchMode INTEGER, "
			+ "executeItemOnSearchResultWithOnlyOneElement INTEGER, "
			+ "executeItemOnlyBySearch INTEGER, "
			+ "executeItemBySearchOrSelectWithFocus INTEGER, "
			+ "mustCleanSearchCriteriaAfterItemNotLocalized INTEGER, "
			+ "playBeepOnItemsSearchMode INTEGER, "
			+ "modeExecuteItem INTEGER, "
			+ "additionalItemsSearch INTEGER)";

	// The items of each section, written by the sync
	private static final String CREATE_TABLE_ITEM = "CREATE TABLE item ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "sectionId INTEGER, "
			+ "description TEXT, "
			+ "urlIconDownload TEXT, "
			+ "mandatory INTEGER, "
			+ "alternativeId TEXT, "
			+ "additionalInfo TEXT, "
			+ "itemGroupId INTEGER, "
			+ "quantity REAL, "
			+ "pointOfOrder REAL)";

	// The fields of each section, written by the sync
	private static final String CREATE_TABLE_FIELD = "CREATE TABLE field ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "page INTEGER, "
			+ "visible INTEGER, "
			+ "editable INTEGER, "
			+ "sectionId INTEGER, "
			+ "description TEXT, "
			+ "fieldType TEXT, "
			+ "fieldSize INTEGER, "
			+ "decimalSize INTEGER, "
			+ "acceptNull INTEGER, "
			+ "listData TEXT, "
			+ "listType TEXT, "
			+ "subType TEXT, "
			+ "fieldSizeMinimum INTEGER, "
			+ "singleValue TEXT, "
			+ "showAtCheckData INTEGER, "
			+ "showAtItemsList INTEGER, "
			+ "inputMethod INTEGER, "
			+ "orderIndex INTEGER, "
			+ "alternativeId TEXT, "
			+ "additionalSettings TEXT, "
			+ "jsonResponseReaderRules TEXT, "
			+ "jsonBodyRequest TEXT, "
			+ "structuralFunction TEXT, "
			+ "shuffleOptions INTEGER, "
			+ "orderColumn TEXT, "
			+ "valueExpression TEXT)";

	// The agent's working periods, written by the sync
	private static final String CREATE_TABLE_WORKING_JOURNEY_SCHEDULE = "CREATE TABLE working_journey_schedule ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "dayOfWeek INTEGER, "
			+ "startTime TEXT, "
			+ "endTime TEXT)";

	// The week day windows in which geo coordinates are captured, written by the sync
	private static final String CREATE_TABLE_GEO_COORDINATE_CAPTURE_POLICY = "CREATE TABLE geo_coordinate_capture_policy ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "dayOfWeek INTEGER, "
			+ "startTime TEXT, "
			+ "endTime TEXT)";

	// The executions of activities, kept by the app; a finished one is sent on the next sync
	private static final String CREATE_TABLE_ACTIVITY_HISTORICAL = "CREATE TABLE activity_historical ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "taskId INTEGER, "
			+ "activityTaskId INTEGER, "
			+ "activityTaskDescription TEXT, "
			+ "locationDescription TEXT, "
			+ "dateAndTimeStart TEXT, "
			+ "dateAndTimeFinish TEXT, "
			+ "finished INTEGER, "
			+ "sent INTEGER, "
			+ "completedSectionIds TEXT, "
			+ "hiddenActivityTaskIds TEXT, "
			+ "blockActivityTaskExecutionEdit INTEGER)";

	// The answers of the executions, kept by the app
	private static final String CREATE_TABLE_FIELD_HISTORICAL = "CREATE TABLE field_historical ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "activityHistoricalId INTEGER, "
			+ "sectionId INTEGER, "
			+ "itemId INTEGER, "
			+ "fieldId INTEGER, "
			+ "value TEXT, "
			+ "externalValue TEXT, "
			+ "fieldType TEXT, "
			+ "subType TEXT, "
			+ "fieldSingleValue TEXT, "
			+ "fieldDescription TEXT, "
			+ "itemDescription TEXT, "
			+ "fieldShowAtItemsList INTEGER, "
			+ "fieldShowAtCheckData INTEGER, "
			+ "mediaAnswerFileNameWithPath TEXT)";

	// The subgroups of the items of each section, written by the sync
	private static final String CREATE_TABLE_ITEM_GROUP = "CREATE TABLE item_group ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "sectionId INTEGER, "
			+ "description TEXT)";

	// What the item search of each section looks in, as the agent set it
	private static final String CREATE_TABLE_SEARCH_ITEMS_SETTINGS = "CREATE TABLE search_items_settings ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "sectionId INTEGER, "
			+ "recordId TEXT, "
			+ "toConsult INTEGER, "
			+ "customField INTEGER)";

	// One row: the item opened and not saved yet
	private static final String CREATE_TABLE_EXECUTION_STATE = "CREATE TABLE execution_state ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "incompleteItemId INTEGER, "
			+ "incompleteItemSectionId INTEGER)";

	// The messages sent to the agent, handed down by the sync
	private static final String CREATE_TABLE_MESSAGE = "CREATE TABLE message ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "messageOriginId INTEGER, "
			+ "senderAgentId INTEGER, "
			+ "senderName TEXT, "
			+ "message TEXT, "
			+ "dateAndTime TEXT, "
			+ "notCanReply INTEGER)";

	// The agent's replies to messages, kept by the app; sent on the next sync
	private static final String CREATE_TABLE_MESSAGE_HISTORICAL = "CREATE TABLE message_historical ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "message TEXT, "
			+ "messageOriginId INTEGER, "
			+ "agentId INTEGER, "
			+ "dateAndTimeSend TEXT, "
			+ "syncCounter INTEGER, "
			+ "sent INTEGER)";

	// The files taken during the executions (photos), kept by the app; sent on the next sync
	private static final String CREATE_TABLE_MEDIA_HISTORICAL = "CREATE TABLE media_historical ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "activityHistoricalId INTEGER, "
			+ "mediaType TEXT, "
			+ "number INTEGER, "
			+ "description TEXT, "
			+ "fileNameWithPath TEXT, "
			+ "dateAndTime TEXT, "
			+ "sent INTEGER)";
	// The agent's locations, written by the sync; one created or edited here is pending until sent
	private static final String CREATE_TABLE_LOCATION = "CREATE TABLE location ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "description TEXT, "
			+ "street TEXT, "
			+ "number TEXT, "
			+ "district TEXT, "
			+ "city TEXT, "
			+ "state TEXT, "
			+ "zipCode TEXT, "
			+ "email TEXT, "
			+ "phone TEXT, "
			+ "geoCoordinate TEXT, "
			+ "pending INTEGER)";

	// The fields of the locations and of the tasks, written by the sync
	private static final String CREATE_TABLE_LOCATION_FIELD = "CREATE TABLE location_field ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "fieldId INTEGER, "
			+ "label TEXT, "
			+ "maxLength INTEGER, "
			+ "numeric INTEGER, "
			+ "showOnView INTEGER, "
			+ "showOnEdit INTEGER)";

	private static final String CREATE_TABLE_TASK_FIELD = "CREATE TABLE task_field ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "fieldId INTEGER, "
			+ "label TEXT, "
			+ "defaultValue TEXT, "
			+ "mandatory INTEGER, "
			+ "showOnView INTEGER, "
			+ "editable INTEGER)";

	// The custom fields of tasks and locations and their values, written by the sync
	private static final String CREATE_TABLE_CUSTOM_FIELD = "CREATE TABLE custom_field ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "entityType TEXT, "
			+ "type TEXT, "
			+ "description TEXT, "
			+ "size INTEGER, "
			+ "editable INTEGER, "
			+ "mandatory INTEGER, "
			+ "function TEXT, "
			+ "allowedToView INTEGER)";

	// entityId: the id of the task or location; a location's values are replaced when it is edited
	private static final String CREATE_TABLE_CUSTOM_FIELD_VALUE = "CREATE TABLE custom_field_value ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "customFieldId INTEGER, "
			+ "entityId INTEGER, "
			+ "internalValue TEXT, "
			+ "externalValue TEXT)";

	// The types and the activities a new task may take, and the activities' types, written by the sync
	private static final String CREATE_TABLE_TASK_TYPE = "CREATE TABLE task_type ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "centralId INTEGER, "
			+ "description TEXT)";

	private static final String CREATE_TABLE_ENABLED_ACTIVITY = "CREATE TABLE enabled_activity ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "description TEXT)";

	private static final String CREATE_TABLE_ACTIVITY_TYPE = "CREATE TABLE activity_type ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "structuralFunctionMenuLateral INTEGER, "
			+ "showHeaderDataLocationAndTask INTEGER, "
			+ "showMapOptionInTask INTEGER, "
			+ "showAnaliticalQueryOptionInTask INTEGER)";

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
		db.execSQL(CREATE_TABLE_TASK);
		db.execSQL(CREATE_TABLE_ACTIVITY_TASK);
		db.execSQL(CREATE_TABLE_SECTION);
		db.execSQL(CREATE_TABLE_ITEM);
		db.execSQL(CREATE_TABLE_FIELD);
		db.execSQL(CREATE_TABLE_WORKING_JOURNEY_SCHEDULE);
		db.execSQL(CREATE_TABLE_GEO_COORDINATE_CAPTURE_POLICY);
		db.execSQL(CREATE_TABLE_ACTIVITY_HISTORICAL);
		db.execSQL(CREATE_TABLE_FIELD_HISTORICAL);
		db.execSQL(CREATE_TABLE_EXECUTION_STATE);
		db.execSQL(CREATE_TABLE_ITEM_GROUP);
		db.execSQL(CREATE_TABLE_SEARCH_ITEMS_SETTINGS);
		db.execSQL(CREATE_TABLE_MESSAGE);
		db.execSQL(CREATE_TABLE_MESSAGE_HISTORICAL);
		db.execSQL(CREATE_TABLE_MEDIA_HISTORICAL);
		db.execSQL(CREATE_TABLE_LOCATION);
		db.execSQL(CREATE_TABLE_LOCATION_FIELD);
		db.execSQL(CREATE_TABLE_TASK_FIELD);
		db.execSQL(CREATE_TABLE_CUSTOM_FIELD);
		db.execSQL(CREATE_TABLE_CUSTOM_FIELD_VALUE);
		db.execSQL(CREATE_TABLE_TASK_TYPE);
		db.execSQL(CREATE_TABLE_ENABLED_ACTIVITY);
		db.execSQL(CREATE_TABLE_ACTIVITY_TYPE);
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
