// Stand-in for the Fotoapparat camera library (not served): the preview view of the layouts.
package io.fotoapparat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout implements CameraRenderer {

	public CameraView(Context context) {
		super(context);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void showPreview(int color) {
		setBackgroundColor(color);
	}
}
