/*
 * Holds final references to the views of a layout built on left and right guidelines: two
 * barriers, icon, avatar and badge images, a content layout, and title, subtitle and time texts.
 * Callers obtain an instance through the static inflate methods, which inflate the layout and let
 * the data-binding library construct the concrete subclass. That subclass's constructor then
 * passes each view once to the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class MessageGuidelineBinding extends ViewDataBinding {

  public final Barrier startBarrier;

  public final Barrier endBarrier;

  public final AppCompatImageView iconView;

  public final AppCompatImageView avatarView;

  public final AppCompatImageView badgeView;

  public final Guideline leftGuideline;

  public final Guideline rightGuideline;

  public final ConstraintLayout contentLayout;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView timeText;

  /**
   * Arguments are stored unchecked in this parameter order, which the subclass constructor must
   * match.
   */
  protected MessageGuidelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier startBarrier, Barrier endBarrier, AppCompatImageView iconView,
      AppCompatImageView avatarView, AppCompatImageView badgeView, Guideline leftGuideline,
      Guideline rightGuideline, ConstraintLayout contentLayout, AppCompatTextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startBarrier = startBarrier;
    this.endBarrier = endBarrier;
    this.iconView = iconView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
  }

  /**
   * Passes the process-wide default DataBindingComponent from DataBindingUtil, which is null when
   * none has been set.
   */
  public static MessageGuidelineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout is inflated with no parent and not attached, so the caller must add the returned
   * root to a view tree itself. The cast relies on the layout id producing a binding of this type.
   */
  @Deprecated
  public static MessageGuidelineBinding inflate(LayoutInflater inflater,
      Object component) {
    return (MessageGuidelineBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.messageGuideline, null, false, component);
  }
}
