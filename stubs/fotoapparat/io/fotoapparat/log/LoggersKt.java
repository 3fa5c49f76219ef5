// Stand-in for the Fotoapparat camera library (not served): the loggers.
package io.fotoapparat.log;

public final class LoggersKt {

	/** Logs nothing. */
	public static Logger none() {
		return message -> {
		};
	}
}
