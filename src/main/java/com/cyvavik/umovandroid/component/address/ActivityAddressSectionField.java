/*
 * Shows an address form whose fields come from JSON settings passed in the intent, and fills those
 * fields from one of several sources. onCreateBusiness reads the mode extra, builds the settings,
 * sets up the autocomplete search box and the search options, adds the visible boxes, and then
 * calls loadData. Depending on the mode, loadData either fills the boxes from an address passed as
 * JSON or runs a geocoordinate lookup. Later fills come from a picked suggestion or from the
 * number box's reload action. The search mode (address or zipcode) and the city/state/country
 * location context live in AppRuntime and are mirrored into SuggestedAddressAdapter, so both must
 * be changed together. onConfirmAddress hands the final answers, the adapter and the raw settings
 * JSON to ActionConfirmAddress.
 */
package com.cyvavik.umovandroid.component.address;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsAddressField;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

public class ActivityAddressSectionField extends TTActionBarActivity {

    /**
     * Values for the MODE intent extra, read in onCreateBusiness and dispatched on in loadData and
     * loadLocationFromGeocoordinate.
     */
    public static final int MANUAL_MODE = 0, LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE = 1, LOAD_LOCATION_CONTEXT_MODE = 2;
    /**
     * Keys of intent extras; MODE, the settings key and the received-address key are read in this
     * class.
     */
    public static final String MODE = "MODE", UMOVADDRESS_ADDITIONAL_SETTINGS = "UMOVADDRESS_ADDITIONAL_SETTINGS", UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD = "UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD", UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD = "UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD";
    private RadioButton searchByAddressOption, searchByZipCodeOption, loadCurrentLocation;
    private Gson gson;
    private AutoCompleteTextView searchCriteria;
    private TTTextBoxNew street, number, complement, neighborhood, zipcode, city, state, country, geocoordinate;
    private SuggestedAddressAdapter suggestedAddressAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Starts as the MODE extra (MANUAL_MODE when absent), and showCurrentLocationOption can later
     * switch it to LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE.
     */
    private int mode;
    private UMovUtils uMovUtils;
    private LinearLayout locationContextContainer;
    private TextView locationContextDescription;
    private AppRuntime appRuntime;
    private AdditionalSettingsAddressField additionalSettingsAddressField;
    /**
     * The raw settings JSON is kept alongside the parsed object because onConfirmAddress forwards
     * it unchanged to ActionConfirmAddress.
     */
    private String additionalSettingsAsJson;

