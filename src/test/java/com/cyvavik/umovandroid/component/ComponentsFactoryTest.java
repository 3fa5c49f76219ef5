/*
 * Builds each field kind from a JSON field, drives its view, and checks its answer. The JSON is
 * parsed with Gson, stored and reloaded through FieldDAO, and turned into a component by
 * ComponentsFactory. That component becomes the only current component of the TaskExecutionManager
 * singleton, and its view is added to the test page. The test then drives that view through
 * Robolectric shadows and reads getAnswer, getAnswerExternalValue or getAnswerListValue. The
 * shared activity field is rebuilt in setUp, and again mid-test whenever a second component needs
 * a page of its own. Media, document and signature fields round-trip through the activity they
 * start and onActivityResult.
 */
package com.cyvavik.umovandroid.component;

import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.lib.TTActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Each kind of field as ComponentsFactory builds it from a synced field: what it answers. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsFactoryTest {

	/**
	 * Gives show() an empty page: a LinearLayout that show() finds by its android.R.id.list id and
	 * appends component views to.
	 */
	public static class TestActivity extends TTActivity {
		@Override
		public void onCreateBusiness(Bundle savedInstanceState) {
			LinearLayout page = new LinearLayout(this);
			page.setId(android.R.id.list);
			setContentView(page);
		}
	}

	private TestActivity activity;

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, so the page's content view
		// exists before any show() call.
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	/** The component of a field as the sync stores it, with its view on the page. */
	private TTComponent show(String fieldJson) {
		Field field = new Gson().fromJson(fieldJson, Field.class);
		// Storing the field and reloading it by id hands the factory the field as the DAO returns
		// it, not the object Gson just parsed.
		new com.cyvavik.umovandroid.dao.FieldDAO(activity).create(field);
		field = new com.cyvavik.umovandroid.dao.FieldDAO(activity).retrieveById(field.getId()).getFirstElementFromQueryResult();
		TTComponent component = ComponentsFactory.getInstance().makeComponent(field, activity, TaskExecutionManager.getInstance());
		// Collections.singletonList is immutable, so it is copied into an ArrayList before being
		// handed to the manager as its current components.
		TaskExecutionManager.getInstance().setCurrentComponents(new java.util.ArrayList<TTComponent>(java.util.Collections.singletonList(component)));
		((LinearLayout) activity.findViewById(android.R.id.list)).addView(component.createView(activity, false));
		// Runs whatever creating and adding the view posted to the main looper, so the view is
		// settled before the test clicks or reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return component;
	}

	/** The options list of the list dialog, once it shows. */
	private ListView listDialogOptions() throws Exception {
		// Polls until the latest dialog is showing and its list view is inflated; a dialog that is
		// still opening would return null from findViewById.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems) != null);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems);
		// Makes the ListView build its child rows from the adapter without a layout pass, so
		// getChildAt(i) returns a row the tests can click.
		shadowOf(list).populateItems();
		return list;
	}

	/**
	 * Clicks every row whose item prints exactly as the option; if no row matches, nothing is
	 * clicked and the later waitFor is what fails.
	 */
	private void pickInListDialog(String option) throws Exception {
		ListView list = listDialogOptions();
		for (int i = 0; i < list.getCount(); i++) {
			// Compares String.valueOf of the adapter item, so the option must match how the item
			// prints, such as a description like Worn rather than its code.
			if (option.equals(String.valueOf(list.getItemAtPosition(i)))) {
				shadowOf(list).performItemClick(i);
			}
		}
	}

	@Test
	public void textAnswersWhatIsTypedUpToTheFieldSize() {
		TTComponent text = show("{fieldType: 'A', description: 'Serial', fieldSize: 5}");
		((EditText) activity.findViewById(R.id.edit_text_answer)).setText("AB-12345");
		// With fieldSize 5, the eight typed characters are cut to the first five: AB-12345 becomes
		// AB-12.
		assertEquals("AB-12", text.getAnswer());
	}

	@Test
	public void numberTakesASignedDecimalWhenTheFieldHasDecimals() {
		TTComponent number = show("{fieldType: 'N', description: 'Pressure', fieldSize: 5, decimalSize: 2}");
		EditText editText = activity.findViewById(R.id.edit_text_answer);
		// A decimalSize above zero is expected to add both the signed and the decimal flags to the
		// numeric input class, which allows a value such as -3.25.
		assertEquals(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED
				| android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL, editText.getInputType());
		editText.setText("-3.25");
		assertEquals("-3.25", number.getAnswer());
	}

	@Test
	public void datePickedInItsDialogIsAnsweredAsYearMonthDay() {
		TTComponent date = show("{fieldType: 'D', description: 'Visit date'}");
		activity.findViewById(R.id.button_date_new).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month index 2 is the third month and appears as 03
		// in the answer.
		dialog.updateDate(2024, 2, 31);
		// The positive button fires the date-set callback; idling the looper lets its posted work
		// reach the component before the answer is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-03-31", date.getAnswer());
	}

	@Test
	public void timePickedInItsDialogIsAnsweredAsHoursAndMinutes() {
		TTComponent time = show("{fieldType: 'T', description: 'Arrival time'}");
		activity.findViewById(R.id.button_time).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hour 7 and minute 5 are each zero-padded to two digits, giving 07:05.
		dialog.updateTime(7, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("07:05", time.getAnswer());
	}

	@Test
	public void logicAnswersTrueOrFalseAndNothingBeforeAChoice() throws Exception {
		TTComponent logic = show("{fieldType: 'B', description: 'Working'}");
		// Before either radio is chosen the answer is the empty string, not false.
		assertEquals("", logic.getAnswer());
		activity.findViewById(R.id.radio_logic_yes).performClick();
		assertEquals("true", logic.getAnswer());
		// setAnswer accepts upper-case FALSE, and the answer comes back lower case.
		logic.setAnswer("FALSE");
		assertEquals("false", logic.getAnswer());
	}

	@Test
	public void labelShowsAndAnswersItsText() {
		TTComponent label = show("{fieldType: 'E', description: 'Check the valve before starting'}");
		assertEquals("Check the valve before starting", ((TextView) activity.findViewById(R.id.label)).getText().toString());
		assertEquals("Check the valve before starting", label.getAnswer());
	}

	@Test
	public void singleListAnswersTheCodeOfTheOptionPickedInItsDialog() throws Exception {
		// listData holds code=description pairs split by semicolons, so Worn carries code 2.
		TTComponent list = show("{fieldType: 'L', description: 'Condition', acceptNull: true, listData: '1=Good;2=Worn;3=Broken'}");
		activity.findViewById(R.id.button_list).performClick();
		pickInListDialog("Worn");
		// The pick is handled off the UI thread, and the button shows it on the UI thread after
		waitFor(() -> "Worn".equals(((Button) activity.findViewById(R.id.button_list)).getText().toString()));
		assertEquals("2", list.getAnswer());
		assertEquals("Worn", list.getAnswerExternalValue());
	}

	@Test
	public void multipleListAnswersTheTickedOptionsAndThosePickedInItsSearchDialog() throws Exception {
		TTComponent list = show("{fieldType: 'L', listType: 'M', description: 'Parts', listData: '10=Valve;20=Gasket;30=Hose'}");
		LinearLayout rows = activity.findViewById(R.id.containerCheckBoxMultipleList);
		// Row index 2 is the third option, Hose with code 30, ticked directly on the page.
		rows.getChildAt(2).findViewById(R.id.fieldTtMultipleListItemCheckBox).performClick();

		activity.findViewById(R.id.showDataToSearch).performClick();
		ListView options = listDialogOptions();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Ticks the first option in the search dialog, Valve with code 10; the finalize button
		// then applies the dialog's picks to the field.
		options.getChildAt(0).findViewById(R.id.item_check).performClick();
		dialog.findViewById(R.id.buttonFinalizeSelection).performClick();

		waitFor(() -> list.getAnswerListValue().size() == 2);
		List<SimpleModel> answer = list.getAnswerListValue();
		// The answer follows the list's order, Valve then Hose, and not the order the picks were
		// made in.
		assertEquals("10", answer.get(0).getAlternativeId());
		assertEquals("Valve", answer.get(0).getDescription());
		assertEquals("30", answer.get(1).getAlternativeId());
		// An option picked in the search dialog also ticks its own row on the page.
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.fieldTtMultipleListItemCheckBox)).isChecked());
		// A multiple list answers through getAnswerListValue, and its plain answer stays empty.
		assertEquals("", list.getAnswer());
	}

	@Test
	public void multipleListSearchKeepsThePicksMadeInEachFilterAndDropsThoseUncheckedAfter() throws Exception {
		TTComponent list = show("{fieldType: 'L', listType: 'M', description: 'Parts', listData: '10=Valve;20=Gasket;30=Hose'}");
		activity.findViewById(R.id.showDataToSearch).performClick();
		listDialogOptions();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText search = dialog.findViewById(R.id.editTextSearch);
		// Filter v leaves only Valve, because Gasket and Hose contain no v, so child 0 is Valve
		// and it is ticked.
		search.setText("v");
		listDialogOptions().getChildAt(0).findViewById(R.id.item_check).performClick();
		search.setText("va");
		// Narrowing to va and clearing back to the full list keeps Valve ticked. The next click on
		// child 0 unticks it, and child 2 ticks Hose, leaving only code 30.
		search.setText("");
		listDialogOptions().getChildAt(0).findViewById(R.id.item_check).performClick();
		listDialogOptions().getChildAt(2).findViewById(R.id.item_check).performClick();
		dialog.findViewById(R.id.buttonFinalizeSelection).performClick();
		waitFor(() -> list.getAnswerListValue().size() == 1);
		assertEquals("30", list.getAnswerListValue().get(0).getAlternativeId());
	}

	@Test
	public void multipleListShowsItsOptionsByItsOrderColumnOrShuffledAsTheFieldSays() {
		// The # row names the columns Tool and Order. Sorting on Order values 10, 2 and 9 gives
		// Gauge, Torch, Wrench, a numeric order; a text order would put 10 first.
		TTList ordered = (TTList) show("{fieldType: 'L', listType: 'M', description: 'Tools', orderColumn: 'Order', listData: '#=Tool|Order;1=Wrench|10;2=Gauge|2;3=Torch|9'}");
		assertEquals("\n[  ] Gauge\n[  ] Torch\n[  ] Wrench", ordered.getFormattedListElementsWithAnswer());

		// A fresh page keeps the second list's views apart from the first, whose rows share the
		// same ids and would be found first by findViewById.
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		TTList shuffled = (TTList) show("{fieldType: 'L', listType: 'M', description: 'Spots', shuffleOptions: true, listData: 'A=A;B=B;C=C;D=D;E=E;F=F;G=G;H=H;I=I;J=J'}");
		// Stripping each row's prefix leaves the ten letters in the order shown.
		String shown = shuffled.getFormattedListElementsWithAnswer().replace("\n[  ] ", "");
		char[] options = shown.toCharArray();
		java.util.Arrays.sort(options);
		// Once sorted, the letters must be exactly A to J, so the shuffle neither lost nor
		// duplicated an option.
		assertEquals("ABCDEFGHIJ", new String(options));
		assertFalse(shown.equals("ABCDEFGHIJ"));
		// A row ticked answers its own option: code, description and object id moved together
		((LinearLayout) activity.findViewById(R.id.containerCheckBoxMultipleList)).getChildAt(0).findViewById(R.id.fieldTtMultipleListItemCheckBox).performClick();
		SimpleModel ticked = shuffled.getAnswerListValue().get(0);
		// Row 0 shows the first letter of the shuffled string, so its ticked option must carry
		// that letter as code, description and object id.
		String first = shown.substring(0, 1);
		assertEquals(java.util.Arrays.asList(first, first, first), java.util.Arrays.asList(ticked.getAlternativeId(), ticked.getDescription(), ticked.getObjectId()));
		// Shuffled anew on a refresh, the ticked option stays ticked wherever it lands
		for (int refresh = 0; refresh < 3; refresh++) {
			shuffled.refreshContent();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(first, shuffled.getAnswerListValue().get(0).getAlternativeId());
		}
	}

	@Test
	public void paymentSplitListHasAllItsOptionsChecked() {
		// With the payment split structural function, every option starts ticked, and both appear
		// in the list answer.
		TTList split = (TTList) show("{fieldType: 'L', listType: 'M', description: 'Payment', structuralFunction: 'PAYMENT_SPLIT_STRUCTURAL_FUNCTION', listData: '1=Cash;2=Card'}");
		assertEquals("\n[x] Cash\n[x] Card", split.getFormattedListElementsWithAnswer());
		assertEquals(2, split.getAnswerListValue().size());
		LinearLayout rows = activity.findViewById(R.id.containerCheckBoxMultipleList);
		assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.fieldTtMultipleListItemCheckBox)).isChecked());
	}

	@Test
	public void gridListShowsItsColumnsRowsAndCountAndAnswersNothing() {
		TTComponent grid = show("{fieldType: 'L', listType: 'G', description: 'Stock', listData: '#=Part|Qty;10=Valve|2;20=Gasket|4'}");
		TableLayout table = activity.findViewById(R.id.fieldTtMultipleListTableLayout);
		// Four table rows: the header from the # entry, one row each for Valve and Gasket, and a
		// final count row whose second cell shows 2.
		assertEquals(4, table.getChildCount());
		assertEquals("Qty", ((TextView) ((LinearLayout) table.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("Gasket", ((TextView) ((LinearLayout) table.getChildAt(2)).getChildAt(0)).getText().toString());
		assertEquals("2", ((TextView) ((LinearLayout) table.getChildAt(3)).getChildAt(1)).getText().toString());
		assertTrue(grid.getAnswerListValue().isEmpty());
	}

	@Test
	public void qualificationAnswersTheOptionOfTheStarsFaceOrScalePicked() throws Exception {
		TTComponent stars = show("{fieldType: 'Q', inputMethod: 0, description: 'Service', listData: 'a=Poor;b=Fair;c=Good'}");
		((android.widget.RatingBar) activity.findViewById(R.id.rating)).setRating(2);
		// On the stars input (inputMethod 0), a rating of 2 selects the second option, code b with
		// description Fair.
		assertEquals("b", stars.getAnswer());
		assertEquals("Fair", stars.getAnswerExternalValue());
		// Upper-case C matches option code c, and the answer comes back as the stored code.
		stars.setAnswer("C");
		assertEquals("c", stars.getAnswer());
		// The user drags the bar down to no star
		((TTQualification) stars).onRatingChanged(activity.findViewById(R.id.rating), 0, true);
		assertEquals("", stars.getAnswer());

		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		TTComponent faces = show("{fieldType: 'Q', inputMethod: 1, editable: true, description: 'Mood', listData: '1=Bad;2=So so;3=Great'}");
		activity.findViewById(R.id.linear_emoji_very_good).performClick();
		// On the faces input (inputMethod 1), the very-good face answers the third option's code,
		// 3.
		assertEquals("3", faces.getAnswer());

		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		TTComponent scale = show("{fieldType: 'Q', inputMethod: 2, acceptNull: true, description: 'Score', listData: '0=0;1=1;2=2'}");
		activity.findViewById(R.id.radio_scale_option_2).performClick();
		// Scale radio option 2 is the second option, whose code is 1 because the codes start at 0.
		assertEquals("1", scale.getAnswer());
		// With acceptNull set, the no-answer button clears the chosen option.
		activity.findViewById(R.id.button_no_answer).performClick();
		assertEquals("", scale.getAnswer());
	}

	@Test
	public void readerKeepsEachValueWithinTheFieldsRuleAndShowsWhyAnotherIsRefused() throws Exception {
		TTComponent reader = show("{fieldType: 'RN', description: 'Meter', fieldSize: 3, decimalSize: 1}");
		EditText box = activity.findViewById(R.id.edit_text_answer);
		// Only 12.5 and 7 are accepted under size 3 and 1 decimal; 1234 is refused, and the toast
		// names the field in quotes.
		for (String value : new String[]{"12.5", "1234", "7"}) {
			box.setText(value);
			activity.findViewById(R.id.text_box_action_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[\"12.5\",\"7\"]", reader.getAnswer());
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("\"Meter\""));
		LinearLayout capsules = activity.findViewById(R.id.ll_values_container);
		// Deleting the first capsule removes 12.5, the first accepted value, leaving only 7.
		capsules.getChildAt(0).findViewById(R.id.btn_value_delete).performClick();
		assertEquals("[\"7\"]", reader.getAnswer());
		// Enter pressed on a keyboard sends a key down and a key up
		box.setText("9");
		// Both key events are sent because the value is added through the Enter key's down and up
		// pair, not through the action button.
		box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[\"7\",\"9\"]", reader.getAnswer());
	}

	@Test
	public void rankingListAnswersTheOptionsInTheOrderOfThePositionsPicked() throws Exception {
		TTComponent ranking = show("{fieldType: 'L', listType: 'R', description: 'Priorities', fieldSizeMinimum: 2, listData: 'w=Water;p=Power;r=Roads'}");
		LinearLayout rows = activity.findViewById(R.id.ranking_list_container);
		// Row 2, Roads, takes position 1, so one of the minimum two positions is filled and the
		// field counts as partially filled.
		rows.getChildAt(2).findViewById(R.id.ranking_position).performClick();
		pickInListDialog("1");
		waitFor(() -> ranking.getAnswerListValue().size() == 1);
		assertTrue(ranking.isComponentPartiallyFilled());

		rows.getChildAt(0).findViewById(R.id.ranking_position).performClick();
		ListView freePositions = listDialogOptions();
		// Of three positions, 1 is already taken, so only two remain offered.
		assertEquals(2, freePositions.getCount());
		pickInListDialog("3");
		waitFor(() -> ranking.getAnswerListValue().size() == 2);
		// The external value lists descriptions by position: Roads at 1, then Water at 3.
		assertEquals("Roads, Water", ranking.getAnswerExternalValue());
		assertEquals("3", ((Button) rows.getChildAt(0).findViewById(R.id.ranking_position)).getText().toString());
		assertFalse(ranking.isComponentPartiallyFilled());
	}

	@Test
	public void readerTakesTheValueOfTheNFCTagItsWaitingScreenGets() throws Exception {
		// Declaring the NFC feature and enabling the default adapter lets the reader start the NFC
		// waiting screen when its button is clicked.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
		shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
		TTComponent reader = show("{fieldType: 'RA', description: 'Pump tag', fieldSize: 12}");
		activity.findViewById(R.id.umovreader_nfc_button).performClick();
		org.robolectric.android.controller.ActivityController<com.cyvavik.umovandroid.view.WaitingNFCActivity> waiting = Robolectric.buildActivity(
				com.cyvavik.umovandroid.view.WaitingNFCActivity.class, shadowOf(activity).getNextStartedActivity()).setup().pause();
		// What the NFC reader screen read from the tag held to the device
		com.cyvavik.umovandroid.UMovApplication.getInstance().setNFCCollectedValue("PUMP-7");
		waiting.resume();
		// The waiting screen's result code and intent are handed back to the reader, which adds
		// the value to its JSON-array answer.
		reader.onActivityResult(shadowOf(waiting.get()).getResultCode(), shadowOf(waiting.get()).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[\"PUMP-7\"]", reader.getAnswer());
	}

	private static void storePolicy(String json) {
		// Policies are stored through the application context, so every capture-policy service
		// created afterwards sees them.
		new com.cyvavik.umovandroid.dao.GeoCoordinateCapturePolicyDAO(RuntimeEnvironment.getApplication())
				.create(new Gson().fromJson(json, com.cyvavik.umovandroid.model.GeoCoordinateCapturePolicy.class));
	}

	@Test
	public void geoCoordinateIsCapturedWhenShownWithinTheCapturePolicyWindowOfTheDay() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
		// Today's DAY_OF_WEEK with a window from 00:00 to 23:59 keeps capture on for the whole day
		// the test runs.
		storePolicy("{dayOfWeek: " + today + ", startTime: '00:00', endTime: '23:59'}");
		TTComponent geo = show("{fieldType: 'G', description: 'Where'}");
		android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		location.setLatitude(-30.5);
		location.setLongitude(-51.25);
		location.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		// The answer is latitude and longitude joined by a comma, in that order.
		assertEquals("-30.5,-51.25", geo.getAnswer());
	}

	@Test
	public void capturePolicyCapturesAlwaysWithoutPoliciesAndOnlyWithinTheWindowsOfTheDayWithThem() throws Exception {
		com.cyvavik.umovandroid.service.GeoCoordinateCapturePolicyService policies = new com.cyvavik.umovandroid.service.GeoCoordinateCapturePolicyService(activity);
		// With no policy stored, capture is on.
		assertTrue(policies.mustCaptureGeoCoordinate());
		// Maps the Calendar day 1 to 7 onto the next day, wrapping 7 to 1; for example, 3 gives 4
		// and 7 gives 1.
		int tomorrow = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) % 7 + 1;
		storePolicy("{dayOfWeek: " + tomorrow + ", startTime: '00:00', endTime: '23:59'}");
		// A new service sees only tomorrow's policy, so capture is off today.
		assertFalse(new com.cyvavik.umovandroid.service.GeoCoordinateCapturePolicyService(activity).mustCaptureGeoCoordinate());

		com.cyvavik.umovandroid.model.GeoCoordinateCapturePolicy window = new Gson().fromJson("{startTime: '08:00', endTime: '12:30'}", com.cyvavik.umovandroid.model.GeoCoordinateCapturePolicy.class);
		java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("HH:mm");
		// Both ends of the 08:00 to 12:30 window count as inside; one minute past either end,
		// 07:59 or 12:31, is outside.
		assertTrue(policies.mustCaptureGeoCoordinateByGeoCoordinateCapturePolicy(time.parse("08:00"), window));
		assertTrue(policies.mustCaptureGeoCoordinateByGeoCoordinateCapturePolicy(time.parse("12:30"), window));
		assertFalse(policies.mustCaptureGeoCoordinateByGeoCoordinateCapturePolicy(time.parse("12:31"), window));
		assertFalse(policies.mustCaptureGeoCoordinateByGeoCoordinateCapturePolicy(time.parse("07:59"), window));
	}

	@Test
	public void documentIsAskedOfAnotherAppKeptAsTheAnswerAndHandedToTheAppThatViewsIt() throws Exception {
		TTComponent document = show("{fieldType: 'DC', description: 'Invoice'}");
		activity.findViewById(R.id.button_attachments_section_field).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// With no answer yet, the button asks another app for content.
		assertEquals(android.content.Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

		java.io.File picked = java.io.File.createTempFile("invoice", ".pdf");
		java.nio.file.Files.write(picked.toPath(), "%PDF-1.4".getBytes());
		document.onActivityResult(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
		// The answer is a file path holding the same bytes as the picked file.
		assertEquals("%PDF-1.4", new String(java.nio.file.Files.readAllBytes(new java.io.File(document.getAnswer()).toPath())));

		// Once an answer exists, the same button opens it with ACTION_VIEW through a content Uri,
		// not the stored file path.
		activity.findViewById(R.id.button_attachments_section_field).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		android.content.Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
		assertEquals("content", view.getData().getScheme());
	}

	@Test
	public void videoRecordedByTheCameraIsTheAnswer() throws Exception {
		TTComponent video = show("{fieldType: 'VD', inputMethod: 1, editable: true, description: 'Walkthrough'}");
		activity.findViewById(R.id.tt_video_recorder_btn).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Video input method 1 asks the camera app to record.
		assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());

		java.io.File recorded = java.io.File.createTempFile("walkthrough", ".mp4");
		java.nio.file.Files.write(recorded.toPath(), "video".getBytes());
		video.onActivityResult(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(recorded)));
		assertEquals("video", new String(java.nio.file.Files.readAllBytes(new java.io.File(video.getAnswer()).toPath())));
	}

	@Test
	public void audioRecordedUntilStoppedIsTheAnswerAndPlays() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		// Every media source reports a 1000 ms duration, so the recorded file can be prepared for
		// playback.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		TTComponent audio = show("{fieldType: 'AR', description: 'Noise'}");
		Button record = activity.findViewById(R.id.tt_audio_recorder_record_button);
		record.performClick();
		// The first click starts recording and relabels the button, and the second click stops it,
		// leaving a .3gp file as the answer.
		assertEquals("Stop recording", record.getText().toString());
		record.performClick();
		assertTrue(audio.getAnswer().endsWith(".3gp") && new java.io.File(audio.getAnswer()).exists());

		shadowOf(Looper.getMainLooper()).idle();
		Button play = activity.findViewById(R.id.tt_audio_recorder_play_button);
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Stop", play.getText().toString());
	}

	@Test
	public void photoTakenByTheCameraIsTheAnswer() throws Exception {
		TTComponent photo = show("{fieldType: 'I', inputMethod: 4, description: 'Front'}");
		activity.findViewById(R.id.button).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Photo input method 4 asks the camera app for an image.
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());

		java.io.File taken = java.io.File.createTempFile("front", ".png");
		try (java.io.OutputStream out = new java.io.FileOutputStream(taken)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		photo.onActivityResult(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(taken)));
		// A width of 40 proves the answer path holds the decoded 40 by 30 picture.
		assertEquals(40, android.graphics.BitmapFactory.decodeFile(photo.getAnswer()).getWidth());
	}

	@Test
	public void signatureIsDrawnOnTheDrawingScreenAndItsPictureIsTheAnswer() throws Exception {
		TTComponent signature = show("{fieldType: 'I', inputMethod: 3, description: 'Signature'}");
		activity.findViewById(R.id.button).performClick();
		// Signature input method 3 starts the drawing screen for a result, whose intent is read
		// here.
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		com.cyvavik.umovandroid.component.editphoto.ActivityDrawEditPhoto drawing = Robolectric.buildActivity(
				com.cyvavik.umovandroid.component.editphoto.ActivityDrawEditPhoto.class, asked.intent).setup().get();
		drawing.findViewById(R.id.draw_save).performClick();
		// The drawing screen's saved result is handed back, and the answer is a non-empty file.
		signature.onActivityResult(shadowOf(drawing).getResultCode(), shadowOf(drawing).getResultIntent());
		assertTrue(new java.io.File(signature.getAnswer()).length() > 0);
	}
}
