/*
 * Captures the device's position into the answer "latitude,longitude". createView binds the value
 * text and capture button, and starts a capture at once for an editable field with no answer.
 * capture checks the capture policy, then hands off to a new GettingGeoCoordinate with this
 * component as its callback. Success sets the answer and notifies the listener. Every failing
 * callback ends in flowOnCaptureFail, which only changes the shown text. showValue does nothing
 * until the view exists, so an answer set earlier is shown from createView.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.GeoCoordinateCapturePolicyService;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Geo coordinate field ("G"): captures the device's position, when the field shows without an
 * answer and on its button, if the capture policy's windows of the week day allow it now. The
 * answer is "latitude,longitude".
 */
public class TTGeoCoordinate extends TTGeoCoordinateComponent implements GeoCoordinateCaptureCallback {

	private String answer = "";
	private TextView valueText;

	public TTGeoCoordinate(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tt_geo_coordinate, taskExecutionManager);
	}

	@Override
	public View createView(Activity activity, boolean giveFocus) {
		View view = super.createView(activity);
		if (isComponentViewCreated()) {
			valueText = view.findViewById(R.id.geo_coordinate_value);
			Button captureButton = view.findViewById(R.id.button_capture_geo_coordinate);
			// A field that cannot be edited gets a disabled button and no automatic capture.
			captureButton.setEnabled(isEditable());
			captureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					capture();
				}
			});
			// Shows an answer loaded before the view existed.
			showValue(answer);
			// Only an empty answer triggers capture, so reopening a field with a saved position
			// keeps it.
			if (TextUtils.isEmpty(answer) && isEditable()) {
				capture();
			}
		}
		return view;
	}

	private void capture() {
		// Outside the policy, the text shows the out-of-policy message in place of the answer; the
		// answer itself is unchanged.
		if (new GeoCoordinateCapturePolicyService(activity).mustCaptureGeoCoordinate()) {
			retrying = false;
			// Each capture gets a new helper, held in the superclass field.
			gettingGeoCoordinate = new GettingGeoCoordinate(activity, this);
			gettingGeoCoordinate.getGeoCoordinate();
		} else {
			showValue(activity.getString(R.string.geo_coordinate_out_of_capture_policy));
		}
	}

	private void showValue(String text) {
		if (valueText != null) {
			valueText.setText(text);
		}
	}

	@Override
	public void onCaptureSuccess(Location location) {
		// Doubles join with default formatting, e.g. -30.03 and -51.23 give "-30.03,-51.23", with
		// no fixed number of decimals.
		answer = location.getLatitude() + "," + location.getLongitude();
		showValue(answer);
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	@Override
	public void onCaptureError() {
		// A failed capture goes to the superclass retry with an empty source.
		retryGetGeoCoordinatesWithAnotherProvider("");
	}

	@Override
	public void captureFailFlowOnRetry(String source) {
		// The message comes from LanguageService by key, not from Android resources.
		flowOnCaptureFail(LanguageService.getValue(activity, "geoCoordinate.cantCaptureWithoutTime"));
	}

	@Override
	public void onCaptureOutOfPrecision(Location location) {
		// A location outside the minimal precision is not stored.
		flowOnCaptureFail(activity.getString(R.string.geo_coordinate_out_of_minimal_precision_message));
	}

	@Override
	public void onDeniedPermission(String message) {
		flowOnCaptureFail(message);
	}

	@Override
	public void onCaptureProgress() {
		showValue(LanguageService.getValue(activity, "geoCoordinate.waitCapture"));
	}

	@Override
	public void onCaptureUsingMockLocation(Location location) {
		// A mocked location is rejected like any other failure.
		flowOnCaptureFail(activity.getString(R.string.geo_coordinate_mock_location));
	}

	/**
	 * The field shows why there is no position, and keeps the one it had.
	 */
	@Override
	public void flowOnCaptureFail(String message) {
		// For example, answer "1.0,2.0" and message M show "1.0,2.0", a line break, then M.
		showValue(TextUtils.isEmpty(answer) ? message : answer + "\n" + message);
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answer);
	}

	@Override
	public void setAnswer(String answer) {
		// Null becomes ""; the text is not checked for the "latitude,longitude" form.
		this.answer = validateAnswer(answer);
		showValue(this.answer);
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
		// The JSON form is kept as the last expression value, while the plain text becomes the
		// answer.
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		setAnswer(expressionValue.toString());
	}

	@Override
	public boolean hasValidContent() {
		return true;
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public void onEditingEnded() {
	}
}
