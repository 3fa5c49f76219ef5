/*
 * Data access for the item_group table, mapped to ItemGroup by the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.ItemGroup;

public class ItemGroupDAO extends DAO<ItemGroup> {

	public ItemGroupDAO(Context context) {
		super(context, ItemGroup.class, "item_group");
	}
}
