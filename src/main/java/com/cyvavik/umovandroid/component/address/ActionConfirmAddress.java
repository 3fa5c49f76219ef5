/*
 * Checks the address typed into the editor against the field's mandatory parts before handing it
 * back. The address is assembled once in the constructor. getFirstMandatoryPartMissing walks the
 * parts in a fixed order. Only when none is missing does doAction store the location context, put
 * the JSON result on the activity and ask for it to finish. A refusal only sets a message, so the
 * editor stays open with what was typed.
 */
package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsAddressField;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;

/**
 * The address editor's confirm: refuses while a part that the field's settings make mandatory is
 * empty; else hands the address back to the field (as JSON, in UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD)
 * and keeps its city, state and country as the location context of the next address search.
 */
public class ActionConfirmAddress extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final UMovAddress address;
	/**
	 * Transient, so it is not written when the action is serialized.
	 */
	private final transient SuggestedAddressAdapter suggestedAddressAdapter;
	/**
	 * Kept as raw JSON and parsed at each confirm; null or empty text gives the defaults, under
	 * which no part is mandatory.
	 */
	private final String additionalSettingsAsJson;

	public ActionConfirmAddress(Activity activity, String street, String number, String complement, String neighborhood, String zipcode, String city,
			String state, String country, String geocoordinate, SuggestedAddressAdapter suggestedAddressAdapter, String additionalSettingsAsJson) {
		super(activity);
		this.address = new UMovAddress(street, number, complement, neighborhood, zipcode, city, state, country, geocoordinate);
		this.suggestedAddressAdapter = suggestedAddressAdapter;
		this.additionalSettingsAsJson = additionalSettingsAsJson;
	}

	@Override
	public void doAction() {
		String missing = getFirstMandatoryPartMissing();
		if (missing != null) {
			// The message is the mandatory-field text, a space and the part's label; returning
			// before the result is set keeps the activity open so the user can fill the part.
			getResult().setMessage(getActivity().getString(R.string.messageMandatoryFieldError) + " " + missing);
			return;
		}
		// Only a confirmed address updates the location context used by later searches.
		suggestedAddressAdapter.keepLocationContext(address);
		// The whole UMovAddress goes as Gson JSON under the key that ActivityAddressSectionField
		// declares.
		getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(ActivityAddressSectionField.UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD, new Gson().toJson(address)));
		getResult().setFinishActivity(true);
	}

	/** The label of the first part that is mandatory and empty, or null. */
	private String getFirstMandatoryPartMissing() {
		AdditionalSettingsAddressField settings = AdditionalSettingsFactory.INSTANCE.createAdditionalSettings(AdditionalSettingsAddressField.class, additionalSettingsAsJson);
		// The three arrays are parallel: index i is the same part in each, from street to
		// geocoordinate, so a new part must go at the same place in all three.
		boolean[] mandatory = {settings.isMandatoryStreet(), settings.isMandatoryNumber(), settings.isMandatoryComplement(), settings.isMandatoryNeighborhood(),
				settings.isMandatoryZipcode(), settings.isMandatoryCity(), settings.isMandatoryState(), settings.isMandatoryCountry(), settings.isMandatoryGeocoordinate()};
		String[] values = {address.getStreet(), address.getStreetNumber(), address.getComplement(), address.getNeighborhood(), address.getZipCode(),
				address.getCity(), address.getState(), address.getCountry(), address.getGeocoordinate()};
		int[] labels = {R.string.addressSectionFieldStreet, R.string.addressSectionFieldNumber, R.string.addressSectionFieldComplement, R.string.addressSectionFieldNeighborhood,
				R.string.addressSectionFieldZipCode, R.string.addressSectionFieldCity, R.string.addressSectionFieldState, R.string.addressSectionFieldCountry,
				R.string.addressSectionFieldGeocoordinateText};
		// The first hit in array order wins, e.g. with number and city mandatory and both empty,
		// the number's label is returned. TextUtils.isEmpty counts null and "" as empty, but a
		// single space as filled.
		for (int i = 0; i < mandatory.length; i++) {
			if (mandatory[i] && TextUtils.isEmpty(values[i])) {
				return getActivity().getString(labels[i]);
			}
		}
		return null;
	}

	/**
	 * Nothing is kept for undo or restore.
	 */
	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
