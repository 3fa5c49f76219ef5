/*
 * Photo capture screen for the current activity task. It shows a banner with the photo count and
 * the task's minimum and maximum, keeps a picture-size spinner in sync with SystemParameters, and
 * sends button taps to camera, drawing, next-photo, history, check-data and finalize actions. A
 * camera result is read into bytes and confirmed, or its error message is shown. Photo slots are
 * kept in PhotoManager: shouldDisableNextButton and shouldDisablePreviousPhoto search those slots
 * forward or backward for a number not yet taken, which decides whether the next button is visible
 * and where the back key goes.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionConfirmPhotoYes;
import com.cyvavik.umovandroid.action.ActionExecuteTask;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionLoadPhotoHistorical;
import com.cyvavik.umovandroid.action.ActionNextPhoto;
import com.cyvavik.umovandroid.action.ActionOpenCamera;
import com.cyvavik.umovandroid.action.ActionOpenNewDraw;
import com.cyvavik.umovandroid.action.ActionPreviousPhoto;
import com.cyvavik.umovandroid.adapter.TTSpinnerAdapter;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActivityPrePhotoNew extends TTActivity implements View.OnClickListener {
    /**
     * Created in a field initializer, so it exists before onCreateBusiness and is shared by the
     * spinner setup and its listener.
     */
    private SystemParametersService systemParametersService = new SystemParametersService(this);

    private Spinner imageSize;
    private Button capturePhoto;
    private Button captureDraw;
    private Button nextPhoto;
    private Button photos;
    private Button checkDataButton;
    private Button finalizeActivityTask;

    /**
     * The order matters: spinner position 0 to 3 maps to the stored image size 1 to 4.
     */
    private List<String> getSizeImageDescription() {
        List<String> defaultSpinnerDescriptions = new ArrayList<>();
        defaultSpinnerDescriptions.add(LanguageService.getValue(this, "picture.small"));
        defaultSpinnerDescriptions.add(LanguageService.getValue(this, "picture.medium"));
        defaultSpinnerDescriptions.add(LanguageService.getValue(this, "picture.big"));
        defaultSpinnerDescriptions.add(LanguageService.getValue(this, "picture.original"));
        return defaultSpinnerDescriptions;
    }

    /**
     * Needs the buttons that onCreateBusiness assigns, so it runs only at the end of that method.
     */
    private void manageButtons() {
        nextPhoto.setVisibility((shouldDisableNextButton()) ? View.GONE : View.VISIBLE);
        photos.setVisibility((PhotoManager.getInstance(this).hasPhotos()) ? View.VISIBLE : View.GONE);
        // Finalize is offered once the counter reaches the task's minimum photo count.
        finalizeActivityTask.setVisibility((PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Searches forward for a free slot. If the current number already equals the maximum, the
     * button is hidden. Otherwise numbers from current+1 to the maximum are checked against the
     * taken numbers, and the first one not taken shows the button. Example: maximum 4, current 2
     * and taken {3, 4} gives true; taken {3} leaves 4 free, so it gives false.
     */
    private boolean shouldDisableNextButton() {
        if (PhotoManager.getInstance(this).getPhotoNumber() == TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount()) {
            return true;
        }

        int photoNumber = PhotoManager.getInstance(this).getPhotoNumber() + 1;
        int maxCount = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount();

        Hashtable<Integer, Integer> hashTablePhoto = PhotoManager.getInstance(this).getPhotosNumbers();

        boolean shouldDisable = true;

        while (photoNumber <= maxCount) {
            if (!hashTablePhoto.containsKey(photoNumber)) {
                shouldDisable = false;
                // Jumping past maxCount ends the loop at the first free number; the increment
                // below keeps it past the bound.
                photoNumber = maxCount + 1;
            }
            photoNumber++;
        }

        return shouldDisable;
    }

    /**
     * Mirror of the forward search: numbers from current-1 down to 1 are checked, and the first
     * one not taken returns false. An empty table also returns false. Example: current 3 and taken
     * {1, 2} gives true; taken {2} leaves 1 free, so it gives false.
     */
    private boolean shouldDisablePreviousPhoto() {
        if (PhotoManager.getInstance(this).isFirstPhoto()) {
            return true;
        }

        int photoNumber = PhotoManager.getInstance(this).getPhotoNumber() - 1;

        Hashtable<Integer, Integer> hashTablePhoto = PhotoManager.getInstance(this).getPhotosNumbers();
        if (hashTablePhoto.isEmpty()) {
            return false;
        }

        boolean shouldDisable = true;

        while (photoNumber >= 1) {
            if (!hashTablePhoto.containsKey(photoNumber)) {
                shouldDisable = false;
                // Setting 0 ends the loop at the first free number.
                photoNumber = 0;
            }
            photoNumber--;
        }

        return shouldDisable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code; a cancelled capture does nothing.
        if (resultCode == RESULT_OK) {

            MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(this);

            ReadBytesResult readBytesResult = mediaHistoricalService.onPhotoTaken(data, null, false, getContentResolver());

            // On success the photo bytes go straight to the confirm action; otherwise the reader's
            // message is shown in a simple dialog.
            if (readBytesResult.isSuccess()) {
                new ActionConfirmPhotoYes(this, true, readBytesResult.getData()).execute();
            } else {
                MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", readBytesResult.getMessage(), null, false, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_prephoto_capturephoto) {
            new ActionOpenCamera(this).execute();

        } else if (v.getId() == R.id.activity_prephoto_capturedraw) {
            new ActionOpenNewDraw(this, null, true, null).executeSafety();

        } else if (v.getId() == R.id.activity_prephoto_nextphoto) {
            new ActionNextPhoto(this, true).executeSafety();

        } else if (v.getId() == R.id.activity_prephoto_photos) {
            new ActionLoadPhotoHistorical(this, true, true).executeSafety();

        } else if (v.getId() == R.id.activity_prephoto_btnFinalizeActivityTask) {
            new ActionFinalizeActivityTask2PreConfirmation(this).execute();

        } else if (v.getId() == R.id.activity_prephoto_btn_check_data) {
            new ActionCheckData(this, ActivityCheckDataPreviousFlow.UNSPECIFIED, false).execute();
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstancesState) {
        setContentView(R.layout.activity_prephoto_new);

        int photoCount = PhotoManager.getInstance(this).getPhotoCounter();

        TextView banner = findViewById(R.id.banner);
        // Built as count, min label, minimum, max label, maximum and a closing ")"; for example 1
        // photo with limits 2 and 5 gives "1 <min label> 2 <max label> 5)".
        banner.setText(photoCount + " " +
                LanguageService.getValue(this, "picture.title.min") + " " +
                TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount() + " " +
                LanguageService.getValue(this, "picture.title.max") + " " +
                TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount() +
                ")");

        TextView currentTip = findViewById(R.id.current_photo_tip);
        // The tip is shown in brackets only when one is set; otherwise the view keeps its layout
        // text.
        if (!TextUtils.isEmpty(TaskExecutionManager.getInstance().getCurrentPhotoTip())) {
            currentTip.setText("[ " + TaskExecutionManager.getInstance().getCurrentPhotoTip() + " ]");
        }

        TextView txtImageSize = findViewById(R.id.activity_prephoto_textview_dropdown_picturesize);
        txtImageSize.setText(LanguageService.getValue(this, "picture.size"));

        imageSize = findViewById(R.id.activity_prephoto_dropdown_picturesize);
        imageSize.setPrompt(LanguageService.getValue(this, "picture.size"));

        TTSpinnerAdapter adapter = new TTSpinnerAdapter(this, android.R.layout.simple_spinner_item, getSizeImageDescription(), false, false);

        imageSize.setAdapter(adapter);
        // Stored sizes start at 1 and spinner positions at 0, so stored 3 selects position 2, the
        // "picture.big" entry.
        imageSize.setSelection(systemParametersService.getSystemParameters().getImageSize() - 1);

        imageSize.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SystemParameters systemParameters = systemParametersService.getSystemParameters();
                // Converted back to the 1-based size, so position 0 is stored as 1, then persisted
                // at once through update.
                systemParameters.setImageSize(position + 1);
                systemParametersService.update(systemParameters);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        capturePhoto = findViewById(R.id.activity_prephoto_capturephoto);
        capturePhoto.setOnClickListener(this);
        capturePhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.takephoto, 0, 0, 0);
        // Both capture labels show the slot number being filled, for example "#3".
        capturePhoto.setText(LanguageService.getValue(this, "picture.action.capture") + " #" + PhotoManager.getInstance(this).getPhotoNumber());

        captureDraw = findViewById(R.id.activity_prephoto_capturedraw);
        captureDraw.setOnClickListener(this);
        captureDraw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.takedraw, 0, 0, 0);
        captureDraw.setText(LanguageService.getValue(this, "picture.action.draw") + " #" + PhotoManager.getInstance(this).getPhotoNumber());

        nextPhoto = findViewById(R.id.activity_prephoto_nextphoto);
        nextPhoto.setOnClickListener(this);
        nextPhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nextphoto, 0, 0, 0);
        nextPhoto.setText(LanguageService.getValue(this, "picture.action.nextCapture"));

        photos = findViewById(R.id.activity_prephoto_photos);
        photos.setOnClickListener(this);
        photos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.photos, 0, 0, 0);
        photos.setText(LanguageService.getValue(this, "picture.action.pictures"));

        checkDataButton = findViewById(R.id.activity_prephoto_btn_check_data);
        checkDataButton.setOnClickListener(this);
        checkDataButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_data, 0, 0, 0);
        checkDataButton.setText(LanguageService.getValue(this, "general.showSummaryOfInformedData"));

        finalizeActivityTask = findViewById(R.id.activity_prephoto_btnFinalizeActivityTask);
        finalizeActivityTask.setOnClickListener(this);
        finalizeActivityTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finalize, 0, 0, 0);
        finalizeActivityTask.setText(LanguageService.getValue(this, "general.finalizeActivity"));

        manageButtons();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back behavior never runs on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // With no free earlier slot the user returns to task execution; otherwise they step to
            // the previous photo.
            if (shouldDisablePreviousPhoto()) {
                new ActionExecuteTask(this, 0, true).executeSafety();
            } else {
                new ActionPreviousPhoto(this, true).executeSafety();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
