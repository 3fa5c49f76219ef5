/*
 * Fills the address editor from the device's position. doAction starts a GettingGeoCoordinate
 * capture with this action as its callback. A fix is passed to Geocoder, which is asked for at
 * most one address. Every failure path, whether a capture error, an imprecise or mock location,
 * denied permission, no result or a geocoder exception, ends in flowOnCaptureFail, which shows a
 * long toast and changes nothing in the editor.
 */
package com.cyvavik.umovandroid.component.address;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeoCoordinate;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.List;

/**
 * Captures the device's position and finds its address with the geocoder. With loadAddress the
 * editor is filled with the whole address; without, only with its city, state and country, which
 * become the location context of the address search.
 */
public class ActionLoadAddressFromGeoCoordinates extends LinkedAction implements GeoCoordinateCaptureCallback {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, like the adapter, so neither is written when the action is serialized.
	 */
	private final transient ActivityAddressSectionField activity;
	private final boolean loadAddress;
	private final transient SuggestedAddressAdapter suggestedAddressAdapter;

	public ActionLoadAddressFromGeoCoordinates(ActivityAddressSectionField activity, boolean loadAddress, SuggestedAddressAdapter suggestedAddressAdapter) {
		super(activity);
		this.activity = activity;
		this.loadAddress = loadAddress;
		this.suggestedAddressAdapter = suggestedAddressAdapter;
	}

	/** Runs on the UI thread, as the capture does. */
	@Override
	public void doAction() {
		new GettingGeoCoordinate(activity, this).getGeoCoordinate();
	}

	@Override
	public void onCaptureSuccess(Location location) {
		try {
			// getFromLocation can block and can throw, e.g. with no network; any exception is
			// printed and falls through to the not-found toast.
			List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				// The single result is converted into the editor's address type.
				UMovAddress address = new UMovAddress(addresses.get(0));
				if (loadAddress) {
					activity.fillFieldsFromUMovAddress(address, false);
				} else {
					suggestedAddressAdapter.keepLocationContext(address);
					// The context is kept first; the other six parts are passed as null to
					// fillFieldsFromUMovAddress.
					activity.fillFieldsFromUMovAddress(new UMovAddress(null, null, null, null, null, address.getCity(), address.getState(), address.getCountry(), null), false);
				}
				// Returning here limits the not-found toast below to a null or empty list or a
				// lookup that threw.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		flowOnCaptureFail(activity.getString(R.string.addressSectionFieldNotFound));
	}

	@Override
	public void onCaptureError() {
		flowOnCaptureFail(LanguageService.getValue(activity, "geoCoordinate.cantCaptureWithoutTime"));
	}

	@Override
	public void onCaptureOutOfPrecision(Location location) {
		flowOnCaptureFail(activity.getString(R.string.geo_coordinate_out_of_minimal_precision_message));
	}

	@Override
	public void onDeniedPermission(String message) {
		flowOnCaptureFail(message);
	}

	/**
	 * No progress is shown while the capture runs.
	 */
	@Override
	public void onCaptureProgress() {
	}

	@Override
	public void onCaptureUsingMockLocation(Location location) {
		flowOnCaptureFail(activity.getString(R.string.geo_coordinate_mock_location));
	}

	@Override
	public void flowOnCaptureFail(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
