// Stand-in for the Fotoapparat camera library (not served): aspect ratio selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class AspectRatioSelectorsKt {

	/** The selector applied to the resolutions of ratio 4:3 only. */
	public static Function1<Iterable<? extends Resolution>, Resolution> standardRatio(final Function1<Iterable<? extends Resolution>, Resolution> selector) {
		return options -> {
			List<Resolution> standard = new ArrayList<Resolution>();
			for (Resolution option : options) {
				if (option.width * 3 == option.height * 4 || option.height * 3 == option.width * 4) {
					standard.add(option);
				}
			}
			return selector.invoke(standard);
		};
	}
}
