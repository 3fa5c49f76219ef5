// Stand-in for the Fotoapparat camera library (not served): focus mode selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FocusMode;
import kotlin.jvm.functions.Function1;

public final class FocusModeSelectorsKt {

	public static Function1<Iterable<? extends FocusMode>, FocusMode> continuousFocusPicture() {
		return SelectorsKt.single(FocusMode.ContinuousFocusPicture.INSTANCE);
	}

	public static Function1<Iterable<? extends FocusMode>, FocusMode> autoFocus() {
		return SelectorsKt.single(FocusMode.Auto.INSTANCE);
	}

	public static Function1<Iterable<? extends FocusMode>, FocusMode> fixed() {
		return SelectorsKt.single(FocusMode.Fixed.INSTANCE);
	}
}
