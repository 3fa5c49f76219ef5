// Stand-in for the Fotoapparat camera library (not served): a view that shows the preview.
package io.fotoapparat.view;

public interface CameraRenderer {

	/** Shows the preview of the camera, here a plain colour of the lens. */
	void showPreview(int color);
}
