/*
 * Decides whether geographic coordinates should be captured now, using stored capture policies
 * that each have a day of week and a start and end time. The policies are loaded once per instance
 * and cached. No policies at all means capture, policies only for other days means no capture, and
 * otherwise capture happens when the time of day falls inside any of today's windows, ends
 * included. Any exception makes the answer false.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.GeoCoordinateCapturePolicyDAO;
import com.cyvavik.umovandroid.model.GeoCoordinateCapturePolicy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class GeoCoordinateCapturePolicyService extends CrudService<GeoCoordinateCapturePolicy>{

	/**
	 * The DAO handed to the superclass, cast to its concrete type for retrieveAllIds.
	 */
	private final GeoCoordinateCapturePolicyDAO dao = (GeoCoordinateCapturePolicyDAO) getDAO();
	/**
	 * After the first load the policies are never read again for this instance, even if the store
	 * changes.
	 */
	private boolean policiesNotLoaded = true;
	private List<GeoCoordinateCapturePolicy> currentDayPolicies;
	private List<GeoCoordinateCapturePolicy> allPolicies;
	
	public GeoCoordinateCapturePolicyService(Context context) {
		super(new GeoCoordinateCapturePolicyDAO(context));
	}
	
	/**
	 * Keeps the current hour and minute but pins the date to 1970-01-01 and zeroes seconds and
	 * milliseconds; 14:37:52 becomes 1970-01-01 14:37:00.
	 */
	private Date getCurrentDateWithOnlyHourAndMinute() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 1970);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTime();
	}
	
	private boolean isGeoCoordinateCapturePolicyIsAmongTheValid() {
		boolean isAmongTheValid = false;
		for(GeoCoordinateCapturePolicy policy : currentDayPolicies) {
			isAmongTheValid = mustCaptureGeoCoordinateByGeoCoordinateCapturePolicy(getCurrentDateWithOnlyHourAndMinute(), policy);
			if( isAmongTheValid ) {
				break;
			}
		}
		
		return isAmongTheValid;
	}
	
	/**
	 * currentDayPolicies is created only when policies exist. It stays null otherwise, but
	 * mustCaptureGeoCoordinate returns before using it in that case.
	 */
	private void loadAllPolicies() {
		if(policiesNotLoaded) {
			allPolicies = dao.retrieveAll().getQueryResult();
			
			if(allPolicies.size() > 0) {
				currentDayPolicies = new ArrayList<GeoCoordinateCapturePolicy>();
			}
		}
			
		policiesNotLoaded = false;
	}
	
	private void loadCurrentDayOfWeekPolicies() {
		currentDayPolicies.clear();
		
		for(GeoCoordinateCapturePolicy policy : allPolicies) {
			// Compared with Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
			int day = policy.getGeoCoordinateCapturePolicyDayOfWeekType().getIdentifier();
			if(day == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
				currentDayPolicies.add(policy);
			}
		}
	}
	
	public boolean mustCaptureGeoCoordinate() {
		boolean mustCapture = false;
		try {
			loadAllPolicies();
			
			if(allPolicies.isEmpty()) {
				mustCapture = true;
			}
			else {
				loadCurrentDayOfWeekPolicies();
				
				if(currentDayPolicies.isEmpty()) {
					mustCapture = false;
				}
				else {
					mustCapture = isGeoCoordinateCapturePolicyIsAmongTheValid();
				}
			}
		}
		catch(Exception e) {}
		
		return mustCapture;
	}

	
	/**
	 * Bounds are inclusive: for a window of 08:00 to 12:00, 12:00 captures and 12:01 does not. A
	 * null start or end never captures, and a window whose start is after its end matches only at
	 * its exact endpoints.
	 */
	public boolean mustCaptureGeoCoordinateByGeoCoordinateCapturePolicy(Date currentTime, GeoCoordinateCapturePolicy policy) {
		boolean mustCapture = false;
		Date startTime = policy.getStartTimeAsDate();
		Date endTime = policy.getEndTimeAsDate();
		
		if(startTime != null && endTime != null) {
			if(startTime.equals(currentTime) || endTime.equals(currentTime)) {
				mustCapture = true;
			}
			else{
				// A hora atual esta entre a hora inicial e final
				if(currentTime.after(startTime) && currentTime.before(endTime)) {
					mustCapture = true;
				}
			}
		}
		
		return mustCapture;
	}
	
	public HashSet<Long> retrieveAllIds() {
		// The ids are looked up by the "centralId" column name.
		return dao.retrieveAllIds("centralId");
	}
	
}
