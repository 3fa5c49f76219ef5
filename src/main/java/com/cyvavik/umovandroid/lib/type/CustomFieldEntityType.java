package com.cyvavik.umovandroid.lib.type;

/**
 * The kind of entity custom fields belong to.
 */
public enum CustomFieldEntityType {
	PERSON, TASK, LOCATION, ITEM
}
