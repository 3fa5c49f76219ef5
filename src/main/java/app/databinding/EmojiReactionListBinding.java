/*
 * Holds final references to the views of a layout with a reaction list: top and bottom barriers, a
 * footer layout, a bubble layout and a content layout, a divider, avatar and icon images, the
 * reaction list itself, and name, time and status texts. A subclass constructor supplies every
 * view once through the protected constructor, after which callers read the fields directly. No
 * binding variables are declared, so nothing in this class fills the views from data.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;

public abstract class EmojiReactionListBinding extends ViewDataBinding {

  public final Barrier topBarrier;

  public final Barrier bottomBarrier;

  public final LinearLayout footerLayout;

  public final ConstraintLayout bubbleLayout;

  public final View divider;

  public final AppCompatImageView avatarView;

  public final AppCompatImageView iconView;

  public final ConstraintLayout contentLayout;

  public final EmojiReactionListView reactionList;

  public final AppCompatTextView nameText;

  public final AppCompatTextView timeText;

  public final AppCompatTextView statusText;

  /**
   * Each argument is stored as given, with no checks, so a subclass must pass the views in exactly
   * this parameter order.
   */
  protected EmojiReactionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier topBarrier, Barrier bottomBarrier, LinearLayout footerLayout,
      ConstraintLayout bubbleLayout, View divider, AppCompatImageView avatarView,
      AppCompatImageView iconView, ConstraintLayout contentLayout,
      EmojiReactionListView reactionList, AppCompatTextView nameText, AppCompatTextView timeText,
      AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.footerLayout = footerLayout;
    this.bubbleLayout = bubbleLayout;
    this.divider = divider;
    this.avatarView = avatarView;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.reactionList = reactionList;
    this.nameText = nameText;
    this.timeText = timeText;
    this.statusText = statusText;
  }
}
