// Stand-in for the Fotoapparat camera library (not served): a callback for a pending result.
package io.fotoapparat.result;

public interface WhenDoneListener<T> {

	void whenDone(T result);
}
