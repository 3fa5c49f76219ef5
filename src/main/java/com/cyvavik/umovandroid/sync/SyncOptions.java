package com.cyvavik.umovandroid.sync;

import java.io.Serializable;

/**
 * Options a login passes on to its sync. No caller sets any yet, so it carries none.
 */
public class SyncOptions implements Serializable {

	private static final long serialVersionUID = 1L;
}
