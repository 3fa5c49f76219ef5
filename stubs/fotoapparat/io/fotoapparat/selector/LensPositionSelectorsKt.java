// Stand-in for the Fotoapparat camera library (not served): selectors of the camera to use.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.LensPosition;
import kotlin.jvm.functions.Function1;

public final class LensPositionSelectorsKt {

	public static Function1<Iterable<? extends LensPosition>, LensPosition> back() {
		return SelectorsKt.single(LensPosition.Back.INSTANCE);
	}

	public static Function1<Iterable<? extends LensPosition>, LensPosition> front() {
		return SelectorsKt.single(LensPosition.Front.INSTANCE);
	}
}
