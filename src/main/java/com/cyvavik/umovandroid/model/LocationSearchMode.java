package com.cyvavik.umovandroid.model;

/**
 * How the location of a new task is searched: the text in any of its fields, or its id or
 * description.
 */
public enum LocationSearchMode {
	ALL_FIELDS, ID_OR_DESCRIPTION
}
