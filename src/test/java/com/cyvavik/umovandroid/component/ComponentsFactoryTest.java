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
import com.cyvavik.umovandroid.component.multimedia.TTMultiMedia;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Each kind of field as ComponentsFactory builds it from a synced field: what it answers. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsFactoryTest {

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
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	/** The component of a field as the sync stores it, with its view on the page. */
	private TTComponent show(String fieldJson) {
		Field field = new Gson().fromJson(fieldJson, Field.class);
		TTComponent component = ComponentsFactory.getInstance().makeComponent(field, activity, TaskExecutionManager.getInstance());
		((LinearLayout) activity.findViewById(android.R.id.list)).addView(component.createView(activity, false));
		shadowOf(Looper.getMainLooper()).idle();
		return component;
	}

	/** The options list of the list dialog, once it shows. */
	private ListView listDialogOptions() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems) != null);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems);
		shadowOf(list).populateItems();
		return list;
	}

	private void pickInListDialog(String option) throws Exception {
		ListView list = listDialogOptions();
		for (int i = 0; i < list.getCount(); i++) {
			if (option.equals(String.valueOf(list.getItemAtPosition(i)))) {
				shadowOf(list).performItemClick(i);
			}
		}
	}

	@Test
	public void textAnswersWhatIsTypedUpToTheFieldSize() {
		TTComponent text = show("{fieldType: 'A', description: 'Serial', fieldSize: 5}");
		((EditText) activity.findViewById(R.id.edit_text_answer)).setText("AB-12345");
		assertEquals("AB-12", text.getAnswer());
	}

	@Test
	public void numberTakesASignedDecimalWhenTheFieldHasDecimals() {
		TTComponent number = show("{fieldType: 'N', description: 'Pressure', fieldSize: 5, decimalSize: 2}");
		EditText editText = activity.findViewById(R.id.edit_text_answer);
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
		dialog.updateDate(2024, 2, 31);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-03-31", date.getAnswer());
	}

	@Test
	public void timePickedInItsDialogIsAnsweredAsHoursAndMinutes() {
		TTComponent time = show("{fieldType: 'T', description: 'Arrival time'}");
		activity.findViewById(R.id.button_time).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(7, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("07:05", time.getAnswer());
	}

	@Test
	public void logicAnswersTrueOrFalseAndNothingBeforeAChoice() throws Exception {
		TTComponent logic = show("{fieldType: 'B', description: 'Working'}");
		assertEquals("", logic.getAnswer());
		activity.findViewById(R.id.radio_logic_yes).performClick();
		assertEquals("true", logic.getAnswer());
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
		rows.getChildAt(2).findViewById(R.id.fieldTtMultipleListItemCheckBox).performClick();

		activity.findViewById(R.id.showDataToSearch).performClick();
		ListView options = listDialogOptions();
		Dialog dialog = ShadowDialog.getLatestDialog();
		options.getChildAt(0).findViewById(R.id.item_check).performClick();
		dialog.findViewById(R.id.buttonFinalizeSelection).performClick();

		waitFor(() -> list.getAnswerListValue().size() == 2);
		List<SimpleModel> answer = list.getAnswerListValue();
		assertEquals("10", answer.get(0).getAlternativeId());
		assertEquals("Valve", answer.get(0).getDescription());
		assertEquals("30", answer.get(1).getAlternativeId());
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.fieldTtMultipleListItemCheckBox)).isChecked());
		assertEquals("", list.getAnswer());
	}

	@Test
	public void gridListShowsItsColumnsRowsAndCountAndAnswersNothing() {
		TTComponent grid = show("{fieldType: 'L', listType: 'G', description: 'Stock', listData: '#=Part|Qty;10=Valve|2;20=Gasket|4'}");
		TableLayout table = activity.findViewById(R.id.fieldTtMultipleListTableLayout);
		assertEquals(4, table.getChildCount());
		assertEquals("Qty", ((TextView) ((LinearLayout) table.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("Gasket", ((TextView) ((LinearLayout) table.getChildAt(2)).getChildAt(0)).getText().toString());
		assertEquals("2", ((TextView) ((LinearLayout) table.getChildAt(3)).getChildAt(1)).getText().toString());
		assertTrue(grid.getAnswerListValue().isEmpty());
	}

	@Test
	public void fieldOfAKindNotAvailableHereHasNoContentToShow() {
		TTComponent image = show("{fieldType: 'I', description: 'Photo'}");
		assertTrue(image instanceof TTMultiMedia);
		assertFalse(image.hasValidContent());
	}
}
