/*
 * Collects a list of values in one text-box field. An entry is typed and confirmed with Enter or
 * the action button, or read from an NFC tag through WaitingNFCActivity. Each non-empty entry is
 * validated, appended to the answers list and shown as a capsule with a delete button. The answer
 * is the list as a JSON string array, and setAnswer parses such an array and appends it. Deletion
 * finds the entry by the capsule's position, so the answers list and the container's children must
 * stay in the same order.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FieldValidatorService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.view.WaitingNFCActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UMovReader extends TTTextBoxNew implements View.OnKeyListener, View.OnClickListener {
    /**
     * Holds one entry per capsule, in the same order as the children of valuesContainer.
     */
    private ArrayList<String> answers;
    private LinearLayout valuesContainer;
    private FieldValidatorService fieldValidator;
    /**
     * The activity saved in createView, used to show validation toasts.
     */
    private Context context;

    protected UMovReader(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.umovreader, taskExecutionManager);

        // Created here so setAnswer can fill it before createView, which then draws its entries.
        answers = new ArrayList<String>();
    }

    /**
     * Posted to the main looper; the field is emptied and focused so the next value can be entered
     * right away.
     */
    private void clearAndSetFocusOnEditText() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                editText.setText("");
                editText.requestFocus();
            }
        });
    }

    private void configureEditText() {
        // Single-line, with this component as key listener so Enter commits the value through
        // onKey.
        editText.setSingleLine(true);
        editText.setOnKeyListener(this);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    private void doJsonDeserializationAndPutAnswersOnMemory(String answer) {
        // The TypeToken keeps the List<String> element type, which a plain class literal would
        // lose. Example: "[\"A\",\"B\"]" appends A and B after any entries already held; nothing
        // is cleared first.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = new Gson();
        answers.addAll((List<String>) gson.fromJson(answer, type));
    }

    private void putAnswersOnUI() {
        for (String answer : answers) {
            putValueOnUI(answer);
        }
    }

    /**
     * Example: typing "123" that passes validation appends "123" to answers and adds a capsule. A
     * failed check shows its message and keeps nothing. Empty text is skipped, and the text box is
     * cleared and focused in every case.
     */
    private void putValue() {
        String answer = editText.getText().toString();
        if (!TextUtils.isEmpty(answer)) {
            DataResult<Object> validationResult = fieldValidator.validateReaderFieldOrTextFieldValue(this, answer, true);
            if(validationResult.isOk()) {
                putValueOnMemory(answer);
                putValueOnUI(answer);
            } else {
                showToastValidationMessage(validationResult.getMessage());
            }
        }
        clearAndSetFocusOnEditText();
    }

    private void putValueOnMemory(String answer) {
        answers.add(answer);
    }

    private void putValueOnUI(String answer) {
        // Inflated without a parent, so the container gives the capsule default layout params when
        // it is added.
        View view = inflater.inflate(R.layout.umovreader_capsule, null);

        //Add answer text to reader capsule
        TextView valueLabel = (TextView) view.findViewById(R.id.txv_value_label);
        valueLabel.setText(answer);

        //Add click to reader capsule delete button
        ImageView valueDeleteButton = (ImageView) view.findViewById(R.id.btn_value_delete);
        // This component handles the delete click and tells it apart by view id.
        valueDeleteButton.setOnClickListener(this);

        valuesContainer.addView(view);
    }

    private void removeValueFromMemory(View valueView) {
        // remove(int) drops by position, which matches because entries and capsules are appended
        // in the same order. It must run before the capsule leaves the container, or its index is
        // lost.
        answers.remove(valuesContainer.indexOfChild(valueView));
    }

    private void removeValueFromUI(View valueView) {
        valuesContainer.removeView(valueView);
    }

    private void showToastValidationMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the context saved in createView, so it needs the view to have been built.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View createView(Activity activity, boolean bOpenKeyboard) {
        // The superclass builds the view and provides editText and actionButton, which this method
        // wires further.
        View view = super.createView(activity, bOpenKeyboard);

        if (isComponentViewCreated()) {
            //Get inflated values container
            valuesContainer = (LinearLayout) view.findViewById(R.id.ll_values_container);

            //Create fieldValidator
            fieldValidator = new FieldValidatorService(activity);

            //Save activity context
            this.context = activity;

            //Set click listener on the action button
            actionButton.setOnClickListener(this);

            // A device with NFC on reads values from tags too
            View nfcButton = view.findViewById(R.id.umovreader_nfc_button);
            // The NFC button shows only when NFC is enabled on the device.
            nfcButton.setVisibility(new PhoneParametersService(activity).isNFCEnabled() ? View.VISIBLE : View.GONE);
            nfcButton.setOnClickListener(this);

            //Config EditText
            configureEditText();

            //Put answer on component UI
            putAnswersOnUI();
        }

        return view;
    }

    @Override
    public String getAnswer() {
        // Example: answers A and B give "[\"A\",\"B\"]"; an empty list gives an empty string
        // rather than "[]". Either result then goes through validateAnswer.
        String answer = "";
        if (!answers.isEmpty()) {
            Gson gson = new Gson();
            answer = gson.toJson(answers);
        }
        return validateAnswer(answer);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_value_delete:
                //The capsule is the grandparent of the delete button
                View capsule = (View) view.getParent().getParent();

                // The value is removed from memory first, because that step reads the capsule's
                // index in the container.
                removeValueFromMemory(capsule);

                removeValueFromUI(capsule);

                notifyValueChangedByUser();
                break;

            case R.id.text_box_action_button:
                putValue();
                break;

            case R.id.umovreader_nfc_button:
                // The NFC result comes back through onActivityResult under this component's
                // request code.
                activity.startActivityForResult(new Intent(activity, WaitingNFCActivity.class), getRequestCode());
                break;
        }
    }

    /**
     * The value of the tag that WaitingNFCActivity waited for is put as if it was typed.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The tag value is read from the application instance, not from the returned intent.
            putValueFromExternalSource(UMovApplication.getInstance().getNFCCollectedValue());
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter commits the typed value once, on key down, and is consumed. Other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                putValue();
            return true;
        }
        return false;
    }

    public void putValueFromExternalSource(String value) {
        // Empty values, or values longer than the text box limit, only clear the field; with a
        // limit of 10, an 11-character value is dropped. Accepted values are put in the text box
        // so they pass through the same validation as typed ones.
        if (!TextUtils.isEmpty(value) && value.length() <= this.getTextBoxMaxLength()) {
            editText.setText(value);
            putValue();
        } else {
            clearAndSetFocusOnEditText();
        }
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        // A null or empty answer leaves the list unchanged; otherwise the parsed values are
        // appended, not replaced. No capsules are added here; createView draws them through
        // putAnswersOnUI.
        if (!TextUtils.isEmpty(answer)) {
            doJsonDeserializationAndPutAnswersOnMemory(answer);
        }
    }
}
