package com.cyvavik.umovandroid.view.lib;

/** A screen with the action bar. */
public abstract class TTActionBarActivity extends TTActivityBase {
}
