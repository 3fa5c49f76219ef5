package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.Guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the guides the last sync handed down (none when it handed down none).
 */
public class GuideExtractor {

	private static List<Guide> guides = new ArrayList<Guide>();

	public static synchronized void extract(List<Guide> received) {
		guides = received == null ? new ArrayList<Guide>() : new ArrayList<Guide>(received);
	}

	public static synchronized List<Guide> getGuides() {
		return guides;
	}
}
