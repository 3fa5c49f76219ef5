/*
 * Abstract holder for the sixteen views of a channel cover content layout: the cover view, two
 * nested ConstraintLayouts, four divider views, three image views and six text views. It has no
 * variables and no inflate helper, so it only carries references that a subclass fills in once.
 * Callers read the public final fields to set text, images and visibility themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class ChannelCoverContentBinding extends ViewDataBinding {

    public final ChannelCoverView coverView;
    public final ConstraintLayout contentLayout;
    public final View bottomDivider;
    public final View leftDivider;
    public final View rightDivider;
    public final AppCompatImageView iconView;
    public final ImageView avatarView;
    public final AppCompatImageView badgeView;
    public final ConstraintLayout headerLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView timeText;
    public final AppCompatTextView countText;
    public final AppCompatTextView statusText;
    public final AppCompatTextView hintText;
    public final View topDivider;

    /**
     * Subclasses must pass views in exactly this parameter order, which differs from the field
     * declaration order. For example, topDivider is the third parameter but the last field
     * declared. Passing views in declaration order would store the wrong view in most fields.
     * avatarView is a plain ImageView, while the other two images are AppCompatImageView.
     */
    protected ChannelCoverContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ChannelCoverView coverView
        , ConstraintLayout contentLayout
        , View topDivider
        , View bottomDivider
        , View leftDivider
        , View rightDivider
        , AppCompatImageView iconView
        , ImageView avatarView
        , AppCompatImageView badgeView
        , ConstraintLayout headerLayout
        , AppCompatTextView titleText
        , AppCompatTextView subtitleText
        , AppCompatTextView timeText
        , AppCompatTextView countText
        , AppCompatTextView statusText
        , AppCompatTextView hintText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.contentLayout = contentLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.iconView = iconView;
        this.avatarView = avatarView;
        this.badgeView = badgeView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.statusText = statusText;
        this.hintText = hintText;
    }
}
