/*
 * Records a video with the camera or picks one from the gallery, and keeps the result of saving
 * that file as the field's answer. createView finds the buttons, labels, containers and round
 * thumbnail, tints the thumbnail with the theme color and sets the first visibility. onClick sends
 * the record button to playback when there is an answer, or to recording once camera permission is
 * confirmed. It sends the gallery button to the picker and the thumbnail to deletion. A returned
 * video is saved as mp4 and set as the answer, and every setAnswer redraws the widgets on the main
 * thread. lastSelectedVideoOption is carried through Parcel backup, the Parcel constructor and
 * restore.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionPickVideoFromGallery;
import com.cyvavik.umovandroid.action.ActionPlayVideoOnAndroidVideoPlayer;
import com.cyvavik.umovandroid.action.ActionRecordVideo;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;

import de.hdodenhof.circleimageview.CircleImageView;

public class TTVideoRecorder extends TTComponent implements View.OnClickListener {

    /**
     * Starts empty, so hasAnswer is false until a video is set.
     */
    protected String answerText = "";
    protected ImageButton recordButton;
    private CircleImageView thumbnailImage;
    private RelativeLayout playContainer;
    private TextView recordLabel;
    private TextView galleryLabel;
    private RelativeLayout galleryContainer;
    /**
     * Written to and read from the Parcel and copied on restore; otherwise changed only through
     * its setter.
     */
    private int lastSelectedVideoOption;

    public TTVideoRecorder(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttvideorecorder, taskExecutionManager);
    }

    /**
     * Goes through getAnswer, so the check sees the validated answer rather than raw answerText.
     */
    private boolean hasAnswer() {
        return !TextUtils.isEmpty(getAnswer());
    }

    /**
     * Input method 1 shows the gallery option, and play only when there is an answer. 0 hides the
     * gallery option, and play when there is no answer. Any other value leaves visibility as it is.
     */
    private void manageGalleryButton() {
        switch (getSectionField().getInputMethod()) {
            case 1:
                galleryContainer.setVisibility(View.VISIBLE);

                if (hasAnswer()) {
                    playContainer.setVisibility(View.VISIBLE);

                } else {
                    playContainer.setVisibility(View.GONE);
                }

                break;

            case 0:
                galleryContainer.setVisibility(View.GONE);

                if (!hasAnswer()) {
                    playContainer.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Does nothing before the view exists. The work is posted to the main looper so setAnswer can
     * run from any thread. With an answer, the thumbnail and play button show, the record icon
     * changes and the record label and gallery hide. Without one, the labels are refilled and
     * manageGalleryButton settles gallery and play visibility.
     */
    private void updateVideoRecorderButton() {
        if (super.isComponentViewCreated()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    thumbnailImage.setVisibility(hasAnswer() ? View.VISIBLE : View.GONE);

                    if (hasAnswer()) {
                        playContainer.setVisibility(View.VISIBLE);

                        recordButton.setImageResource(R.drawable.action_video_dark);
                        recordLabel.setVisibility(View.GONE);

                        // The gallery hides whenever a video is set, even for input method 1, so
                        // picking is offered only while the field is empty.
                        galleryContainer.setVisibility(View.GONE);

                    } else {
                        recordLabel.setText(activity.getString(R.string.component_video_record));
                        recordLabel.setVisibility(View.VISIBLE);

                        recordButton.setImageResource(R.drawable.av_video_dark);

                        // The gallery label comes from the language service by key, while the
                        // record label uses an Android string resource.
                        galleryLabel.setText(LanguageService.getValue(activity, "component.image.gallery"));

                        manageGalleryButton();
                    }
                }
            });
        }
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent ttvideoRecorderBackup) {
        super.copyPropertiesFromRestauredComponent(ttvideoRecorderBackup);
        // The cast requires the backup to be a TTVideoRecorder, or a ClassCastException is thrown.
        lastSelectedVideoOption = ((TTVideoRecorder) ttvideoRecorderBackup).lastSelectedVideoOption;
    }

    @Override
    public View createView(Activity activity, boolean giveFocus) {
        // Stored before building the view because click handlers, the permission runnable and the
        // posted label updates all use it.
        this.activity = activity;

        CustomTheme customTheme = new CustomThemeService(activity).getCustomTheme();

        View view = super.createView(activity);

        if (isComponentViewCreated()) {
            recordButton = (ImageButton) view.findViewById(R.id.tt_video_recorder_btn);
            recordButton.setOnClickListener(this);
            // A read-only field gets the record and gallery buttons disabled and unfocusable.
            recordButton.setEnabled(sectionField.isEditable());
            recordButton.setFocusable(sectionField.isEditable());

            ImageButton galleryButton = (ImageButton) view.findViewById(R.id.tt_video_gallery_btn);
            galleryButton.setOnClickListener(this);
            galleryButton.setEnabled(sectionField.isEditable());
            galleryButton.setFocusable(sectionField.isEditable());

            recordLabel = (TextView) view.findViewById(R.id.tt_image_record_text);
            galleryLabel = (TextView) view.findViewById(R.id.tt_image_gallery_text);

            playContainer = (RelativeLayout) view.findViewById(R.id.tt_video_play_container);
            galleryContainer = (RelativeLayout) view.findViewById(R.id.tt_image_gallery_container);

            thumbnailImage = (CircleImageView) view.findViewById(R.id.tt_video_thumbnail);
            // PorterDuff SRC replaces the background with the theme's primary color, which the
            // border repeats.
            thumbnailImage.getBackground().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC);
            thumbnailImage.setBorderColor(customTheme.getComponentsPrimaryColor());
            thumbnailImage.setOnClickListener(this);

            // Sets the first visibility at once; updateVideoRecorderButton then posts the full
            // answer-dependent state.
            manageGalleryButton();

            setFocus(recordButton, giveFocus);
            updateVideoRecorderButton();
        }

        return view;
    }

    @Override
    protected void doBackupComponentProperties(Parcel out) {
        // Writes the one int that the Parcel constructor reads back; the two must stay in step.
        out.writeInt(lastSelectedVideoOption);
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answerText);
    }

    @Override
    public String getAnswerExternalValue() {
        // The field has no external value, so this is always empty.
        return "";
    }

    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
        // With an answer the video is played from getAnswer(); without one a recording starts and
        // reports back to this component.
        return new Runnable() {
            @Override
            public void run() {
                if (hasAnswer()) {
                    new ActionPlayVideoOnAndroidVideoPlayer(activity, getAnswer()).execute();

                } else {
                    new ActionRecordVideo(activity, TTVideoRecorder.this).execute();
                }
            }
        };
    }

    @Override
    public boolean hasValidContent() {
        // Any content, even none, counts as valid here.
        return true;
    }

    @Override
    public boolean isMediaType() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tt_video_recorder_btn:
                // Both record and play need free storage space. Playing skips the camera
                // permission check. Recording runs only when verifyCameraPermission returns true,
                // keyed by the field's order index; otherwise nothing happens on this click.
                if (isAvailableSpaceInSDCard()) {
                    if (hasAnswer()) {
                        getComponentRunnableToExecuteAfterAllowAndroidPermission().run();

                    } else {
                        if (new MarshmallowOrHigherVersionDangerousPermissionsService(activity).verifyCameraPermission(getSectionField().getOrderIndex())) {
                            getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
                        }
                    }
                }

                break;

            case R.id.tt_video_gallery_btn:
                // Picking from the gallery also needs free storage space.
                if (isAvailableSpaceInSDCard()) {
                    new ActionPickVideoFromGallery(activity, this).execute();
                }

                break;

            case R.id.tt_video_thumbnail:
                // Tapping the thumbnail starts deletion of this field's file.
                new ActionDeleteFileFromSectionField(activity, this).execute();

                break;
        }
    }

    /**
     * The video the camera or the gallery handed back becomes the answer.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // A cancelled result, a missing intent or a missing URI leaves the answer unchanged.
        // Otherwise the URI content is saved under the field id with an mp4 extension.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            setAnswerByUserFromWrittenFile(new ImageService(activity).saveSectionFieldFileFromUri(data.getData(), field.getId(), "mp4"));
        }
    }

    @Override
    public void onEditingEnded() {
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        answerText = answer;
        // The change is reported before the widgets are redrawn; the redraw is posted, so it runs
        // after this returns.
        notifyValueChanged(false);
        updateVideoRecorderButton();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        // Only an empty expression value is applied, and it clears the answer; any non-empty value
        // is ignored. answerText is set to an empty string after setAnswer(null), so later reads
        // don't see null.
        if (TextUtils.isEmpty(expressionValue.toString())) {
            setAnswer(null);
            answerText = "";
        }
    }

    public void setLastSelectedVideoOption(int lastSelectedVideoOption) {
        this.lastSelectedVideoOption = lastSelectedVideoOption;
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        // Writes the video recorder type code so the Parcel can be matched back to this component
        // type.
        dest.writeInt(ComponentBaseType.VIDEO_RECORDER_COMPONENT.getType());
    }

    public TTVideoRecorder(Parcel in) {
        super(in);
        // Reads the int that doBackupComponentProperties wrote.
        lastSelectedVideoOption = in.readInt();
    }
}
