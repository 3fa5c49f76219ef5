/*
 * Data access for the item table, mapped to Item by the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.Item;

public class ItemDAO extends DAO<Item> {

	public ItemDAO(Context context) {
		super(context, Item.class, "item");
	}
}
