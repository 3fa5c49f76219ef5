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

import g8.g_2;
import g8.i_2;
import g8.j_2;
import g8.k_2;

import io.fotoapparat.view.CameraView;

import n8.v_2;

import y8.l_2;

/**
 * The camera is rebuilt in onStart and stopped in onStop. Touches on the preview feed the pinch
 * detector to drive zoom.
 */
public class ActivityCamera extends TTActivity implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    private CameraView cameraView;
    private D7.a_2 fotoapparat;
    private ImageButton flashButton;
    private ImageButton swapButton;
    private ScaleGestureDetector pinchDetector;
    private boolean flashOn = false;
    private boolean usingBackCamera = true;
    /**
     * Accumulated across pinches and always clamped to the range 0 to 1.
     */
    private float zoom = 0.0F; // NO CHECKSTYLE float ok.

    /**
     * Builds the camera configuration used on start and when swapping cameras.
     */
    private I7.a_2 createCameraConfiguration() {
        return I7.a_2.i()
                .d(g8.b_2.c(i_2.a()))
                .c(j_2.d(
                        g8.e_2.b(),
                        g8.e_2.a(),
                        g8.e_2.c()
                ))
                .b(g8.d_2.a())
                .e(k_2.a())
                .a();
    }

    /**
     * Camera errors are only printed, so the screen stays open with no message to the user.
     */
    private l_2<M7.a_2, v_2> createCameraErrorCallback() {
        return new l_2<M7.a_2, v_2>() {
            @Override
            public v_2 invoke(M7.a_2 cameraException) {
                cameraException.printStackTrace();
                return null;
            }
        };
    }

    private void refreshFlashAvailability() {
        // Disabled first so flash cannot be toggled before the capabilities callback decides
        // whether it is available.
        flashButton.setEnabled(false);

        fotoapparat.e().h(new Z7.e_2<E7.a_2>() {
            @Override
            public void a(E7.a_2 capabilities) {
                boolean isFlashAvailable =
                        capabilities
                                .c()
                                .contains(S7.b_2.d_2.m);

                flashButton.setEnabled(isFlashAvailable);
                flashButton.setVisibility(isFlashAvailable ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void takePicture() {
        Z7.d_2 photoResult = fotoapparat.l();

        new ActionActivityCameraTakePhoto(this, photoResult).execute();
    }

    /**
     * With apply false only the field and icon change. onSwap uses this because the new
     * configuration is sent with the camera switch.
     */
    private void turnFlash(boolean on, boolean apply) {
        flashOn = on;
        flashButton.setImageResource(on ? R.drawable.ic_action_flash_on : R.drawable.ic_action_flash_off);

        if (apply) {
            I7.c_2 configurationUpdate =
                    I7.c_2.i()
                            .b(on ? g8.d_2.b() : g8.d_2.a())
                            .a();
            fotoapparat.m(configurationUpdate);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result is passed back and closes the screen. Any other result leaves
        // the camera open for another shot.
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

        cameraView.setOnTouchListener(this);
    }

    public void onFlash(View view) {
        turnFlash(!flashOn, true);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float previousSpan = detector.getPreviousSpan();
        // A zero previous span returns false, so no zoom change is applied for that event.
        if (previousSpan != 0) {
            // Pinch span change adjusts the zoom, kept between 0 and 1
            float scaleSpan = detector.getCurrentSpan() - previousSpan;
            // Example: fingers moving 100 px apart give 0.2 of zoom, and 0.9 plus 0.2 is clamped
            // to 1.
            float delta = scaleSpan / 500; // NO CHECKSTYLE
            zoom += delta;
            zoom = Math.max(0, Math.min(1, zoom)); // NO CHECKSTYLE
            fotoapparat.h(zoom);
            return true;
        }

        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new instance is created on every start, using the view found in onCreateBusiness.
        fotoapparat = new D7.a_2(
                this,
                cameraView,
                null,
                g_2.a(),
                S7.g_2.CenterCrop,
                createCameraConfiguration(),
                createCameraErrorCallback(),
                new H7.a_2(),
                R7.c_2.a()
        );

        boolean isFrontCameraAvailable = fotoapparat.g(g_2.b());
        swapButton.setVisibility(isFrontCameraAvailable ? View.VISIBLE : View.GONE);

        // Started before the flash check so the capabilities query targets the running camera.
        fotoapparat.i();
        refreshFlashAvailability();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fotoapparat.j();
    }

    public void onSwap(View view) {
        boolean isFrontCameraAvailable = fotoapparat.g(g_2.b());
        if (isFrontCameraAvailable) {
            // Swapping happens only when a front camera exists. Otherwise the tap does nothing.
            usingBackCamera = !usingBackCamera;

            // createCameraConfiguration sets the same flash value turnFlash uses for off, so the
            // icon is reset to match.
            turnFlash(false, false);

            fotoapparat.k(usingBackCamera ? g_2.a() : g_2.b(),
                    createCameraConfiguration());
            // The other camera may differ in flash support, so availability is queried again.
            refreshFlashAvailability();
        }
    }

    public void onTakePicture(View view) {
        takePicture();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch goes to the pinch detector, and its result decides whether the touch is
        // consumed.
        return pinchDetector.onTouchEvent(motionEvent);
    }
}
