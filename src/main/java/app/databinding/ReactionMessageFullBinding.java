/*
 * Binds the reaction message layout by locating its twelve views and handing them to the parent
 * class, with the bubble layout as root. No binding variables are declared, so binding only clears
 * the single dirty bit set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ReactionMessageFullBinding extends ReactionMessageBinding {
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;

  public ReactionMessageFullBinding(DataBindingComponent bindingComponent, View root) {
    // Twelve slots: index 0 is the root bubble layout, found by tag, and indexes 1 to 11 come from
    // the id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private ReactionMessageFullBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
    // Arguments follow the parent's parameter order, so several fields map to differently named
    // ids. topBarrier is leadingBarrier (slot 11), avatarView is reactionAvatarView (slot 1),
    // thumbnailView is reactionThumbnailView (slot 7), and timeText is detailText (slot 10).
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[11]
        , (androidx.constraintlayout.widget.Barrier) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (View) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (com.sendbird.uikit.widgets.RoundCornerView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        );
    // The root is absent from the id map, so the tag used to find it is cleared once it is held.
    this.bubbleLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts any variable id and stores nothing, since this class has no variable fields.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  /**
   * Sets exactly 0x1 and schedules a rebind; the executeBindings that follows clears the flag and
   * touches no view.
   */
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(app.resources.ResourceIds.reactionAvatarView, 1);
    sViewsWithIds.put(app.resources.ResourceIds.nameText, 2);
    sViewsWithIds.put(app.resources.ResourceIds.contentLayout, 3);
    sViewsWithIds.put(app.resources.ResourceIds.divider, 4);
    sViewsWithIds.put(app.resources.ResourceIds.cornerView, 5);
    sViewsWithIds.put(app.resources.ResourceIds.statusIcon, 6);
    sViewsWithIds.put(app.resources.ResourceIds.reactionThumbnailView, 7);
    sViewsWithIds.put(app.resources.ResourceIds.reactionList, 8);
    sViewsWithIds.put(app.resources.ResourceIds.bottomBarrier, 9);
    sViewsWithIds.put(app.resources.ResourceIds.detailText, 10);
    sViewsWithIds.put(app.resources.ResourceIds.leadingBarrier, 11);
  }
}
