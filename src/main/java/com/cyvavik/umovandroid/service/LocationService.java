/*
 * Keeps locations through a generic DAO on the "location" table, finds them with a parameterized
 * LIKE filter, lists pending ones, and formats a location's data as '#'-separated lines.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationSearchMode;

import java.util.List;

public class LocationService extends CrudService<Location> {

	private static final String[] ALL_FIELDS = {"description", "street", "number", "district", "city", "state", "zipCode",
			"email", "phone"};

	public LocationService(Context context) {
		super(new DAO<Location>(context, Location.class, "location"));
	}

	/** The locations that hold the text: in any field, or as their id or in their description. */
	public List<Location> search(String text, LocationSearchMode mode) {
		StringBuilder where = new StringBuilder();
		// Only the description is matched unless the mode is ALL_FIELDS; each field takes a
		// "%text%" pattern and the last slot holds the exact text for centralId, so text "ab"
		// gives "description LIKE ? OR centralId = ?" with {"%ab%", "ab"}.
		String[] fields = mode == LocationSearchMode.ALL_FIELDS ? ALL_FIELDS : new String[]{"description"};
		String[] args = new String[fields.length + 1];
		for (int i = 0; i < fields.length; i++) {
			where.append(fields[i]).append(" LIKE ? OR ");
			args[i] = "%" + text + "%";
		}
		where.append("centralId = ?");
		args[fields.length] = text;
		return getDAO().query(where.toString(), args).getQueryResult();
	}

	/** Created or edited here and not sent yet. */
	public List<Location> retrievePending() {
		return getDAO().query("pending = ?", new String[]{"1"}).getQueryResult();
	}

	/** The location's data, a line each ('#' between them): description, address, city. */
	public String getLocationDetails(Location location) {
		StringBuilder details = new StringBuilder(location.getDescription());
		for (String line : new String[]{join(", ", location.getStreet(), location.getNumber(), location.getDistrict()),
				join(" - ", location.getCity(), location.getState(), location.getZipCode())}) {
			// A line whose parts are all empty is dropped: street "Main", no number, district
			// "Center" and only city "Rio" give "Desc#Main, Center#Rio".
			if (!line.isEmpty()) {
				details.append('#').append(line);
			}
		}
		return details.toString();
	}

	private String join(String separator, String... parts) {
		StringBuilder joined = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				// Null or empty parts are skipped, and the separator goes only between kept parts.
				joined.append(joined.length() > 0 ? separator : "").append(part);
			}
		}
		return joined.toString();
	}
}
