package com.cyvavik.umovandroid.view.lib;

/** A screen without an action bar. */
public abstract class TTActivity extends TTActivityBase {
}
