package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A stored model with its local id.
 */
public abstract class BaseEntity implements Serializable {

	private long id;

	public long getId() {
		return id;
	}
}
