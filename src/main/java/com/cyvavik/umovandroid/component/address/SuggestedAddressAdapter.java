package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import com.cyvavik.umovandroid.util.AppRuntime;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses suggested for the text typed in the search box, found by the geocoder as the user
 * types. Search mode 0 takes the text as an address, narrowed by the location context that is set
 * (city, state, country); mode 1 takes it as a ZIP code.
 */
public class SuggestedAddressAdapter extends ArrayAdapter<UMovAddress> {

	private int searchMode;
	private String cityContext, stateContext, countryContext;
	private final GeocoderAsyncTaskByAddress geocoder;

	public SuggestedAddressAdapter(Context context) {
		super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<UMovAddress>());
		geocoder = new GeocoderAsyncTaskByAddress(context);
	}

	public void setSearchMode(int searchMode) {
		this.searchMode = searchMode;
	}

	public void setCityContext(String cityContext) {
		this.cityContext = cityContext;
	}

	public void setStateContext(String stateContext) {
		this.stateContext = stateContext;
	}

	public void setCountryContext(String countryContext) {
		this.countryContext = countryContext;
	}

	/** Narrows the searches, now and on the next screens, to the city, state and country of the address. */
	public void keepLocationContext(UMovAddress address) {
		AppRuntime appRuntime = new AppRuntime(getContext());
		appRuntime.setAddressSectionFieldCityContext(cityContext = address.getCity());
		appRuntime.setAddressSectionFieldStateContext(stateContext = address.getState());
		appRuntime.setAddressSectionFieldCountryContext(countryContext = address.getCountry());
	}

	/** The text to geocode: the typed one, and in address mode the context after it. */
	public String getTextToSearch(String typed) {
		List<String> parts = new ArrayList<String>();
		parts.add(typed);
		if (searchMode == 0) {
			for (String context : new String[]{cityContext, stateContext, countryContext}) {
				if (!TextUtils.isEmpty(context)) {
					parts.add(context);
				}
			}
		}
		return TextUtils.join(",", parts);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			// Runs on the filter's own thread
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<UMovAddress> found = TextUtils.isEmpty(constraint) ? new ArrayList<UMovAddress>() : geocoder.findAddresses(getTextToSearch(constraint.toString()));
				results.values = found;
				results.count = found.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				clear();
				if (results.values != null) {
					addAll((List<UMovAddress>) results.values);
				}
				notifyDataSetChanged();
			}
		};
	}
}
