package com.cyvavik.umovandroid;

/**
 * The kind of build: a beta build shows so on the login screen.
 */
public class Version {

	public static final boolean isBeta = false;
}
