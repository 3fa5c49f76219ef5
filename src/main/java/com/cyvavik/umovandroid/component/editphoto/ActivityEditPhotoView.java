package com.cyvavik.umovandroid.component.editphoto;

import androidx.appcompat.app.AppCompatActivity;

/** Screen to edit a photo; its action bar keeps a fixed colour (see CustomThemeParser). */
public class ActivityEditPhotoView extends AppCompatActivity {
}
