/*
 * Binds a layout whose root is a scroll view, finds the app bar and settings view by id and hands
 * them to the parent class. It declares no binding variables, so the dirty-flag cycle only records
 * that a full invalidation is pending, and executeBindings clears that flag without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ChannelSettingsScrollBinding extends ChannelSettingsBinding {
  private static final SparseIntArray sViewsWithIds;
  private final ScrollView scrollView;
  /**
   * Starts at -1 with every bit set; the constructor's invalidateAll then replaces it with 0x1.
   */
  private long mDirtyFlags = -1L;

  public ChannelSettingsScrollBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: index 0 is the root scroll view, and indexes 1 and 2 come from the id map built
    // in the static block.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ChannelSettingsScrollBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
        , (com.sendbird.uikit.widgets.OpenChannelSettingsView) bindings[2]
        );
    this.scrollView = (android.widget.ScrollView) bindings[0];
    // Index 0 is not in the id map, so mapBindings found the root by its tag; the tag is cleared
    // once the view is held.
    this.scrollView.setTag(null);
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
    sViewsWithIds.put(app.resources.ResourceIds.appBar, 1);
    sViewsWithIds.put(app.resources.ResourceIds.settingsView, 2);
  }
}
