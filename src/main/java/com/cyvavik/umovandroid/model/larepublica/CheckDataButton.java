package com.cyvavik.umovandroid.model.larepublica;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

/**
 * A button of the check-data screen that knows the section, and the item, it acts on.
 */
public class CheckDataButton extends AppCompatButton {

	private Section section;
	private Item item;

	public CheckDataButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public Item getItem() {
		return item;
	}

	/**
	 * Shows the button with its icon and text in the item's actions, for the item of the section.
	 */
	public void configureButton(Item item, Section section, int drawable, String text, View itemActions) {
		this.item = item;
		this.section = section;
		setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		setText(text);
		setVisibility(View.VISIBLE);
		itemActions.setVisibility(View.VISIBLE);
	}
}
