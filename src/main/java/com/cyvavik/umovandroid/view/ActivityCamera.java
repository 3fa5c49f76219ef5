/*
 * Camera screen built on the Fotoapparat library. onCreateBusiness finds the views and routes
 * touches on the preview to a pinch detector. Each onStart builds a new Fotoapparat on the back
 * lens, shows or hides the swap button, starts the camera and checks flash support; onStop stops
 * it. The flash, swap and pinch handlers change the running camera through the fotoapparat,
 * flashOn, usingBackCamera and zoom fields. A photo is handed to an action, and a RESULT_OK from a
 * later activity is passed back to this activity's caller before it finishes.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityCameraTakePhoto;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.capability.Capabilities;
import io.fotoapparat.concurrent.CameraExecutor;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.log.LoggersKt;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.result.WhenDoneListener;
import io.fotoapparat.selector.AspectRatioSelectorsKt;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.selector.SensorSensitivitySelectorsKt;
import io.fotoapparat.view.CameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ActivityCamera extends TTActivity implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    private CameraView cameraView;
    private Fotoapparat fotoapparat;
    private ImageButton flashButton;
    private ImageButton swapButton;
    private ScaleGestureDetector pinchDetector;
    /**
     * Matches the flash icon. onFlash toggles it, and onStart and onSwap reset it to false.
     */
    private boolean flashOn = false;
    /**
     * Which lens is active. Reset to true on every onStart, because each new instance opens the
     * back lens.
     */
    private boolean usingBackCamera = true;
    /**
     * Built up by onScale and clamped to 0..1, the range passed to setZoom.
     */
    private float zoom = 0.0F; // NO CHECKSTYLE float ok.

    /**
     * Builds the camera configuration used on start and when swapping cameras.
     */
    private CameraConfiguration createCameraConfiguration() {
        // Uses the highest resolution within the standard aspect ratio. Focus mode is the first
        // one available of continuous picture, auto and fixed. Flash starts off, which
        // turnFlash(false, false) relies on, and sensor sensitivity is set to the highest.
        return CameraConfiguration.builder()
                .photoResolution(AspectRatioSelectorsKt.standardRatio(ResolutionSelectorsKt.highestResolution()))
                .focusMode(SelectorsKt.firstAvailable(
                        FocusModeSelectorsKt.continuousFocusPicture(),
                        FocusModeSelectorsKt.autoFocus(),
                        FocusModeSelectorsKt.fixed()
                ))
                .flash(FlashSelectorsKt.off())
                .sensorSensitivity(SensorSensitivitySelectorsKt.highestSensorSensitivity())
                .build();
    }

    /**
     * Camera errors are only printed as a stack trace. The Kotlin function type needs a Unit
     * result, and null is returned for it.
     */
    private Function1<CameraException, Unit> createCameraErrorCallback() {
        return new Function1<CameraException, Unit>() {
            @Override
            public Unit invoke(CameraException cameraException) {
                cameraException.printStackTrace();
                return null;
            }
        };
    }

    private void refreshFlashAvailability() {
        // The button stays disabled until the capabilities arrive asynchronously, so flash cannot
        // be toggled before the lens's modes are known.
        flashButton.setEnabled(false);

        fotoapparat.getCapabilities().whenDone(new WhenDoneListener<Capabilities>() {
            @Override
            public void whenDone(Capabilities capabilities) {
                // Flash counts as available only if the On mode is supported; otherwise the button
                // is hidden with GONE.
                boolean isFlashAvailable =
                        capabilities
                                .getFlashModes()
                                .contains(Flash.On.INSTANCE);

                flashButton.setEnabled(isFlashAvailable);
                flashButton.setVisibility(isFlashAvailable ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void takePicture() {
        // takePicture returns a pending result, and ActionActivityCameraTakePhoto handles it.
        PhotoResult photoResult = fotoapparat.takePicture();

        new ActionActivityCameraTakePhoto(this, photoResult).execute();
    }

    /**
     * on sets the stored state and the icon. apply decides whether an UpdateConfiguration is also
     * sent to the running camera; callers pass false when the camera's configuration already has
     * flash off.
     */
    private void turnFlash(boolean on, boolean apply) {
        flashOn = on;
        flashButton.setImageResource(on ? R.drawable.ic_action_flash_on : R.drawable.ic_action_flash_off);

        if (apply) {
            UpdateConfiguration configurationUpdate =
                    UpdateConfiguration.builder()
                            .flash(on ? FlashSelectorsKt.on() : FlashSelectorsKt.off())
                            .build();
            fotoapparat.updateConfiguration(configurationUpdate);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result is passed back, with its data unchanged, and closes the camera.
        // Any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera);

        cameraView = findViewById(R.id.cameraView);
        flashButton = findViewById(R.id.flashButton);
        swapButton = findViewById(R.id.swapButton);
        pinchDetector = new ScaleGestureDetector(this, this);

        // The activity is both the scale listener and the touch listener, so pinches on the
        // preview reach onScale.
        cameraView.setOnTouchListener(this);
    }

    public void onFlash(View view) {
        turnFlash(!flashOn, true);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float previousSpan = detector.getPreviousSpan();
        // Returning false when there is no previous span leaves the event unhandled, so the
        // detector keeps accumulating movement until a later event is handled.
        if (previousSpan != 0) {
            // Pinch span change adjusts the zoom, kept between 0 and 1
            float scaleSpan = detector.getCurrentSpan() - previousSpan;
            // The span is in pixels. For example, previous 300 and current 400 give delta 100 /
            // 500 = 0.2; a zoom of 0.9 becomes 1.1 and is clamped to 1.
            float delta = scaleSpan / 500; // NO CHECKSTYLE
            zoom += delta;
            zoom = Math.max(0, Math.min(1, zoom)); // NO CHECKSTYLE
            fotoapparat.setZoom(zoom);
            return true;
        }

        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new instance is created on every start, using the view found in onCreateBusiness. It
        // opens the back camera with flash off, so the swap state and flash icon are reset to match.
        usingBackCamera = true;
        turnFlash(false, false);
        fotoapparat = new Fotoapparat(
                this,
                cameraView,
                null,
                LensPositionSelectorsKt.back(),
                ScaleType.CenterCrop,
                createCameraConfiguration(),
                createCameraErrorCallback(),
                new CameraExecutor(),
                LoggersKt.none()
        );

        // Front lens availability is checked once per start to decide whether swapping is offered.
        boolean isFrontCameraAvailable = fotoapparat.isAvailable(LensPositionSelectorsKt.front());
        swapButton.setVisibility(isFrontCameraAvailable ? View.VISIBLE : View.GONE);

        // Flash support is queried after start and is refreshed again on each lens swap.
        fotoapparat.start();
        refreshFlashAvailability();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the instance created in onStart; the next onStart builds a new one.
        fotoapparat.stop();
    }

    public void onSwap(View view) {
        boolean isFrontCameraAvailable = fotoapparat.isAvailable(LensPositionSelectorsKt.front());
        // Without a front lens the swap does nothing.
        if (isFrontCameraAvailable) {
            usingBackCamera = !usingBackCamera;

            // Resets only the state and icon, because the configuration passed to switchTo already
            // has flash off.
            turnFlash(false, false);

            fotoapparat.switchTo(usingBackCamera ? LensPositionSelectorsKt.back() : LensPositionSelectorsKt.front(),
                    createCameraConfiguration());
            // The new lens may differ in flash support, so the button is disabled and checked
            // again.
            refreshFlashAvailability();
        }
    }

    public void onTakePicture(View view) {
        takePicture();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's return value tells the view whether the touch was consumed.
        return pinchDetector.onTouchEvent(motionEvent);
    }
}
