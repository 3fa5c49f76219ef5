package com.cyvavik.umovandroid.service;

import androidx.core.app.ActivityCompat;
import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions Android grants at run time (from Marshmallow on) that the app's screens need,
 * and when the disclosure of why must show first.
 */
public class MarshmallowOrHigherVersionDangerousPermissionsService extends Service {

	public MarshmallowOrHigherVersionDangerousPermissionsService(Context context) {
		super(context);
	}

	/**
	 * Whether the camera may be used now. The camera of another app needs no permission of this
	 * one unless the manifest asks for the camera; then, when it is not granted yet, it is asked
	 * for with the request code (a field's order index) and false is returned.
	 */
	public boolean verifyCameraPermission(int requestCode) {
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		try {
			String[] requested = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (requested == null || !java.util.Arrays.asList(requested).contains(Manifest.permission.CAMERA)) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
		ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, requestCode);
		return false;
	}

	/**
	 * Whether filling the section's fields captures the position: some field's value expression
	 * needs it.
	 */
	public boolean sectionFieldsCapturesGeoCoordinates(BaseEntity activityTask, Section section) {
		List<Long> fieldsIds = new ArrayList<Long>();
		List<Field> fields = TaskExecutionManager.getInstance().getCurrentActivityFields();
		if (fields != null) {
			for (Field field : fields) {
				if (field.getSectionId() == section.getId()) {
					fieldsIds.add(field.getId());
				}
			}
		}
		return new ValueExpressionService(getContext()).thereAreFieldOperandsThatRequireGeocoordinates(fieldsIds);
	}

	/**
	 * The location disclosure shows before the section's fields when they capture the position
	 * and the app may not read it yet.
	 */
	public boolean mustShowLocationPermissionDisclosureOnShowFields(BaseEntity activityTask, Section section) {
		return sectionFieldsCapturesGeoCoordinates(activityTask, section)
				&& ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
	}

	/** The location disclosure shows before the web router while the app may not read the position. */
	public boolean mustShowLocationPermissionDisclosureOnExecuteWebRouter() {
		return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
	}
}