    /**
     * Builds all nine boxes from the per-field editable and mandatory flags, then adds to the
     * layout only the ones marked visible, in the order of the if statements below, which is the
     * order on screen. Boxes that are hidden are still created, so the field references are never
     * null when other methods read or set their answers. The fifth constructor argument is the
     * negated mandatory flag.
     */
    private void addAddressFields() {
        LinearLayout container = (LinearLayout) findViewById(R.id.layoutFields);
        street = new TTTextBoxNew(getString(R.string.addressSectionFieldStreet), additionalSettingsAddressField.isEditableStreet(), 200, "A", !additionalSettingsAddressField.isMandatoryStreet(), null);

        // The number box has a length limit of 5 and shows a reload control that re-geocodes the
        // whole address with the typed number.
        number = new TTTextBoxNew(getString(R.string.addressSectionFieldNumber), additionalSettingsAddressField.isEditableNumber(), 5, "N", !additionalSettingsAddressField.isMandatoryNumber(), null);
        number.setMustShowReloadValue(true);
        number.setReloadValueRunnable(new Runnable() {
            @Override
            public void run() {
                reloadAddressWithNumber();
            }
        });

        complement = new TTTextBoxNew(getString(R.string.addressSectionFieldComplement), additionalSettingsAddressField.isEditableComplement(), 100, "A", !additionalSettingsAddressField.isMandatoryComplement(), null);
        neighborhood = new TTTextBoxNew(getString(R.string.addressSectionFieldNeighborhood), additionalSettingsAddressField.isEditableNeighborhood(), 100, "A", !additionalSettingsAddressField.isMandatoryNeighborhood(), null);

        // The limit of 8 matches the zipcode search length set in
        // manageSearchCriteriaOnChangeSearchMode and doSearchCriteriaInitialSettings.
        zipcode = new TTTextBoxNew(getString(R.string.addressSectionFieldZipCode), additionalSettingsAddressField.isEditableZipcode(), 8, "A", !additionalSettingsAddressField.isMandatoryZipcode(), null);

        city = new TTTextBoxNew(getString(R.string.addressSectionFieldCity), additionalSettingsAddressField.isEditableCity(), 100, "A", !additionalSettingsAddressField.isMandatoryCity(), null);
        state = new TTTextBoxNew(getString(R.string.addressSectionFieldState), additionalSettingsAddressField.isEditableState(), 100, "A", !additionalSettingsAddressField.isMandatoryState(), null);
        country = new TTTextBoxNew(getString(R.string.addressSectionFieldCountry), additionalSettingsAddressField.isEditableCountry(), 100, "A", !additionalSettingsAddressField.isMandatoryCountry(), null);
        geocoordinate = new TTTextBoxNew(getString(R.string.addressSectionFieldGeocoordinateText), additionalSettingsAddressField.isEditableGeocoordinate(), 100, "A", !additionalSettingsAddressField.isMandatoryGeocoordinate(), null);

        // Only the fields configured as visible are added to the layout
        if (additionalSettingsAddressField.isVisibleStreet())
            container.addView(street.createView(this, false));
        if (additionalSettingsAddressField.isVisibleNumber())
            container.addView(number.createView(this, false));
        if (additionalSettingsAddressField.isVisibleComplement())
            container.addView(complement.createView(this,  false));
        if (additionalSettingsAddressField.isVisibleNeighborhood())
            container.addView(neighborhood.createView(this,  false));
        if (additionalSettingsAddressField.isVisibleZipcode()) {
            container.addView(zipcode.createView(this,  false));
            // Runs only after createView and only for a visible zipcode box, so typed zipcodes are
            // limited to digits.
            zipcode.setDigitsAllowedOfEditText("0123456789");
        }
        if (additionalSettingsAddressField.isVisibleCity())
            container.addView(city.createView(this, false));
        if (additionalSettingsAddressField.isVisibleState())
            container.addView(state.createView(this,  false));
        if (additionalSettingsAddressField.isVisibleCountry())
            container.addView(country.createView(this,  false));
        if (additionalSettingsAddressField.isVisibleGeocoordinate())
            container.addView(geocoordinate.createView(this,false));
    }

    /**
     * Clears only the most specific context that is set, so each tap widens the context by one
     * level. For example, with city and state both set, the first tap clears the city and the
     * banner then shows the state. AppRuntime and the adapter are cleared together so the stored
     * context and the suggestions stay in step. The banner is refreshed last, and it hides once no
     * level is left.
     */
    private void clearLocationContext() {
        String cityContext = appRuntime.getAddressSectionFieldCityContext();
        String stateContext = appRuntime.getAddressSectionFieldStateContext();
        String countryContext = appRuntime.getAddressSectionFieldCountryContext();

        if (!TextUtils.isEmpty(cityContext)) {
            appRuntime.setAddressSectionFieldCityContext("");
            suggestedAddressAdapter.setCityContext("");
        } else if (!TextUtils.isEmpty(stateContext)) {
            appRuntime.setAddressSectionFieldStateContext("");
            suggestedAddressAdapter.setStateContext("");
        } else if (!TextUtils.isEmpty(countryContext)) {
            appRuntime.setAddressSectionFieldCountryContext("");
            suggestedAddressAdapter.setCountryContext("");
        }
        showLocationContext(true);
    }

