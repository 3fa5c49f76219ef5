package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of the locations as the sync configures them, each holding the value of a location:
 * 1 description, 5 street, 6 number, 7 district, 8 city, 9 state, 10 ZIP code, 15 e-mail, 16 phone.
 */
public class LocationFieldService extends CrudService<LocationField> {

	public LocationFieldService(Context context) {
		super(new DAO<LocationField>(context, LocationField.class, "location_field"));
	}

	/** The fields shown on the task's data, with the location's values. */
	public DataResult<LocationField> retrieveLocationFieldsToShow(Location location) {
		List<LocationField> fields = new ArrayList<LocationField>();
		for (LocationField field : retrieveLocationFieldsWithValues(location).getQueryResult()) {
			if (field.isShowOnView()) {
				fields.add(field);
			}
		}
		return new DataResult<LocationField>(true, "", fields);
	}

	/** Every field, with the location's values (none for a new location). */
	public DataResult<LocationField> retrieveLocationFieldsWithValues(Location location) {
		List<LocationField> fields = retrieveAll().getQueryResult();
		for (LocationField field : fields) {
			field.setValue(location == null ? "" : getValue(location, field.getFieldId()));
		}
		return new DataResult<LocationField>(true, "", fields);
	}

	public String getValue(Location location, int fieldId) {
		switch (fieldId) {
			case 1: return location.getDescription();
			case 5: return location.getStreet();
			case 6: return location.getNumber();
			case 7: return location.getDistrict();
			case 8: return location.getCity();
			case 9: return location.getState();
			case 10: return location.getZipCode();
			case 15: return location.getEmail();
			case 16: return location.getPhone();
			default: return "";
		}
	}

	public void setValue(Location location, int fieldId, String value) {
		switch (fieldId) {
			case 1: location.setDescription(value); break;
			case 5: location.setStreet(value); break;
			case 6: location.setNumber(value); break;
			case 7: location.setDistrict(value); break;
			case 8: location.setCity(value); break;
			case 9: location.setState(value); break;
			case 10: location.setZipCode(value); break;
			case 15: location.setEmail(value); break;
			case 16: location.setPhone(value); break;
		}
	}
}
