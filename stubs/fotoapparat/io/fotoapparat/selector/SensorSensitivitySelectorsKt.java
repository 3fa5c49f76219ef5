// Stand-in for the Fotoapparat camera library (not served): sensor sensitivity (ISO) selectors.
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public final class SensorSensitivitySelectorsKt {

	public static Function1<Iterable<? extends Integer>, Integer> highestSensorSensitivity() {
		return options -> {
			Integer highest = null;
			for (Integer option : options) {
				if (highest == null || option > highest) {
					highest = option;
				}
			}
			return highest;
		};
	}
}
