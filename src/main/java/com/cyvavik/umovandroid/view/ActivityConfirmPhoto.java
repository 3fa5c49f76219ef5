/*
 * Shows a photo file passed in the Intent and returns the user's choice to the caller. onConfirm
 * finishes with RESULT_OK and the file's Uri as data, and onDontConfirm finishes with
 * RESULT_CANCELED. onCreateBusiness reads the file and finds the ImageView. onStart then decodes
 * the image, corrects it from its EXIF data through MediaHistoricalService and displays it.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.io.File;
import java.io.IOException;

public class ActivityConfirmPhoto extends TTActivity
{
	private File photoFile;
	private ImageView imageView;
	public static final String ID_EXTRA_PHOTO_FILE = "com.cyvavik.umovandroid.view.ActivityConfirmPhoto.photoFile";

	public void onConfirm(View view)
	{
		Intent resultIntent = new Intent();
		resultIntent.setData(Uri.fromFile(photoFile));

		setResult(RESULT_OK, resultIntent);
		this.finish();
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_confirm_photo);
		Intent intent = getIntent();
		photoFile = (File) intent.getSerializableExtra(ID_EXTRA_PHOTO_FILE);
		imageView = (ImageView) findViewById(R.id.activity_confirm_photo_imageView);
	}

	public void onDontConfirm(View view)
	{
		setResult(RESULT_CANCELED);
		this.finish();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// A missing file or one that cannot be decoded leaves the view empty, and an IOException
		// while reading EXIF is only logged, so nothing is shown.
		if(photoFile != null)
		{
			try
			{
				Bitmap photo = BitmapFactory.decodeFile(photoFile.getPath());
				if(photo != null)
				{
					ExifInterface exifInterface = new ExifInterface(photoFile.getPath());
					MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(this);
					photo = mediaHistoricalService.applyTransformOnImageFromExif(photo, exifInterface);
					imageView.setImageBitmap(photo);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
