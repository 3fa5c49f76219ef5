// Stand-in for the Fotoapparat camera library (not served): selectors that combine selectors.
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public final class SelectorsKt {

	/** The first selector that finds something among the options. */
	@SafeVarargs
	public static <T> Function1<Iterable<? extends T>, T> firstAvailable(final Function1<Iterable<? extends T>, T>... selectors) {
		return options -> {
			for (Function1<Iterable<? extends T>, T> selector : selectors) {
				T selected = selector.invoke(options);
				if (selected != null) {
					return selected;
				}
			}
			return null;
		};
	}

	/** The value, when it is one of the options. */
	public static <T> Function1<Iterable<? extends T>, T> single(final T value) {
		return options -> {
			for (T option : options) {
				if (option.equals(value)) {
					return option;
				}
			}
			return null;
		};
	}
}
