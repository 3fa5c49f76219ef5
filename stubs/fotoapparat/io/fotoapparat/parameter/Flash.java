// Stand-in for the Fotoapparat camera library (not served): the flash modes.
package io.fotoapparat.parameter;

public abstract class Flash {

	public static final class Off extends Flash {
		public static final Off INSTANCE = new Off();
	}

	public static final class On extends Flash {
		public static final On INSTANCE = new On();
	}
}
