/*
 * Binds a LinearLayout row holding an image and a text view. Unlike the abstract-plus-Impl pairs,
 * this class is concrete and extends ViewsBindingBase, passing the two views to that base's
 * constructor. It declares no variables, so rebinding only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class ImageTextBinding extends ViewsBindingBase {

    private long mDirtyFlags = -1L;
    private final LinearLayout mRoot;
    /**
     * Slot 1 is the image, slot 2 is the text and slot 0 is the root LinearLayout, for three slots
     * in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.itemImage, 1);
        sViewsWithIds.put(ResourceIds.itemText, 2);
    }

    public ImageTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);

        mRoot = (LinearLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Full-rebind marker. executeBindings resets it to zero without touching the views.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