    /**
     * Replaces every filter on the search box with a single length filter.
     */
    private void defineSearchCriteriaMaxLenght(int maxLenght) {
        InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(maxLenght)};
        searchCriteria.setFilters(filterArray);
    }

    /**
     * Must run before addAddressFields, which reads every visibility, editable and mandatory flag
     * from the parsed object.
     */
    private void loadAdditionalSettings() {
        additionalSettingsAsJson = getIntent().getStringExtra(UMOVADDRESS_ADDITIONAL_SETTINGS);
        additionalSettingsAddressField = AdditionalSettingsFactory.INSTANCE.createAdditionalSettings(AdditionalSettingsAddressField.class, additionalSettingsAsJson);
    }

    /**
     * A missing or empty extra leaves all boxes blank. Passing false makes the received zipcode
     * overwrite the box directly, without the prefix check in validateZipcode.
     */
    private void loadAddressFromAddressField() {
        String jsonUMovAddressReceivedByAddressField = getIntent().getStringExtra(UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD);
        if (!TextUtils.isEmpty(jsonUMovAddressReceivedByAddressField)) {
            UMovAddress addressReceivedByAddressField = gson.fromJson(jsonUMovAddressReceivedByAddressField, UMovAddress.class);
            fillFieldsFromUMovAddress(addressReceivedByAddressField, false);
        }
    }

    /**
     * Mode values other than these three load nothing. Both geocoordinate modes share one path,
     * which picks its flag from mode.
     */
    private void loadData() {
        switch (mode) {
            case MANUAL_MODE:
                loadAddressFromAddressField();
                break;
            case LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE:
            case LOAD_LOCATION_CONTEXT_MODE:
                loadLocationFromGeocoordinate();
                break;
        }
    }

    /**
     * The only difference between the two branches is the boolean given to
     * ActionLoadAddressFromGeoCoordinates: true in geocoordinate mode, false in location-context
     * mode.
     */
    private void loadLocationFromGeocoordinate() {
        switch (mode) {
            case LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE:
                new ActionLoadAddressFromGeoCoordinates(this, true, suggestedAddressAdapter).executeOnCurrentThread();
                break;
            case LOAD_LOCATION_CONTEXT_MODE:
                new ActionLoadAddressFromGeoCoordinates(this, false, suggestedAddressAdapter).executeOnCurrentThread();
                break;
        }
    }

    /**
     * Sets the initial option before any listener is attached, so these setChecked calls do not
     * trigger the select handlers. In geocoordinate mode this keeps the lookup from running here;
     * loadData runs it once, later. A stored search mode other than 0 or 1 leaves no option
     * checked.
     */
    private void manageSearchOptions() {
        if (mode == LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE) {
            showCurrentLocationOption();
            loadCurrentLocation.setChecked(true);
        } else {
            switch (appRuntime.getAddressSectionFieldSearchMode()) {
                case 0:
                    searchByAddressOption.setChecked(true);
                    manageSearchCriteriaOnChangeSearchMode(0);
                    showLocationContext(true);
                    break;
                case 1:
                    searchByZipCodeOption.setChecked(true);
                    manageSearchCriteriaOnChangeSearchMode(1);
                    showLocationContext(false);
                    break;
            }
        }
        // Each listener ignores unchecked events, so when one handler unchecks the other options
        // the calls that follow have no effect.
        searchByAddressOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectAddressOption(isChecked);
            }
        });

        searchByZipCodeOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectZipcodeOption(isChecked);
            }
        });

        loadCurrentLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectLoadCurrentLocationOption(isChecked);
            }
        });
    }

    /**
     * Switching to address search saves mode 0 in both AppRuntime and the adapter, resets the
     * search box to a 200-character text input, and shows the location context again.
     */
    private void onSelectAddressOption(boolean isChecked) {
        if (isChecked) {
            searchCriteria.setVisibility(View.VISIBLE);
            searchByZipCodeOption.setChecked(false);
            loadCurrentLocation.setChecked(false);
            appRuntime.setAddressSectionFieldSearchMode(0);
            suggestedAddressAdapter.setSearchMode(0);
            manageSearchCriteriaOnChangeSearchMode(0);
            showLocationContext(true);
        }
    }

    /**
     * showCurrentLocationOption must run first, because it sets mode to
     * LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE, and the switch in loadLocationFromGeocoordinate reads
     * that value to pass true. The stored search mode in AppRuntime is left unchanged.
     */
    private void onSelectLoadCurrentLocationOption(boolean isChecked) {
        if (isChecked) {
            showCurrentLocationOption();
            loadLocationFromGeocoordinate();
        }
    }

    /**
     * Zipcode search saves mode 1, switches the box to an 8-character numeric input, and hides the
     * location context banner.
     */
    private void onSelectZipcodeOption(boolean isChecked) {
        if (isChecked) {
            searchCriteria.setVisibility(View.VISIBLE);
            searchByAddressOption.setChecked(false);
            loadCurrentLocation.setChecked(false);
            appRuntime.setAddressSectionFieldSearchMode(1);
            suggestedAddressAdapter.setSearchMode(1);
            manageSearchCriteriaOnChangeSearchMode(1);
            showLocationContext(false);
        }
    }

    /**
     * Joins the current answers with commas, e.g. "Main St,10,Centro,Springfield,SP,Brazil". Empty
     * answers leave empty slots such as ",,". Geocoding runs in the background and the fields are
     * filled on this thread when it ends. Only the first result is used, and nothing changes when
     * there is no result.
     */
    private void reloadAddressWithNumber() {
        String addressToFetch = street.getAnswer() + "," + number.getAnswer() + "," + neighborhood.getAnswer() + "," + city.getAnswer() + "," + state.getAnswer() + "," + country.getAnswer();
        GeocoderAsyncTaskByAddress geocoderAsyncTaskByAddress = new GeocoderAsyncTaskByAddress(this) {
            @Override
            protected void onPostExecute(List<UMovAddress> addressesWithNumber) {
                try {
                    if (addressesWithNumber != null && !addressesWithNumber.isEmpty()) {
                        UMovAddress addressForFill = addressesWithNumber.get(0);
                        // The geocoded result's complement is replaced by the one the user typed,
                        // so the fill below does not overwrite it.
                        addressForFill.setComplement(complement.getAnswer());
                        // Passing true sends the zipcode through validateZipcode, which keeps the
                        // user's zipcode unless the geocoded one extends it.
                        fillFieldsFromUMovAddress(addressForFill, true);
                    }
                } catch (Exception e) {
                    // Reloading is optional; failures are ignored
                }
            }
        };
        geocoderAsyncTaskByAddress.execute(addressToFetch);
    }

    /**
     * Hides the search box and the context banner, and changes mode, which later calls to
     * loadLocationFromGeocoordinate depend on.
     */
    private void showCurrentLocationOption() {
        searchCriteria.setVisibility(View.GONE);
        locationContextContainer.setVisibility(View.GONE);
        mode = LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE;
    }

    /**
     * The first non-empty level wins, checked in the order city, state, country. For example, with
     * city "Springfield" the banner reads the title, then "Springfield (City)" using the city
     * label. The country text gets no label suffix, and false always hides the banner.
     */
    private void showLocationContext(boolean showLocationContext) {
        if (showLocationContext) {
            String cityContext = appRuntime.getAddressSectionFieldCityContext();
            String stateContext = appRuntime.getAddressSectionFieldStateContext();
            String countryContext = appRuntime.getAddressSectionFieldCountryContext();

            if (!TextUtils.isEmpty(cityContext)) {
                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.addressSectionFieldLocationContextTitle) + " " +  cityContext + " (" + getString(R.string.addressSectionFieldCity) + ")");
            } else if (!TextUtils.isEmpty(stateContext)) {
                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.addressSectionFieldLocationContextTitle) + " " + stateContext + " (" + getString(R.string.addressSectionFieldState) + ")");
            } else if (!TextUtils.isEmpty(countryContext)) {
                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.addressSectionFieldLocationContextTitle) + " " + countryContext);
            } else {
                locationContextContainer.setVisibility(View.GONE);
            }
        } else {
            locationContextContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether the geocoded zipcode may replace the user's answer. An answer that is empty
     * or shorter than five characters is always replaced, with "" when there is no geocoded
     * zipcode. A longer answer is replaced only when its first five characters match the geocoded
     * ones and the geocoded digits are longer. Answer "12345" with geocoded "12345-678" becomes
     * "12345678". Answer "12345678" is kept, because 8 is not greater than 8. A geocoded
     * "54321-000" has a different prefix, so the answer is kept.
     */
    private void validateZipcode(UMovAddress addressForFill) {

        String zipcodeAnswer = zipcode.getAnswer();
        boolean mustFillZipcode = false;

        // Check if can compare zipcode
        if (!TextUtils.isEmpty(zipcodeAnswer) && zipcodeAnswer.length() >= 5) {

            // Get 5 initial digits
            String zipcodeShortAnswer = zipcodeAnswer.substring(0, 5);

            // Stays empty when the geocoded zipcode is missing or shorter than five characters, so
            // the prefix test below fails and the answer is kept. Because && is short-circuited,
            // getZipcodeWithOnlyNumbers is then never called with a null zipcode.
            String zipcodeIncompleteShortFromAddress = "";
            String zipcodeFromAddress = addressForFill.getZipCode();
            // Check if can compare address zipcode
            if (!TextUtils.isEmpty(zipcodeFromAddress) && zipcodeFromAddress.length() >= 5) {
                // Get 5 initial digits
                zipcodeIncompleteShortFromAddress = zipcodeFromAddress.substring(0, 5);
            }

            // Check if address zipcode has the same prefix and is longer
            if (zipcodeShortAnswer.equals(zipcodeIncompleteShortFromAddress) && getZipcodeWithOnlyNumbers(zipcodeFromAddress).length() > zipcodeAnswer.length())
                mustFillZipcode = true;
        } else {
            mustFillZipcode = true;
        }

        if (mustFillZipcode) {
            try {
                // The null and empty check happens before getZipcodeWithOnlyNumbers, which would
                // throw on null.
                zipcode.setAnswer(!TextUtils.isEmpty(addressForFill.getZipCode()) ? getZipcodeWithOnlyNumbers(addressForFill.getZipCode()) : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The initial length limit and adapter search mode follow the search mode stored in
     * AppRuntime. Any value other than 0 or 1 sets neither. The adapter is attached last, after
     * its mode is set. Picking a suggestion fills every box from it, and its zipcode overwrites
     * the box.
     */
    public void doSearchCriteriaInitialSettings() {
        searchCriteria.setHint(getResources().getString(R.string.addressSectionFieldSearchHintAddress));
        searchCriteria.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_search, 0, 0, 0);

        searchCriteria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UMovAddress addressForFill = (UMovAddress) parent.getItemAtPosition(position);
                fillFieldsFromUMovAddress(addressForFill, false);
            }
        });

        switch (appRuntime.getAddressSectionFieldSearchMode()) {
            case 0:
                defineSearchCriteriaMaxLenght(200);
                suggestedAddressAdapter.setSearchMode(0);
                break;
            case 1:
                defineSearchCriteriaMaxLenght(8);
                suggestedAddressAdapter.setSearchMode(1);
                break;
        }
        searchCriteria.setAdapter(suggestedAddressAdapter);
    }

    /**
     * Clears the search text first, then copies each address part into its box, using "" for null
     * or empty parts. When isSearchNumber is true, the zipcode is decided by validateZipcode;
     * otherwise it is overwritten with the hyphen removed. If any setAnswer throws, the exception
     * is swallowed, so the boxes filled before it keep their new values and the later ones keep
     * their old values.
     */
    public void fillFieldsFromUMovAddress(UMovAddress addressForFill, boolean isSearchNumber) {
        searchCriteria.setText("");
        try {
            street.setAnswer(TextUtils.isEmpty(addressForFill.getStreet()) ? "" : addressForFill.getStreet());
            number.setAnswer(TextUtils.isEmpty(addressForFill.getStreetNumber()) ? "" : addressForFill.getStreetNumber());
            complement.setAnswer(TextUtils.isEmpty(addressForFill.getComplement()) ? "" : addressForFill.getComplement());
            neighborhood.setAnswer(TextUtils.isEmpty(addressForFill.getNeighborhood()) ? "" : addressForFill.getNeighborhood());
            if (isSearchNumber) {
                // Verify if the geocoded address has a more complete zipcode
                validateZipcode(addressForFill);
            } else {
                zipcode.setAnswer(TextUtils.isEmpty(addressForFill.getZipCode()) ? "" : getZipcodeWithOnlyNumbers(addressForFill.getZipCode()));
            }
            city.setAnswer(TextUtils.isEmpty(addressForFill.getCity()) ? "" : addressForFill.getCity());
            state.setAnswer(TextUtils.isEmpty(addressForFill.getState()) ? "" : addressForFill.getState());
            country.setAnswer(TextUtils.isEmpty(addressForFill.getCountry()) ? "" : addressForFill.getCountry());
            geocoordinate.setAnswer(!TextUtils.isEmpty(addressForFill.getGeocoordinate()) ? addressForFill.getGeocoordinate() : "");
        } catch (Exception e) {
            // Failures while filling the fields are ignored
        }
    }

    /**
     * Removes only the first hyphen and keeps every other character. "12345-678" becomes
     * "12345678", and "12.345-678" becomes "12.345678". Input without a hyphen is returned as is.
     * Null input throws, which is why callers check for empty first.
     */
    public String getZipcodeWithOnlyNumbers(String zipcodeWithOrWithoutHiphen) {
        String zipcodeWithOnlyNumber;
        if (zipcodeWithOrWithoutHiphen.contains("-")) {
            zipcodeWithOnlyNumber = zipcodeWithOrWithoutHiphen.substring(0, zipcodeWithOrWithoutHiphen.indexOf("-"));
            zipcodeWithOnlyNumber += zipcodeWithOrWithoutHiphen.substring(zipcodeWithOrWithoutHiphen.indexOf("-") + 1, zipcodeWithOrWithoutHiphen.length());
            return zipcodeWithOnlyNumber;
        } else {
            return zipcodeWithOrWithoutHiphen;
        }
    }

    /**
     * Clears the text and closes the keyboard before changing the length filter, input type and
     * hint. Mode 0 allows 200 characters of text. Mode 1 allows 8 characters with a numeric
     * keyboard, matching the zipcode box limit. Other values change only the text and the
     * keyboard.
     */
    public void manageSearchCriteriaOnChangeSearchMode(int searchMode) {
        searchCriteria.setText("");
        uMovUtils.closeKeyboard(searchCriteria, inputMethodManager);
        switch (searchMode) {
            case 0:
                defineSearchCriteriaMaxLenght(200);
                searchCriteria.setInputType(InputType.TYPE_CLASS_TEXT);
                searchCriteria.setHint(getString(R.string.addressSectionFieldSearchHintAddress));
                break;
            case 1:
                defineSearchCriteriaMaxLenght(8);
                searchCriteria.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchCriteria.setHint(getString(R.string.addressSectionFieldSearchHintZipcode));
                break;
        }
    }

    /**
     * Reads all nine answers, including those of hidden boxes, and passes them with the adapter
     * and the raw settings JSON to ActionConfirmAddress.
     */
    public void onConfirmAddress(View view) {
        String streetText = street.getAnswer();
        String numberText = number.getAnswer();
        String complementText = complement.getAnswer();
        String neighborhoodText = neighborhood.getAnswer();
        String zipcodeText = zipcode.getAnswer();
        String cityText = city.getAnswer();
        String stateText = state.getAnswer();
        String countryText = country.getAnswer();
        String geoCoordinateText = geocoordinate.getAnswer();
        ActionConfirmAddress actionConfirmAddress = new ActionConfirmAddress(this, streetText, numberText, complementText, neighborhoodText, zipcodeText, cityText, stateText, countryText, geoCoordinateText, suggestedAddressAdapter, additionalSettingsAsJson);
        actionConfirmAddress.execute();
    }

    /**
     * The order of these steps matters. appRuntime and the adapter must exist before
     * doSearchCriteriaInitialSettings and manageSearchOptions use them. mode must be read before
     * manageSearchOptions. The settings must be loaded before addAddressFields. loadData runs
     * last, because it fills the boxes that addAddressFields creates.
     */
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_section_field);

        setActionBarBackButton(LanguageService.getValue(this, "general.back"), new ActionBack(this));
        appRuntime = new AppRuntime(this);
        uMovUtils = new UMovUtils(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        suggestedAddressAdapter = new SuggestedAddressAdapter(this);
        // The adapter starts with the location context that AppRuntime holds, so suggestions honor
        // the context shown in the banner.
        suggestedAddressAdapter.setCityContext(appRuntime.getAddressSectionFieldCityContext());
        suggestedAddressAdapter.setStateContext(appRuntime.getAddressSectionFieldStateContext());
        suggestedAddressAdapter.setCountryContext(appRuntime.getAddressSectionFieldCountryContext());
        gson = new Gson();
        searchByAddressOption = (RadioButton) findViewById(R.id.optionSearchByAddress);
        searchByZipCodeOption = (RadioButton) findViewById(R.id.optionSearchByZipcode);
        loadCurrentLocation = (RadioButton) findViewById(R.id.optionSearchByCurrentLocation);
        SegmentedGroup segmented = (SegmentedGroup) findViewById(R.id.segmentedGroup);
        int red = ContextCompat.getColor(this, R.color.my_color_title_subtitle_action_bar);
        segmented.setTintColor(red);
        searchCriteria = (AutoCompleteTextView) findViewById(R.id.searchCriteria);
        locationContextContainer = (LinearLayout) findViewById(R.id.locationContextContainer);
        locationContextDescription = (TextView) findViewById(R.id.locationContextDescription);
        ImageView clearLocationContextImageView = (ImageView) findViewById(R.id.imageViewClearLocationContext);
        clearLocationContextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLocationContext();
            }
        });
        mode = getIntent().getIntExtra(MODE, MANUAL_MODE);
        loadAdditionalSettings();
        doSearchCriteriaInitialSettings();
        manageSearchOptions();
        addAddressFields();
        super.configureFloatingActionButtonOnView(R.id.action_save, "icon_check");
        loadData();
    }

}
