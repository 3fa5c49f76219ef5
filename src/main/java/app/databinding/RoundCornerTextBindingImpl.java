/*
 * Concrete binding for the rounded text bubble layout. mapBindings collects five slots, which the
 * private constructor passes to the parent in reverse slot order while keeping the root
 * ConstraintLayout privately. No variables exist, so rebinding only resets the dirty flag set by
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class RoundCornerTextBindingImpl extends RoundCornerTextBinding {

    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRoot;
    /**
     * The counter is put at slot 1, subtitle at 2, title at 3 and bubble at 4, with the root at 0.
     * The constructor reads slots 4, 3, 2, 1, matching the parent's bubble, title, subtitle,
     * counter parameter order.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.counterText, 1);
        sViewsWithIds.put(ResourceIds.subtitleText, 2);
        sViewsWithIds.put(ResourceIds.titleText, 3);
        sViewsWithIds.put(ResourceIds.bubble, 4);
    }

    public RoundCornerTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private RoundCornerTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );

        mRoot = (ConstraintLayout) bindings[0];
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is a full-rebind marker, cleared to zero by executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
