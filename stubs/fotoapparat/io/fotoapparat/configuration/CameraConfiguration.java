// Stand-in for the Fotoapparat camera library (not served): the selectors a camera opens with.
package io.fotoapparat.configuration;

import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SensorSensitivitySelectorsKt;
import kotlin.jvm.functions.Function1;

/**
 * Holds four selectors, set through a builder with defaults of highest resolution, fixed focus,
 * flash off and highest sensitivity. The real class also carries preview, frame-processing and
 * other selectors.
 */
public final class CameraConfiguration {

	public final Function1<Iterable<? extends Resolution>, Resolution> photoResolution;
	public final Function1<Iterable<? extends FocusMode>, FocusMode> focusMode;
	public final Function1<Iterable<? extends Flash>, Flash> flashMode;
	public final Function1<Iterable<? extends Integer>, Integer> sensorSensitivity;

	private CameraConfiguration(Builder builder) {
		photoResolution = builder.photoResolution;
		focusMode = builder.focusMode;
		flashMode = builder.flashMode;
		sensorSensitivity = builder.sensorSensitivity;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {

		private Function1<Iterable<? extends Resolution>, Resolution> photoResolution = ResolutionSelectorsKt.highestResolution();
		private Function1<Iterable<? extends FocusMode>, FocusMode> focusMode = FocusModeSelectorsKt.fixed();
		private Function1<Iterable<? extends Flash>, Flash> flashMode = FlashSelectorsKt.off();
		private Function1<Iterable<? extends Integer>, Integer> sensorSensitivity = SensorSensitivitySelectorsKt.highestSensorSensitivity();

		public Builder photoResolution(Function1<Iterable<? extends Resolution>, Resolution> selector) {
			photoResolution = selector;
			return this;
		}

		public Builder focusMode(Function1<Iterable<? extends FocusMode>, FocusMode> selector) {
			focusMode = selector;
			return this;
		}

		public Builder flash(Function1<Iterable<? extends Flash>, Flash> selector) {
			flashMode = selector;
			return this;
		}

		public Builder sensorSensitivity(Function1<Iterable<? extends Integer>, Integer> selector) {
			sensorSensitivity = selector;
			return this;
		}

		public CameraConfiguration build() {
			return new CameraConfiguration(this);
		}
	}
}
