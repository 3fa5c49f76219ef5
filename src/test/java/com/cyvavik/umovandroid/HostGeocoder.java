/*
 * Answers Robolectric's Geocoder calls from the "addresses" array of the stub server's data file,
 * which is read again on each call. A name lookup lowercases the text, splits it on commas and
 * keeps, in file order, each address that every non-empty term names. A position lookup converts
 * all addresses and sorts them by distance from the point. names() and text() do the matching on
 * lowercased fields, and toAddress() turns one JSON object into an Address.
 */
package com.cyvavik.umovandroid;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/**
 * Does the device's geocoding service's part under Robolectric, whose geocoder finds nothing: it
 * answers from the "addresses" of the server stand-in's data file (stubs/server/data.json). A text
 * finds the addresses that each of its comma-separated terms names (a street, neighborhood, city,
 * state or country it is part of, the number, or the start of the ZIP code's digits); a position
 * finds the nearest addresses.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

	/**
	 * Makes Geocoder.isPresent() report a geocoder under the test.
	 */
	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		for (JsonElement element : addresses()) {
			JsonObject address = element.getAsJsonObject();
			boolean named = true;
			// Terms are lowercased with Locale.ROOT, as text() lowercases the fields, so case
			// never matters; "Main, , 12" has an empty middle term that is skipped, and the
			// address must name both "main" and "12".
			for (String term : locationName.toLowerCase(Locale.ROOT).split(",")) {
				named &= term.trim().isEmpty() || names(address, term.trim());
			}
			// The scan goes on past maxResults without adding more, so the first matches in file
			// order are kept; maxResults 0 gives an empty list.
			if (named && found.size() < maxResults)
				found.add(toAddress(address));
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		for (JsonElement element : addresses())
			found.add(toAddress(element.getAsJsonObject()));
		// Distance is the plain hypotenuse of the degree differences, not a distance along the
		// earth; List.sort is stable, so equal distances keep file order.
		found.sort((a, b) -> Double.compare(Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude), Math.hypot(b.getLatitude() - latitude, b.getLongitude() - longitude)));
		return found.subList(0, Math.min(maxResults, found.size()));
	}

	private static boolean names(JsonObject address, String term) {
		// The number must equal the term, while a digits-only term matches the start of the ZIP
		// with its dash removed: "0131" names ZIP "01310-100". Every other part matches on any
		// substring.
		if (term.equals(text(address, "number")) || (term.matches("\\d+") && text(address, "zip").replace("-", "").startsWith(term)))
			return true;
		for (String part : new String[] {"street", "neighborhood", "city", "state", "country"})
			if (text(address, part).contains(term))
				return true;
		return false;
	}

	private static String text(JsonObject address, String name) {
		// A missing field reads as "", which contains no non-empty term, so it never names one.
		return address.has(name) ? address.get(name).getAsString().toLowerCase(Locale.ROOT) : "";
	}

	private static Iterable<JsonElement> addresses() throws IOException {
		try (Reader data = new FileReader(StubServer.DATA_FILE)) {
			return JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("addresses");
		}
	}

	private static Address toAddress(JsonObject json) {
		Address address = new Address(Locale.getDefault());
		address.setThoroughfare(json.get("street").getAsString());
		// Only the number may be absent; for any other missing field, json.get returns null and
		// the call on it throws.
		address.setSubThoroughfare(json.has("number") ? json.get("number").getAsString() : null);
		address.setSubLocality(json.get("neighborhood").getAsString());
		address.setPostalCode(json.get("zip").getAsString());
		address.setLocality(json.get("city").getAsString());
		address.setAdminArea(json.get("state").getAsString());
		address.setCountryName(json.get("country").getAsString());
		address.setLatitude(json.get("latitude").getAsDouble());
		address.setLongitude(json.get("longitude").getAsDouble());
		return address;
	}
}
