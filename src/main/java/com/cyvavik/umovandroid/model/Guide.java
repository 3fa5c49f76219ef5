package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A guide (an itinerary of the agent), handed down by the guides sync.
 */
public class Guide implements Serializable {

	private long id;
	private String description;
	private String content;

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}
}
