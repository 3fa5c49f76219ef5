/*
 * A form field whose answer is the stored text of an attached document file, shown as an attach
 * button, a round preview image and an empty-state label. A tap on the attach button runs
 * ActionAttachOrViewDocument, and a tap on the preview runs ActionDeleteFileFromSectionField; both
 * actions are given this component. An activity result that carries a URI is saved through
 * ImageService with a pdf extension and passed to setAnswerByUserFromWrittenFile. Every answer
 * change ends in updateDocumentButton, which switches between the attached and empty states on the
 * main thread. withoutLabel and the answer survive Parcel backup and restore.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionAttachOrViewDocument;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ImageService;

import de.hdodenhof.circleimageview.CircleImageView;

public class TTDocument extends TTComponent implements View.OnClickListener {
    /**
     * Starts empty, and hasAnswer treats an empty validated answer as no attachment.
     */
    private String documentAnswer;
    /**
     * Kept from createView for the two actions and ImageService, and null until createView runs.
     */
    private Activity activity;
    private ImageButton attachButton;
    private CircleImageView previewImage;
    private TextView emptyLabel;
    private View componentView;
    private boolean withoutLabel;

    public TTDocument(Field field, boolean withoutLabel, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.tt_document, taskExecutionManager);
        documentAnswer = "";
        this.withoutLabel = withoutLabel;
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public String getAnswer() {
        return validateAnswer(documentAnswer);
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        documentAnswer = answer;
        updateDocumentButton();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue value) throws FieldManipulationException {

    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.DOCUMENT_BASE_COMPONENT.getType());
    }

    public View createView(final Activity activity, boolean giveFocus) {
        this.activity = activity;
        // Without a label, the base view has no label or tip, and its left, right and bottom
        // padding are replaced, with 10 px at the bottom.
        if (withoutLabel) {
            componentView = super.createViewWithoutLabelAndTip(activity);
            componentView.setPadding(0, componentView.getPaddingTop(), 0, 10);
        } else {
            componentView = super.createView(activity);
        }
        // The sub-views are looked up and wired only when the base class created the component
        // view.
        if (this.isComponentViewCreated()) {
            CustomTheme customTheme = new CustomThemeService(activity).getCustomTheme();
            attachButton = (ImageButton) componentView.findViewById(R.id.button_attachments_section_field);
            attachButton.setEnabled(field.isEditable());
            attachButton.setFocusable(field.isEditable());
            attachButton.setOnClickListener(this);

            emptyLabel = (TextView) componentView.findViewById(R.id.textview_empty_label);
            previewImage = (CircleImageView) componentView.findViewById(R.id.imageview_preview_image);
            // PorterDuff SRC replaces the background drawable's colour with the theme's primary
            // components colour.
            previewImage.getBackground().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC);
            previewImage.setBorderColor(customTheme.getComponentsPrimaryColor());
            previewImage.setOnClickListener(this);

            setFocus(attachButton, giveFocus);
            updateDocumentButton();
        }
        return componentView;
    }

    @Override
    public boolean hasValidContent() {
        return true;
    }

    @Override
    public boolean isMediaType() {
        return true;
    }

    @Override
    public void onEditingEnded() {
    }

    // Used for Parcel remake
    public TTDocument(Parcel parcel) {
        super(parcel);
        withoutLabel = parcel.readInt() == 1;
        documentAnswer = parcel.readString();
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeInt(withoutLabel ? 1 : 0);
        // A null answer is written as "", so the reading constructor gets a string. The write
        // order (withoutLabel, then the answer) matches TTDocument(Parcel).
        dest.writeString(documentAnswer == null ? "" : documentAnswer);
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent source) {
        super.copyPropertiesFromRestauredComponent(source);
        withoutLabel = ((TTDocument) source).withoutLabel;
        this.documentAnswer = ((TTDocument) source).documentAnswer;
    }

    public boolean hasAnswer() {
        return !TextUtils.isEmpty(getAnswer());
    }

    @Override
    public void onClick(View v) {
        // One handler serves both views, chosen by view id, and any other id does nothing.
        int id = v.getId();
        if (id == R.id.button_attachments_section_field) {
            new ActionAttachOrViewDocument(activity, this).execute();
        } else if (id == R.id.imageview_preview_image) {
            new ActionDeleteFileFromSectionField(activity, this).execute();
        }
    }

    /**
     * The document another app handed back becomes the answer.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Cancelled results and results without a data URI are ignored.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The file is saved under this field's id with a pdf extension before it becomes the
            // answer.
            setAnswerByUserFromWrittenFile(new ImageService(activity).saveSectionFieldFileFromUri(data.getData(), field.getId(), "pdf"));
        }
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    private void updateDocumentButton() {
        // The update is posted to the main Looper even when already on the main thread, so the
        // state switch runs after the current work. Nothing happens before createView has set
        // componentView.
        if (viewWasCreated()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (hasAnswer()) {
                        attachButton.setImageResource(R.drawable.ic_attach_file);
                        emptyLabel.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                    } else {
                        attachButton.setImageResource(R.drawable.ic_empty_file);
                        emptyLabel.setVisibility(View.VISIBLE);
                        emptyLabel.setText(UMovApplication.getInstance().getBaseContext().getString(R.string.no_document_attached));
                        previewImage.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    private boolean viewWasCreated() {
        return (componentView != null);
    }

}
