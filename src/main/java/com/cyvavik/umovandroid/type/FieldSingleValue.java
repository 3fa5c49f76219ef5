package com.cyvavik.umovandroid.type;

/**
 * Whether a field's answer must be unique: not unique, unique among the items of the field, or
 * unique among all the fields of the section.
 */
public enum FieldSingleValue {
	NO_SINGLE_VALUE,
	SINGLE_VALUE_FOR_THIS_FIELD,
	SINGLE_VALUE_FOR_ENTIRE_SECTION
}
