// Stand-in for the Fotoapparat camera library (not served): a change to the running camera.
package io.fotoapparat.configuration;

import io.fotoapparat.parameter.Flash;
import kotlin.jvm.functions.Function1;

public final class UpdateConfiguration {

	// null: the flash stays as it is
	public final Function1<Iterable<? extends Flash>, Flash> flashMode;

	private UpdateConfiguration(Function1<Iterable<? extends Flash>, Flash> flashMode) {
		this.flashMode = flashMode;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {

		private Function1<Iterable<? extends Flash>, Flash> flashMode;

		public Builder flash(Function1<Iterable<? extends Flash>, Flash> selector) {
			flashMode = selector;
			return this;
		}

		public UpdateConfiguration build() {
			return new UpdateConfiguration(flashMode);
		}
	}
}
