/*
 * Holds, for each of nine address parts, whether it shows, may be edited and must be answered,
 * with one getter per part and flag. An instance comes from AdditionalSettingsFactory, which fills
 * it from the field's JSON with Gson or builds it with the default constructor.
 * ActionConfirmAddress reads the mandatory flags to refuse an incomplete address. Parts and flags
 * missing from the JSON keep the initializers' values.
 */
package com.cyvavik.umovandroid.component.additionalsettings;

/**
 * The address field's settings for each part of the address: whether it shows, may be edited and
 * must be answered, e.g. {"number": {"mandatory": true}, "geocoordinate": {"visible": false}}.
 * Unset, a part shows, may be edited and may stay empty.
 */
public class AdditionalSettingsAddressField {

	public static class Part {
		/**
		 * These initializers run when Gson builds a Part through its no-argument constructor, so a
		 * part given only as {"mandatory": true} still shows and may be edited.
		 */
		private boolean visible = true, editable = true, mandatory;
	}

	/**
	 * Each part starts as its own Part with defaults, so a part absent from the JSON still gives
	 * true, true and false from its getters.
	 */
	private Part street = new Part(), number = new Part(), complement = new Part(), neighborhood = new Part(), zipcode = new Part(),
			city = new Part(), state = new Part(), country = new Part(), geocoordinate = new Part();

	/**
	 * Getters go by part, then by flag; each returns the matching Part field unchanged.
	 */
	public boolean isVisibleStreet() { return street.visible; }
	public boolean isEditableStreet() { return street.editable; }
	public boolean isMandatoryStreet() { return street.mandatory; }
	public boolean isVisibleNumber() { return number.visible; }
	public boolean isEditableNumber() { return number.editable; }
	public boolean isMandatoryNumber() { return number.mandatory; }
	public boolean isVisibleComplement() { return complement.visible; }
	public boolean isEditableComplement() { return complement.editable; }
	public boolean isMandatoryComplement() { return complement.mandatory; }
	public boolean isVisibleNeighborhood() { return neighborhood.visible; }
	public boolean isEditableNeighborhood() { return neighborhood.editable; }
	public boolean isMandatoryNeighborhood() { return neighborhood.mandatory; }
	public boolean isVisibleZipcode() { return zipcode.visible; }
	public boolean isEditableZipcode() { return zipcode.editable; }
	public boolean isMandatoryZipcode() { return zipcode.mandatory; }
	public boolean isVisibleCity() { return city.visible; }
	public boolean isEditableCity() { return city.editable; }
	public boolean isMandatoryCity() { return city.mandatory; }
	public boolean isVisibleState() { return state.visible; }
	public boolean isEditableState() { return state.editable; }
	public boolean isMandatoryState() { return state.mandatory; }
	public boolean isVisibleCountry() { return country.visible; }
	public boolean isEditableCountry() { return country.editable; }
	public boolean isMandatoryCountry() { return country.mandatory; }
	public boolean isVisibleGeocoordinate() { return geocoordinate.visible; }
	public boolean isEditableGeocoordinate() { return geocoordinate.editable; }
	public boolean isMandatoryGeocoordinate() { return geocoordinate.mandatory; }
}
