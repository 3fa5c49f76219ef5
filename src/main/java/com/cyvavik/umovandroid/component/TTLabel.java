/*
 * Shows a field's text as a label whose content comes from the field description or from
 * expression values. The text is styled by the field's font type and size, and phone numbers can
 * be linked for dialling. labelText holds the current text: setAnswer and updateTextView push it
 * to labelView on the UI thread, and getAnswer reads the view back into it. The label reports no
 * external value, no valid content and no media.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.type.FontSizeLabelFieldType;
import com.cyvavik.umovandroid.type.FontTypeLabelFieldType;

import java.util.regex.Pattern;

public class TTLabel extends TTComponent {

    /**
     * Current text. It starts as the field description and is overwritten by setAnswer and by
     * getAnswer's read-back.
     */
    protected String labelText;
    protected TextView labelView;

    public TTLabel(Field sectionField, int viewResourceId, TaskExecutionManager taskExecutionManager) {
        super(sectionField, viewResourceId, taskExecutionManager);
        this.labelText = sectionField.getDescription();
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {

        super.copyPropertiesFromRestauredComponent(restauredComponent);

    }

    /**
     * Calls the base's one-argument createView, so setFocus is ignored. The text is set directly
     * and then again through updateTextView, which also sets textUpdated.
     */
    @Override
    public View createView(Activity activity, boolean setFocus) {

        View fieldLayoutView = super.createView(activity);

        if (isComponentViewCreated()) {
            labelView = (TextView) fieldLayoutView.findViewById(R.id.label);

            setTextInLabelTextView(labelText, getSectionField());
            updateTextView();

            setMaskTelephone();

        }

        return fieldLayoutView;
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {

    }

    /**
     * Reads the displayed text back first, so text on the view takes priority over the stored
     * value; before the view exists, the stored value is used.
     */
    @Override
    public String getAnswer() {
        if (labelView != null) {
            labelText = labelView.getText().toString();
        }
        return validateAnswer(labelText);
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public boolean hasValidContent() {
        return false;
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        this.labelText = answer;

        updateTextView();

    }

    /**
     * The JSON form is recorded as the last value, while the plain string is what gets displayed.
     */
    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    /**
     * Example: "5551234" (7 digits) matches the first alternative and "1234-5678" the second, and
     * each match becomes a "tel:" link. labelView must already be assigned.
     */
    protected void setMaskTelephone() {

        if (sectionField.isDialingShortcut()) {

            final Pattern PHONE= Pattern.compile("[0-9]{7,16}|[0-9]{4,8}?[-][0-9]{4}");
            String phoneScheme = "tel:";

            Linkify.addLinks(labelView, PHONE, phoneScheme);

        }

    }

    /**
     * Keeps the current typeface family and applies only the style from the field's font type. The
     * size goes to setTextSize, which Android reads as scaled pixels.
     */
    public void setTextInLabelTextView(final String description, Field sectionField) {
        labelView.setText(description);
        labelView.setTypeface(labelView.getTypeface(), FontTypeLabelFieldType.Companion.getFontType(sectionField.getFontTypeLabelField()).getTypeface());
        labelView.setTextSize(FontSizeLabelFieldType.Companion.getFontSizeType(sectionField.getFontSizeLabelField()).getSize());
    }

    /**
     * Shows the field description again when labelText is empty, without changing labelText
     * itself.
     */
    @Override
    public void showView() {

        super.showView();

        if (super.isComponentViewCreated() && TextUtils.isEmpty(labelText)) {

            setTextInLabelTextView(getSectionField().getDescription(), getSectionField());

        }

    }

    /**
     * Synchronized so overlapping callers queue their posts. The UI runnable reads labelText when
     * it runs, so it shows the latest value rather than the value at posting time.
     */
    protected synchronized void updateTextView() {
        if (isComponentViewCreated()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTextInLabelTextView(labelText, getSectionField());
                    textUpdated = true;
                }
            });
        }
    }

    /**
     * Writes the label base type tag into the parcel.
     */
    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {

        dest.writeInt(ComponentBaseType.LABEL_BASE_COMPONENT.getType());

    }

    public TTLabel(Parcel in) {
        super(in);

    }

}
