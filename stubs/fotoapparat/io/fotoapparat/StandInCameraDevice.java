// Stand-in for the device's cameras (there is no camera under Robolectric): a back camera with
// flash and a front one, each with its sizes and modes; a capture is a plain generated picture.
package io.fotoapparat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import io.fotoapparat.capability.Capabilities;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Resolution;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public final class StandInCameraDevice {

	public static final List<LensPosition> LENS_POSITIONS = Arrays.asList(LensPosition.Back.INSTANCE, LensPosition.Front.INSTANCE);

	private static final int BACK_COLOR = 0xFF3F6FA8;
	private static final int FRONT_COLOR = 0xFF4C8C4A;

	private StandInCameraDevice() {
	}

	public static Capabilities capabilitiesOf(LensPosition lensPosition) {
		if (lensPosition instanceof LensPosition.Back) {
			return new Capabilities(
					new LinkedHashSet<Resolution>(Arrays.asList(new Resolution(1920, 1080), new Resolution(1600, 1200), new Resolution(2048, 1536))),
					new LinkedHashSet<Flash>(Arrays.asList(Flash.Off.INSTANCE, Flash.On.INSTANCE)),
					new LinkedHashSet<FocusMode>(Arrays.asList(FocusMode.Auto.INSTANCE, FocusMode.ContinuousFocusPicture.INSTANCE)),
					new LinkedHashSet<Integer>(Arrays.asList(100, 400, 800)));
		}
		return new Capabilities(
				new LinkedHashSet<Resolution>(Arrays.asList(new Resolution(640, 480), new Resolution(1280, 960))),
				new LinkedHashSet<Flash>(Arrays.asList(Flash.Off.INSTANCE)),
				new LinkedHashSet<FocusMode>(Arrays.asList(FocusMode.Fixed.INSTANCE)),
				new LinkedHashSet<Integer>(Arrays.asList(100, 200)));
	}

	/** The colour of what the camera sees: the lens's, lighter with the flash on. */
	public static int colorOf(LensPosition lensPosition, boolean flashOn) {
		int color = lensPosition instanceof LensPosition.Back ? BACK_COLOR : FRONT_COLOR;
		if (flashOn) {
			color = Color.rgb(Math.min(255, Color.red(color) + 80), Math.min(255, Color.green(color) + 80), Math.min(255, Color.blue(color) + 80));
		}
		return color;
	}

	/**
	 * A JPEG of the size: the colour of what the camera sees, with a white square in the middle
	 * that grows with the zoom (0 to 1).
	 */
	public static byte[] capture(LensPosition lensPosition, Resolution resolution, float zoom, boolean flashOn) {
		Bitmap picture = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(colorOf(lensPosition, flashOn));
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		float half = Math.min(resolution.width, resolution.height) * (0.1f + 0.3f * zoom);
		canvas.drawRect(resolution.width / 2f - half, resolution.height / 2f - half, resolution.width / 2f + half, resolution.height / 2f + half, paint);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}
}
