// Stand-in for the Fotoapparat camera library (not served): a picture taken, as JPEG bytes.
package io.fotoapparat.result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import kotlin.Unit;

public final class PhotoResult {

	private final byte[] jpeg;

	public PhotoResult(byte[] jpeg) {
		this.jpeg = jpeg;
	}

	/** Writes the picture to the file. */
	public PendingResult<Unit> saveToFile(final File file) {
		return new PendingResult<Unit>(() -> {
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(jpeg);
			}
			return Unit.INSTANCE;
		});
	}
}
