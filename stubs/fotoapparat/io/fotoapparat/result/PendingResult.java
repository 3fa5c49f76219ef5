// Stand-in for the Fotoapparat camera library (not served): a result the camera hands on.
package io.fotoapparat.result;

import java.util.concurrent.Callable;

public final class PendingResult<T> {

	private final Callable<T> work;

	public PendingResult(Callable<T> work) {
		this.work = work;
	}

	/** Waits for the result. */
	public T await() {
		try {
			return work.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the result to the listener. */
	public void whenDone(WhenDoneListener<T> listener) {
		listener.whenDone(await());
	}
}
