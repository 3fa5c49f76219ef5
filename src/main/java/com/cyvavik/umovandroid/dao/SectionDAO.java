/*
 * Data access for the section table, mapped to Section by the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.Section;

public class SectionDAO extends DAO<Section> {

	public SectionDAO(Context context) {
		super(context, Section.class, "section");
	}
}
