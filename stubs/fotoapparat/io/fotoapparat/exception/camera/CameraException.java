// Stand-in for the Fotoapparat camera library (not served): a camera that fails.
package io.fotoapparat.exception.camera;

public class CameraException extends RuntimeException {

	public CameraException(String message) {
		super(message);
	}
}
