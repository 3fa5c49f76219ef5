package com.cyvavik.umovandroid.lib.type;

/**
 * What fills a custom field by itself when a location is created.
 */
public enum CustomFieldFunctionType {
	NONE, CURRENT_DATE, CURRENT_TIME
}
