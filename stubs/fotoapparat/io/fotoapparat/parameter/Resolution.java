// Stand-in for the Fotoapparat camera library (not served): a picture size in pixels.
package io.fotoapparat.parameter;

public final class Resolution {

	public final int width;
	public final int height;

	public Resolution(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getArea() {
		return width * height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
