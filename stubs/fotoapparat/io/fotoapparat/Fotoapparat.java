// Stand-in for the Fotoapparat camera library (not served): opens a camera of the device
// stand-in (StandInCameraDevice) as the selectors choose, and takes its pictures.
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.capability.Capabilities;
import io.fotoapparat.concurrent.CameraExecutor;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.PendingResult;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraRenderer;
import io.fotoapparat.view.FocalPointSelector;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens a camera from StandInCameraDevice's fixed back-and-front list, all on the calling thread.
 * It ignores the context, focus view, scale type and executor, which the real Fotoapparat uses.
 * The preview is a plain colour, not camera frames. Of the configuration, only the resolution and
 * flash selectors are read; focus and sensitivity are never applied. The chosen lens, flash state
 * and zoom are fields shared by start, updateConfiguration and takePicture.
 */
public class Fotoapparat {

	private final CameraRenderer view;
	private final Function1<CameraException, Unit> cameraErrorCallback;
	private final Logger logger;
	private Function1<Iterable<? extends LensPosition>, LensPosition> lensPositionSelector;
	private CameraConfiguration configuration;
	private LensPosition lensPosition;
	private boolean flashOn;
	private float zoom;

	public Fotoapparat(Context context, CameraRenderer view, FocalPointSelector focusView,
			Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition, ScaleType scaleType,
			CameraConfiguration cameraConfiguration, Function1<CameraException, Unit> cameraErrorCallback,
			CameraExecutor executor, Logger logger) {
		this.view = view;
		this.lensPositionSelector = lensPosition;
		this.configuration = cameraConfiguration;
		this.cameraErrorCallback = cameraErrorCallback;
		this.logger = logger;
	}

	/** Opens the camera the selector chooses; without one, the error callback is told. */
	public void start() {
		lensPosition = lensPositionSelector.invoke(StandInCameraDevice.LENS_POSITIONS);
		if (lensPosition == null) {
			cameraErrorCallback.invoke(new CameraException("No camera of the device matches the selector"));
			return;
		}
		Capabilities capabilities = StandInCameraDevice.capabilitiesOf(lensPosition);
		flashOn = Flash.On.INSTANCE.equals(configuration.flashMode.invoke(capabilities.getFlashModes()));
		zoom = 0;
		view.showPreview(StandInCameraDevice.colorOf(lensPosition, flashOn));
		logger.log("Camera started: " + lensPosition.getClass().getSimpleName());
	}

	public void stop() {
		lensPosition = null;
	}

	public boolean isAvailable(Function1<Iterable<? extends LensPosition>, LensPosition> selector) {
		return selector.invoke(StandInCameraDevice.LENS_POSITIONS) != null;
	}

	public PendingResult<Capabilities> getCapabilities() {
		return new PendingResult<Capabilities>(() -> StandInCameraDevice.capabilitiesOf(lensPosition));
	}

	/** The zoom, from 0 (none) to 1 (the most). */
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void switchTo(Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition, CameraConfiguration cameraConfiguration) {
		lensPositionSelector = lensPosition;
		configuration = cameraConfiguration;
		start();
	}

	public void updateConfiguration(UpdateConfiguration updateConfiguration) {
		if (updateConfiguration.flashMode != null) {
			flashOn = Flash.On.INSTANCE.equals(updateConfiguration.flashMode.invoke(StandInCameraDevice.capabilitiesOf(lensPosition).getFlashModes()));
			view.showPreview(StandInCameraDevice.colorOf(lensPosition, flashOn));
		}
	}

	/** A picture of the photo resolution the configuration selects. */
	public PhotoResult takePicture() {
		Capabilities capabilities = StandInCameraDevice.capabilitiesOf(lensPosition);
		// The picture is generated here and now, not captured from a camera on a worker thread as
		// in the real library.
		return new PhotoResult(StandInCameraDevice.capture(lensPosition, configuration.photoResolution.invoke(capabilities.getPhotoResolutions()), zoom, flashOn));
	}
}
