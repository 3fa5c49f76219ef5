// Stand-in for the Fotoapparat camera library (not served): the camera's log.
package io.fotoapparat.log;

public interface Logger {

	void log(String message);
}
