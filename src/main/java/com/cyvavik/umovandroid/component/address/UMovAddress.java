package com.cyvavik.umovandroid.component.address;

import android.location.Address;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An address in its parts, as the address field keeps it (its answer is this object as JSON) and
 * as the geocoder finds it. The geocoordinate is "latitude,longitude".
 */
public class UMovAddress {

	private String street, streetNumber, complement, neighborhood, zipCode, city, state, country, geocoordinate;

	public UMovAddress() {
	}

	public UMovAddress(String street, String streetNumber, String complement, String neighborhood, String zipCode, String city, String state, String country, String geocoordinate) {
		this.street = street;
		this.streetNumber = streetNumber;
		this.complement = complement;
		this.neighborhood = neighborhood;
		this.zipCode = zipCode;
		this.city = city;
		this.state = state;
		this.country = country;
		this.geocoordinate = geocoordinate;
	}

	/** An address the device's geocoder found. */
	public UMovAddress(Address address) {
		this(address.getThoroughfare(), address.getSubThoroughfare(), null, address.getSubLocality(), address.getPostalCode(), address.getLocality(),
				address.getAdminArea(), address.getCountryName(), address.hasLatitude() && address.hasLongitude() ? address.getLatitude() + "," + address.getLongitude() : null);
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getComplement() {
		return complement;
	}

	public void setComplement(String complement) {
		this.complement = complement;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getGeocoordinate() {
		return geocoordinate;
	}

	/** The parts that are set, joined by commas: how a suggestion and the field show the address. */
	@Override
	public String toString() {
		List<String> parts = new ArrayList<String>();
		for (String part : new String[]{street, streetNumber, complement, neighborhood, zipCode, city, state, country}) {
			if (!TextUtils.isEmpty(part)) {
				parts.add(part);
			}
		}
		return TextUtils.join(", ", parts);
	}
}
