// Stand-in for the Fotoapparat camera library (not served): which camera of the device.
package io.fotoapparat.parameter;

public abstract class LensPosition {

	public static final class Back extends LensPosition {
		public static final Back INSTANCE = new Back();
	}

	public static final class Front extends LensPosition {
		public static final Front INSTANCE = new Front();
	}
}
