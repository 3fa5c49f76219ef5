package utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

	/** A new modifiable list of the elements, in order. */
	@SafeVarargs
	public static <T> List<T> listOf(T... elements) {
		return new ArrayList<T>(Arrays.asList(elements));
	}
}
