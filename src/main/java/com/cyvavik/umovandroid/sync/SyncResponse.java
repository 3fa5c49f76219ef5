package com.cyvavik.umovandroid.sync;

import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.GeoCoordinateCapturePolicy;
import com.cyvavik.umovandroid.model.WorkingJourneySchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a sync, filled by Gson: the result, and on success the data handed down
 * (the models nest their children; the ids are the server's).
 */
class SyncResponse extends SyncResult {

	SystemParameters systemParameters;
	FeatureToggle featureToggle;
	Agent agent;
	List<WorkingJourneySchedule> workingJourneySchedules = new ArrayList<WorkingJourneySchedule>();
	List<GeoCoordinateCapturePolicy> geoCoordinateCapturePolicies = new ArrayList<GeoCoordinateCapturePolicy>();
	List<ReceivedTask> tasks = new ArrayList<ReceivedTask>();
	List<Location> locations = new ArrayList<Location>();
	List<LocationField> locationFields = new ArrayList<LocationField>();
	List<TaskField> taskFields = new ArrayList<TaskField>();
	List<CustomField> customFields = new ArrayList<CustomField>();
	List<CustomFieldValue> customFieldValues = new ArrayList<CustomFieldValue>();
	List<TaskType> taskTypes = new ArrayList<TaskType>();
	List<EnabledActivity> enabledActivities = new ArrayList<EnabledActivity>();
	List<ActivityType> activityTypes = new ArrayList<ActivityType>();

	static class ReceivedTask extends Task {
		List<ReceivedActivityTask> activities = new ArrayList<ReceivedActivityTask>();
	}

	static class ReceivedActivityTask extends ActivityTask {
		List<ReceivedSection> sections = new ArrayList<ReceivedSection>();
	}

	static class ReceivedSection extends Section {
		List<Item> items = new ArrayList<Item>();
		List<Field> fields = new ArrayList<Field>();
		List<ItemGroup> itemGroups = new ArrayList<ItemGroup>();
	}
}
