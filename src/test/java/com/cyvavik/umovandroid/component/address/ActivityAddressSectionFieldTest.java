/*
 * Tests the address field and ActivityAddressSectionField, the editor it opens, with the platform
 * geocoder replaced by the HostGeocoder shadow. openEditor starts the editor from an intent
 * carrying a mode and an optional address JSON, then makes its window visible and focused. Tests
 * type into the search box, wait for its drop-down, tap suggestions from the popup window and fill
 * parts. The editor's result is fed back to the field component.
 */
package com.cyvavik.umovandroid.component.address;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.HostGeocoder;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The address field and its editor, whose geocoder answers from the stand-in's addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class ActivityAddressSectionFieldTest {

	/**
	 * Child indices in layoutFields of the number, zip code and city rows.
	 */
	private static final int NUMBER = 1, ZIPCODE = 4, CITY = 5;

	private ActivityAddressSectionField openEditor(Intent intent) {
		// Focusing the window and marking it visible lets the search box's suggestion popup open,
		// which search() waits for.
		ActivityAddressSectionField editor = Robolectric.buildActivity(ActivityAddressSectionField.class, intent).setup().windowFocusChanged(true).get();
		editor.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	private ActivityAddressSectionField openEditor(int mode, String address) {
		return openEditor(new Intent(RuntimeEnvironment.getApplication(), ActivityAddressSectionField.class)
				.putExtra(ActivityAddressSectionField.MODE, mode).putExtra(ActivityAddressSectionField.UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD, address));
	}

	private static EditText part(Activity editor, int index) {
		return ((LinearLayout) editor.findViewById(R.id.layoutFields)).getChildAt(index).findViewById(R.id.edit_text_answer);
	}

	/** Types the search and waits for the geocoder's suggestions in the drop-down. */
	private static AutoCompleteTextView search(Activity editor, String text, final int suggestions) throws Exception {
		final AutoCompleteTextView search = editor.findViewById(R.id.searchCriteria);
		search.requestFocus();
		search.setText(text);
		// Waits until the popup is open and the adapter holds exactly the expected number of
		// suggestions.
		waitFor(() -> search.isPopupShowing() && search.getAdapter().getCount() == suggestions);
		return search;
	}

	/** Taps the n-th suggestion of the drop-down. */
	private static void pickSuggestion(int n) {
		shadowOf(Looper.getMainLooper()).idle();
		// The suggestions show in a separate popup window. This scans all window views for a shown
		// one with text1 rows; the parent of a text1 row is the popup's ListView.
		for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window.isShown() && window.findViewById(android.R.id.text1) != null) {
				android.widget.ListView list = (android.widget.ListView) window.findViewById(android.R.id.text1).getParent();
				// n is 1-based, so the clicked position is n - 1.
				list.performItemClick(list.getChildAt(n - 1), n - 1, 0);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addressFieldOpensTheEditorWhichFindsTheAddressByZipAndHandsBackTheConfirmedOne() throws Exception {
		TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The additional settings mark the number part as mandatory.
		Field field = new Gson().fromJson("{fieldType: 'AD', description: 'Billing address', editable: true, inputMethod: 0,"
				+ " additionalSettings: '{\"number\": {\"mandatory\": true}}'}", Field.class);
		TTComponent address = ComponentsFactory.getInstance().makeComponent(field, page, TaskExecutionManager.getInstance());
		TaskExecutionManager.getInstance().setCurrentComponents(new java.util.ArrayList<TTComponent>(Collections.singletonList(address)));
		page.addContentView(address.createView(page, false), new LinearLayout.LayoutParams(-1, -2));
		page.findViewById(R.id.include_address_icon_ib).performClick();
		ActivityAddressSectionField editor = openEditor(startedBy(page));

		editor.onConfirmAddress(null);
		// Confirming with the number still empty shows the mandatory-field message naming Number;
		// it is dismissed before continuing.
		waitForMessage(editor.getString(R.string.messageMandatoryFieldError) + " Number").dismiss();
		editor.findViewById(R.id.optionSearchByZipcode).performClick();
		// Searching by the full zip returns a single suggestion, and picking it fills the parts
		// except the number.
		search(editor, "90160090", 1);
		pickSuggestion(1);
		part(editor, NUMBER).setText("1000");
		editor.onConfirmAddress(null);
		waitFor(editor::isFinishing);

		address.onActivityResult(shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("Avenida Ipiranga, 1000, Azenha, 90160090, Porto Alegre, RS, Brazil", address.getAnswerExternalValue());
		// The answer is UMovAddress JSON that carries the geocoordinate of the confirmed address.
		assertEquals("-30.052,-51.215", new Gson().fromJson(address.getAnswer(), UMovAddress.class).getGeocoordinate());
	}

	@Test
	public void reloadWithTheNumberCompletesATypedZipOnlyWithALongerOneOfTheSamePrefix() throws Exception {
		// Each pair is a typed zip and the zip expected after reload. A 5-digit prefix is
		// completed to the longer zip sharing it, a full zip stays as typed, and a prefix with no
		// longer match stays too.
		String[][] typedAndKept = {{"90010", "90010150"}, {"90010000", "90010000"}, {"91234", "91234"}};
		for (String[] zip : typedAndKept) {
			ActivityAddressSectionField editor = openEditor(ActivityAddressSectionField.MANUAL_MODE,
					"{street: 'Rua Nova', streetNumber: '5', neighborhood: 'Centro', zipCode: '" + zip[0] + "', city: 'Porto Alegre', state: 'RS', country: 'Brazil'}");
			((View) part(editor, NUMBER).getParent().getParent()).findViewById(R.id.include_address_icon_ib).performClick();
			// Geocoding runs in the background: once the task queued after it runs, the fill is posted
			boolean[] geocoded = {false};
			// SERIAL_EXECUTOR runs tasks one at a time in order, so this flag flips only after the
			// queued geocoding task has run.
			android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> geocoded[0] = true);
			waitFor(() -> geocoded[0]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(zip[1], part(editor, ZIPCODE).getText().toString());
		}
	}

	@Test
	public void currentLocationFillsTheWholeAddressOrOnlyItsContextWhichNarrowsTheAddressSearchUntilCleared() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-30.0302);
		location.setLongitude(-51.2204);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);

		ActivityAddressSectionField whole = openEditor(ActivityAddressSectionField.LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE, null);
		// The whole-address mode fills every part from the location, including zip and number.
		waitFor(() -> part(whole, ZIPCODE).getText().toString().equals("90010150"));
		assertEquals("5", part(whole, NUMBER).getText().toString());

		ActivityAddressSectionField context = openEditor(ActivityAddressSectionField.LOAD_LOCATION_CONTEXT_MODE, null);
		waitFor(() -> part(context, CITY).getText().toString().equals("Porto Alegre"));
		// The context mode fills the city but leaves the zip empty.
		assertEquals("", part(context, ZIPCODE).getText().toString());
		context.findViewById(R.id.optionSearchByZipcode).performClick();
		// Switching to zip search and back to address search shows the banner naming the city as
		// the search context.
		context.findViewById(R.id.optionSearchByAddress).performClick();
		TextView banner = context.findViewById(R.id.locationContextDescription);
		assertEquals("Searching in Porto Alegre (City)", banner.getText().toString());
		// Within the city context the search finds two suggestions.
		search(context, "Rua Nova", 2);
		for (int clear = 0; clear < 3; clear++)
			context.findViewById(R.id.imageViewClearLocationContext).performClick();
		// After three clears the banner is hidden, and a search without context finds three
		// suggestions.
		assertFalse(banner.isShown());
		search(context, "Rua Nov", 3);
	}
}
