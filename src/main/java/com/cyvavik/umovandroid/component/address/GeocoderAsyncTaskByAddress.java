package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the addresses that an address text names (street, number, neighborhood, city, ... or a
 * ZIP code), with the device's geocoder. No result, or a geocoder that fails, gives an empty list.
 */
public class GeocoderAsyncTaskByAddress extends AsyncTask<String, Void, List<UMovAddress>> {

	private static final int MAX_RESULTS = 5;
	private final Context context;

	public GeocoderAsyncTaskByAddress(Context context) {
		this.context = context;
	}

	@Override
	protected List<UMovAddress> doInBackground(String... addresses) {
		return findAddresses(addresses[0]);
	}

	/** Runs on the calling thread, which must not be the UI thread. */
	public List<UMovAddress> findAddresses(String address) {
		List<UMovAddress> found = new ArrayList<UMovAddress>();
		try {
			List<Address> addresses = new Geocoder(context).getFromLocationName(address, MAX_RESULTS);
			if (addresses != null) {
				for (Address each : addresses) {
					found.add(new UMovAddress(each));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}
}
