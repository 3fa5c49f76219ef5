// Stand-in for the Fotoapparat camera library (not served): what a camera of the device can do.
package io.fotoapparat.capability;

import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.Resolution;

import java.util.Set;

/**
 * Holds four sets as given, with fewer members than the real class, which also lists zoom and
 * preview resolutions.
 */
public final class Capabilities {

	private final Set<Resolution> photoResolutions;
	private final Set<Flash> flashModes;
	private final Set<FocusMode> focusModes;
	private final Set<Integer> sensorSensitivities;

	public Capabilities(Set<Resolution> photoResolutions, Set<Flash> flashModes, Set<FocusMode> focusModes, Set<Integer> sensorSensitivities) {
		this.photoResolutions = photoResolutions;
		this.flashModes = flashModes;
		this.focusModes = focusModes;
		this.sensorSensitivities = sensorSensitivities;
	}

	public Set<Resolution> getPhotoResolutions() {
		return photoResolutions;
	}

	public Set<Flash> getFlashModes() {
		return flashModes;
	}

	public Set<FocusMode> getFocusModes() {
		return focusModes;
	}

	public Set<Integer> getSensorSensitivities() {
		return sensorSensitivities;
	}
}
