/*
 * Binds the guideline layout by finding its eleven views and passing them to the parent class,
 * with the content layout as root. It declares no binding variables, so its only state is a dirty
 * flag that invalidateAll sets to 0x1 and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MessageGuidelineFullBinding extends MessageGuidelineBinding {
  private static final SparseIntArray sViewsWithIds;
  /**
   * Starts at -1 with every bit set; the constructor's invalidateAll then replaces it with 0x1.
   */
  private long mDirtyFlags = -1L;

  public MessageGuidelineFullBinding(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: index 0 is the root content layout, found by tag, and indexes 1 to 10 come
    // from the id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private MessageGuidelineFullBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
    // Arguments follow the parent constructor's parameter order, not the slot numbers. So
    // startBarrier is the view with id leadingBarrier (slot 9), and subtitleText is the view with
    // id detailText (slot 5).
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[9]
        , (androidx.constraintlayout.widget.Barrier) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
    // The root is not in the id map, so its tag was used to locate it and is cleared here.
    this.contentLayout.setTag(null);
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

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(app.resources.ResourceIds.badgeView, 1);
    sViewsWithIds.put(app.resources.ResourceIds.leftGuideline, 2);
    sViewsWithIds.put(app.resources.ResourceIds.rightGuideline, 3);
    sViewsWithIds.put(app.resources.ResourceIds.timeText, 4);
    sViewsWithIds.put(app.resources.ResourceIds.detailText, 5);
    sViewsWithIds.put(app.resources.ResourceIds.endBarrier, 6);
    sViewsWithIds.put(app.resources.ResourceIds.avatarView, 7);
    sViewsWithIds.put(app.resources.ResourceIds.titleText, 8);
    sViewsWithIds.put(app.resources.ResourceIds.leadingBarrier, 9);
    sViewsWithIds.put(app.resources.ResourceIds.iconView, 10);
  }
}
