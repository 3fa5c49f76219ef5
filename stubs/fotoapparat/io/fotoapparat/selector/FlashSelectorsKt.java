// Stand-in for the Fotoapparat camera library (not served): flash selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Flash;
import kotlin.jvm.functions.Function1;

public final class FlashSelectorsKt {

	public static Function1<Iterable<? extends Flash>, Flash> off() {
		return SelectorsKt.single(Flash.Off.INSTANCE);
	}

	public static Function1<Iterable<? extends Flash>, Flash> on() {
		return SelectorsKt.single(Flash.On.INSTANCE);
	}
}
