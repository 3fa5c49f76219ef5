/*
 * Binds the message input layout by finding its eight views and handing them to the parent class,
 * with the button layout as root. No binding variables exist, so binding only clears the dirty
 * flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MessageInputFullBinding extends MessageInputBinding {
  private static final SparseIntArray sViewsWithIds;
  /**
   * Starts as -1 with every bit set, and the constructor's invalidateAll overwrites it with 0x1.
   */
  private long mDirtyFlags = -1L;

  public MessageInputFullBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots: index 0 is the root button layout, found by tag, and indexes 1 to 7 come from
    // the id map. The container field is the view with id inputContainer, at slot 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private MessageInputFullBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatButton) bindings[6]
        , (androidx.appcompat.widget.AppCompatButton) bindings[7]
        , (android.widget.FrameLayout) bindings[5]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        );
    // The root is not in the id map, so its tag was used to find it and is cleared here.
    this.buttonLayout.setTag(null);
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
   * Reports success for any variable id without storing anything.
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
    sViewsWithIds.put(app.resources.ResourceIds.inputLayout, 1);
    sViewsWithIds.put(app.resources.ResourceIds.attachButton, 2);
    sViewsWithIds.put(app.resources.ResourceIds.inputField, 3);
    sViewsWithIds.put(app.resources.ResourceIds.sendButton, 4);
    sViewsWithIds.put(app.resources.ResourceIds.inputContainer, 5);
    sViewsWithIds.put(app.resources.ResourceIds.cancelButton, 6);
    sViewsWithIds.put(app.resources.ResourceIds.confirmButton, 7);
  }
}
