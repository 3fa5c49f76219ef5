/*
 * Lets the user draw with a finger and returns the drawing as a PNG file in the cache folder.
 * onCreate builds one DrawView, optionally over the photo decoded from the "photo" extra, and
 * routes both buttons to onClick. The view keeps a single Path that grows from touch events and
 * repaints it over the background on each invalidate. Saving renders the view into a bitmap and
 * writes the file. It then finishes with the file's Uri as the result data, or with
 * RESULT_CANCELED when writing fails.
 */
package com.cyvavik.umovandroid.component.editphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvavik.umovandroid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Screen to draw with the finger, on white (a signature) or over the photo of the extra "photo";
 * "save" hands the drawing back as a PNG file (the result's data), "clear" starts over. Its
 * action bar keeps a fixed colour (see CustomThemeParser).
 */
public class ActivityDrawEditPhoto extends AppCompatActivity implements View.OnClickListener {

	private DrawView drawView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_edit_photo);
		setTitle(getIntent().getStringExtra("title"));
		String photo = getIntent().getStringExtra("photo");
		// Without the extra the background is null, and DrawView then paints plain white; a file
		// that BitmapFactory cannot decode also yields null.
		drawView = new DrawView(this, photo == null ? null : BitmapFactory.decodeFile(photo));
		((FrameLayout) findViewById(R.id.draw_area)).addView(drawView);
		findViewById(R.id.draw_save).setOnClickListener(this);
		findViewById(R.id.draw_clear).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the clear button is tested, so any other click saves.
		if (view.getId() == R.id.draw_clear) {
			drawView.clear();
			return;
		}
		// The millisecond timestamp gives each save its own file, so two saves do not overwrite
		// each other.
		File file = new File(getCacheDir(), "draw_" + System.currentTimeMillis() + ".png");
		// try-with-resources closes the stream before the result is set, so the file is complete
		// by the time the caller gets its Uri.
		try (OutputStream out = new FileOutputStream(file)) {
			drawView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}

	/** The strokes of the finger, over the background photo when there is one. */
	private static class DrawView extends View {

		private final Bitmap background;
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		DrawView(Context context, Bitmap background) {
			super(context);
			this.background = background;
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
		}

		void clear() {
			path.reset();
			invalidate();
		}

		Bitmap toBitmap() {
			// Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid
			// out still yields a 1x1 bitmap rather than an exception.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			// draw runs onDraw on the bitmap's canvas, so the file holds the same white fill,
			// background and strokes as the screen.
			draw(new Canvas(bitmap));
			return bitmap;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.WHITE);
			if (background != null) {
				// The photo is stretched to the view's full size, whatever its aspect ratio.
				canvas.drawBitmap(background, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
			}
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every action other than ACTION_DOWN extends the stroke, including move, up and
			// cancel. A new touch starts a new subpath, so earlier strokes stay until clear resets
			// the path.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(event.getX(), event.getY());
			} else {
				path.lineTo(event.getX(), event.getY());
			}
			invalidate();
			return true;
		}
	}
}
