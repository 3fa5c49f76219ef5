/*
 * Holds final references to the views of a layout with a reaction list. These are top and bottom
 * barriers, a content layout and a bubble layout, a divider, an avatar image, a rounded-corner
 * view, a thumbnail image, a status icon, the reaction list, and name and time texts. The
 * protected constructor stores each view once. No binding variables are declared, so nothing in
 * this class fills the views from data.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class ReactionMessageBinding extends ViewDataBinding {

  public final Barrier topBarrier;

  public final Barrier bottomBarrier;

  public final ConstraintLayout contentLayout;

  public final View divider;

  public final AppCompatImageView avatarView;

  public final RoundCornerView cornerView;

  public final AppCompatImageView thumbnailView;

  public final AppCompatImageView statusIcon;

  public final ConstraintLayout bubbleLayout;

  public final EmojiReactionListView reactionList;

  public final AppCompatTextView nameText;

  public final AppCompatTextView timeText;

  /**
   * Arguments are stored unchecked in this parameter order, which subclass constructors must
   * match.
   */
  protected ReactionMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier topBarrier, Barrier bottomBarrier, ConstraintLayout contentLayout, View divider,
      AppCompatImageView avatarView, RoundCornerView cornerView, AppCompatImageView thumbnailView,
      AppCompatImageView statusIcon, ConstraintLayout bubbleLayout,
      EmojiReactionListView reactionList, AppCompatTextView nameText, AppCompatTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.avatarView = avatarView;
    this.cornerView = cornerView;
    this.thumbnailView = thumbnailView;
    this.statusIcon = statusIcon;
    this.bubbleLayout = bubbleLayout;
    this.reactionList = reactionList;
    this.nameText = nameText;
    this.timeText = timeText;
  }
}
