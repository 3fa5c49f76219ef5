/*
 * Renders an image field as a photo or signature button, with an optional gallery button, and can
 * fill the field by downloading an image from a URL given in an expression value. createView looks
 * up the views and routes their clicks to this object. It then calls updatePhotoButton, which
 * reads the answer, draw mode, input method and download state on the main thread to decide what
 * is shown. setExpressionValueForEachFieldType either clears the answer, keeps plain text as the
 * external value, or passes a URL to doImageDownload. That worker thread saves the bytes, makes
 * the saved file the answer and then posts restoreDefaultViewState. downloadState and downloadUrl
 * are shared by that worker, the retry icon and updatePhotoButton.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionTTImagePhotoOrDrawButton;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class TTImageNew extends TTImage {

    private CircleImageView photoImage;
    private RelativeLayout galleryLayout;
    private ImageButton galleryButton;
    private TextView cameraText;
    private TextView galleryText;
    private RelativeLayout imageLayout;
    private ProgressBar progressBar;
    private ImageView downloadIcon;
    /**
     * Last URL received from an expression value. It is kept even when an answer already exists,
     * and the retry icon's click downloads it again.
     */
    private String downloadUrl;
    // 0 = idle or finished, 1 = downloading, 2 = download failed
    private int downloadState;
    /**
     * Set true when the photo button is tapped with no answer (input method other than 3), and
     * false when the gallery button is tapped; read back through isImageFromExternalCamera.
     */
    private boolean imageFromExternalCamera = false;

    /**
     * Uses the new image layout. withoutLabel later selects the label-less view in createView and
     * hides the delete image in updatePhotoButton.
     */
    public TTImageNew(Field field, boolean withoutLabel, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.fragment_field_image_new, withoutLabel, taskExecutionManager);
    }

    /**
     * Clears the gallery block's left margin, used when the camera block is hidden (input method
     * 5). The cast throws unless the block sits in a LinearLayout.
     */
    private void adjustGalleryLayoutMargin(){

        LinearLayout.LayoutParams galleryLayoutParams = ((LinearLayout.LayoutParams)galleryLayout.getLayoutParams());
        galleryLayoutParams.leftMargin = 0;
        galleryLayout.setLayoutParams(galleryLayoutParams);

    }

    /**
     * Starts fetching url on a new thread. The view changes below run on the calling thread before
     * the worker starts, and the worker posts its own reset when it finishes.
     */
    private void doImageDownload(String url){

        downloadUrl = url;
        // Set before the worker starts, so a button refresh that runs first already sees it.
        downloadState = 1;
        // Locks both buttons and swaps the retry icon for the spinner while the download runs, so
        // no other image can be picked at the same time.
        if (isComponentViewCreated()) {
            photoButton.setEnabled(false);
            galleryButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
        }

        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {

                UMovApplication application = UMovApplication.getInstance();
                Context context = application.getApplicationContext();

                // A blocking network call, which is why it runs off the main thread.
                HttpConnectorResult httpConnectorResult = new HttpConnector(context).connectAndGetResponseAsByteArray(url);
                if (httpConnectorResult.isSuccess()) {

                    ReadBytesResult readBytesResult = new ReadBytesResult();
                    readBytesResult.setSuccess(true);
                    readBytesResult.setData(httpConnectorResult.getReceivedDataByteArrayFormat());

                    // Saves the bytes under the section field's id; on success the saved file's
                    // path becomes the answer.
                    WriteFileResult writeFileResult = new ImageService(context).saveSectionFieldImage(readBytesResult.getData(), getSectionField().getId());

                    if (writeFileResult.isSuccess()) {

                        try {

                            // If setAnswer or the page manager notice throws, the exception is
                            // only printed and the state below is still set to finished.
                            setAnswer(writeFileResult.getFileNameWithPath());
                            FieldsPagesManager.getInstance().onValueChangedByExpressionValue();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Any successful HTTP response sets state 0, whatever the file write returned.
                    downloadState = 0;

                }
                else{
                    // The failure is kept so that restoreDefaultViewState and later
                    // updatePhotoButton calls show the retry icon.
                    downloadState = 2;
                }

                // Runs after both outcomes to hide the spinner and unlock the buttons.
                restoreDefaultViewState();

            }
        });

        downloadThread.start();

    }

    /**
     * Returns the first list element's description when it begins with "http", so values starting
     * with "https" qualify too; otherwise it returns null. An empty list, or any other exception
     * while reading it, is printed and also gives null.
     */
    private String getDownloadImageUrl(ExpressionValue expressionValue){

        try {
            if(expressionValue.toList().get(0).getDescription().startsWith("http")){
                return expressionValue.toList().get(0).getDescription();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Null and "" both count as no answer.
     */
    private boolean hasAnswer(){
        return !TextUtils.isEmpty(getAnswer());
    }

    /**
     * Called from the download thread, so the view work is posted to the main looper. The buttons
     * go back to the field's editable setting rather than plain enabled, and the retry icon
     * appears only after a failed download.
     */
    private void restoreDefaultViewState(){

        if (isComponentViewCreated()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    progressBar.setVisibility(View.GONE);
                    photoButton.setEnabled(sectionField.isEditable());
                    galleryButton.setEnabled(sectionField.isEditable());

                    if (downloadState == 2) {
                        downloadIcon.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

    }

    /**
     * Decodes the answer, a file path, with the image manager's button options and shows it on the
     * photo button. A file that cannot be decoded gives a null bitmap, which clears the button's
     * image. The retry icon is hidden because an answer now exists.
     */
    private void setImageOnButton(){

        Bitmap bmp = BitmapFactory.decodeFile(getAnswer(),
                ImageManager.bitmapOptionToImageButton());

        photoButton.setImageBitmap(bmp);
        downloadIcon.setVisibility(View.GONE);

    }

    /**
     * All look-ups and listeners are set only when the base reports the view created; otherwise
     * the view is returned as built.
     */
    @Override
    public View createView(Activity activity, boolean setFocus) {
        View view;
        this.activity = activity;
        CustomTheme customTheme = new CustomThemeService(activity).getCustomTheme();
        if (this.withoutLabel) {
            view = super.createViewWithoutLabelAndTip(activity);
            // The label-less variant keeps its top padding but loses its side padding and gets 10
            // px at the bottom.
            view.setPadding(0,view.getPaddingTop(),0,10);
        } else {
            view = super.createView(activity);
        }
        if (isComponentViewCreated()) {

            photoButton = (ImageButton) view.findViewById(R.id.button);

            // This object handles clicks for the photo button, the gallery button and the round
            // preview; onClick tells them apart by view id.
            photoButton.setOnClickListener(this);
            photoButton.setEnabled(sectionField.isEditable());
            photoButton.setFocusable(sectionField.isEditable());

            galleryButton = (ImageButton) view.findViewById(R.id.imageGalleryButton);

            galleryButton.setOnClickListener(this);
            galleryButton.setEnabled(sectionField.isEditable());
            galleryButton.setFocusable(sectionField.isEditable());

            cameraText = (TextView) view.findViewById(R.id.cameraText);
            galleryText = (TextView) view.findViewById(R.id.galleryText);

            imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
            galleryLayout = (RelativeLayout) view.findViewById(R.id.galleryLayout);

            photoImage = (CircleImageView) view.findViewById(R.id.photoImage);
            // SRC mode replaces the background's own colour with the theme's primary colour.
            photoImage.getBackground().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC);
            photoImage.setBorderColor(customTheme.getComponentsPrimaryColor());
            photoImage.setOnClickListener(this);

            // Input method 4 shows the gallery next to the camera. Method 5 shows only the
            // gallery, hiding the camera block and its text and removing the gap. Any other value
            // hides the gallery.
            if(getSectionField().getInputMethod() == 4){
                galleryLayout.setVisibility(View.VISIBLE);
            }
            else if(getSectionField().getInputMethod() == 5){
                galleryLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                cameraText.setVisibility(View.GONE);
                adjustGalleryLayoutMargin();
            }
            else {
                galleryLayout.setVisibility(View.GONE);
            }

            progressBar = (ProgressBar) view.findViewById(R.id.progressBarDownloadImage);
            downloadIcon = (ImageView) view.findViewById(R.id.downloadImage);

            // A retry downloads whatever downloadUrl was last stored, either from a failed
            // download or from a URL that arrived while an answer existed.
            downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doImageDownload(downloadUrl);
                }
            });

            setFocus(photoButton, setFocus);

            // Runs last, after every view it touches has been assigned.
            updatePhotoButton();

        }

        return view;
    }

    /**
     * Returns the photo action (mode argument 0) instead of running it, so onClick can run it at
     * once or only after verifyCameraPermission returns true.
     */
    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {

        return new Runnable() {
            @Override
            public void run() {
                new ActionTTImagePhotoOrDrawButton(activity, TTImageNew.this, withoutLabel, 0).execute();
            }
        };

    }

    public boolean isImageFromExternalCamera() {
        return imageFromExternalCamera;
    }

    /**
     * On the photo button nothing happens without free storage. Input method 3, or an existing
     * answer, goes straight to the photo action. With no answer, the camera flag is set and the
     * last gallery media id is recorded first, and the action runs only if the permission check
     * returns true.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        if (viewId == R.id.button) {
            if (isAvailableSpaceInSDCard()) {
                if(getSectionField().getInputMethod() == 3) {
                    getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
                }
                else if(TextUtils.isEmpty(getAnswer())){
                    setImageFromExternalCamera(true);
                    new ImageService(activity).setLastMediaIdFromMediaGalleryOnFieldsScreen(activity, isImageFromExternalCamera());
                    MarshmallowOrHigherVersionDangerousPermissionsService permissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(activity);
                    if(permissionsService.verifyCameraPermission(getSectionField().getOrderIndex())) {
                        getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
                    }
                }
                else{
                    getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
                }
            }
        }else if(viewId == R.id.imageGalleryButton) {
            // The flag is cleared even when the storage check then fails.
            setImageFromExternalCamera(false);
            if(isAvailableSpaceInSDCard()){
                new ActionTTImagePhotoOrDrawButton(activity, this, withoutLabel,
                        1).execute();
            }
        }
        else if (viewId == R.id.photoImage){
            // The round preview is shown only when there is an answer; tapping it starts the
            // delete-file action for this field.
            new ActionDeleteFileFromSectionField(activity, this).execute();
        }
    }

    /**
     * An empty value clears the answer and both stored values. A URL is downloaded at once if
     * there is no answer; if there is one, it is only remembered for the retry icon. Any other
     * text is kept as the external value and the spinner is hidden.
     */
    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {

        if(TextUtils.isEmpty(expressionValue.toString())){
            setAnswer(null);
            super.lastValue = "";
            super.externalValue = "";
        }
        else{
            String url = getDownloadImageUrl(expressionValue);
            if(!TextUtils.isEmpty(url)){
                // An existing answer is never replaced by a new URL; updatePhotoButton offers the
                // stored URL through the retry icon once the answer is empty.
                if(hasAnswer()){
                    downloadUrl = url;
                }
                else{
                    doImageDownload(url);
                }
            }
            else{
                if(isComponentViewCreated()){
                    progressBar.setVisibility(View.GONE);
                }
                super.externalValue = expressionValue.toString();
            }
        }

    }

    public void setImageFromExternalCamera(boolean imageFromExternalCamera) {
        this.imageFromExternalCamera = imageFromExternalCamera;
    }

    /**
     * Posted to the main looper so it can be called from any thread. Draw mode always hides the
     * gallery and shows either the answer image or the signature prompt. Otherwise an answer shows
     * the image and hides the texts and gallery, while no answer shows the input-method prompt and
     * then reflects downloadState.
     */
    @Override
    public void updatePhotoButton() {

        if (super.isComponentViewCreated()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    boolean hasAnswer = hasAnswer();
                    photoImage.setVisibility(hasAnswer && !withoutLabel ? View.VISIBLE : View.GONE); // button to delete answer

                    if(isDraw()){
                        galleryLayout.setVisibility(View.GONE);

                        if(hasAnswer){
                            setImageOnButton();
                            cameraText.setVisibility(View.GONE);
                        }
                        else{
                            photoButton.setImageResource(R.drawable.ic_write_signature);
                            cameraText.setText(LanguageService.getValue(activity, "component.image.signature"));
                            cameraText.setVisibility(View.VISIBLE);
                        }

                    }
                    else {
                        if(hasAnswer){


                            // Method 5 hid the image block and photo button while the field was
                            // empty, so they are shown again once an image exists.
                            if(getSectionField().getInputMethod() == 5) {
                                imageLayout.setVisibility(View.VISIBLE);
                                photoButton.setVisibility(View.VISIBLE);
                            }
                            setImageOnButton();
                            cameraText.setVisibility(View.GONE);
                            galleryLayout.setVisibility(View.GONE);


                        }
                        else{

                            // Method 5 with no answer goes back to gallery only, undoing the
                            // branch above.
                            if(getSectionField().getInputMethod() == 5) {
                                galleryLayout.setVisibility(View.VISIBLE);
                                imageLayout.setVisibility(View.GONE);
                                photoButton.setVisibility(View.GONE);
                                adjustGalleryLayoutMargin();
                            }
                            else{
                                cameraText.setText(LanguageService.getValue(activity, "component.image.camera"));
                                cameraText.setVisibility(View.VISIBLE);
                                photoButton.setImageResource(R.drawable.ic_writing_data);
                            }
                            galleryText.setText(LanguageService.getValue(activity, "component.image.gallery"));
                            if(getSectionField().getInputMethod() == 4){
                                galleryLayout.setVisibility(View.VISIBLE);
                            }

                            // Example: while the worker runs (state 1) the spinner shows and both
                            // buttons stay locked. After a failure (state 2) the retry icon shows.
                            // State 0 with a stored URL also shows it, covering a URL that arrived
                            // while an answer existed and that answer was later cleared.
                            if(downloadState == 1) {
                                progressBar.setVisibility(View.VISIBLE);
                                photoButton.setEnabled(false);
                                galleryButton.setEnabled(false);
                            }
                            else if(downloadState == 2) {
                                downloadIcon.setVisibility(View.VISIBLE);
                            }
                            else if(!TextUtils.isEmpty(downloadUrl)){
                                downloadIcon.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                }
            });
        }
    }
}
