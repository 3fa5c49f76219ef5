// Stand-in for the Fotoapparat camera library (not served): resolution selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

public final class ResolutionSelectorsKt {

	/** The resolution of the largest area. */
	public static Function1<Iterable<? extends Resolution>, Resolution> highestResolution() {
		return options -> {
			Resolution highest = null;
			for (Resolution option : options) {
				if (highest == null || option.getArea() > highest.getArea()) {
					highest = option;
				}
			}
			return highest;
		};
	}
}
