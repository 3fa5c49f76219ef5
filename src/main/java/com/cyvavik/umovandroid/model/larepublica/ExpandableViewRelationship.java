/*
 * Ties one collapsible details view and its arrow to a section id. hideView and expandView act
 * only when given that same id, so a call with another section's id changes nothing. expandOrHide
 * flips the view by its current visibility.
 */
package com.cyvavik.umovandroid.model.larepublica;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An item card's details, which its section's expand button or its own arrow open and close.
 */
public class ExpandableViewRelationship {

	private final long sectionId;
	private final LinearLayout expandableView;
	private final ImageView arrow;

	public ExpandableViewRelationship(long sectionId, LinearLayout expandableView, ImageView arrow) {
		this.sectionId = sectionId;
		this.expandableView = expandableView;
		this.arrow = arrow;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void hideView(long sectionId) {
		if (this.sectionId == sectionId) {
			expandableView.setVisibility(View.GONE);
			// Rotation 0 when hidden and 180 when shown, so the arrow turns with each toggle.
			arrow.setRotation(0);
		}
	}

	public void expandView(long sectionId) {
		if (this.sectionId == sectionId) {
			expandableView.setVisibility(View.VISIBLE);
			arrow.setRotation(180);
		}
	}

	public void expandOrHide() {
		if (expandableView.getVisibility() == View.VISIBLE) {
			// Passes its own id, so the id check inside always matches.
			hideView(sectionId);
		} else {
			expandView(sectionId);
		}
	}
}
