/*
 * Resolves five child views of a FrameLayout root by id and hands them to PagerListBinding.
 * Without binding variables, mDirtyFlags is the sole state: invalidateAll() sets it and requests a
 * rebind, executeBindings() clears it, and hasPendingBindings() reads it, each under the instance
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

/**
 * The binding of layout sb_fragment_user_list, which holds the views of PagerListBinding.
 */
public class PagerListBindingImpl extends PagerListBinding {

    private long mDirtyFlags = -1L;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 5 are the children; slot 0 holds the root.
        sViewsWithIds.put(ResourceIds.emptyIcon, 1);
        sViewsWithIds.put(ResourceIds.recyclerList, 2);
        sViewsWithIds.put(ResourceIds.titleText, 3);
        sViewsWithIds.put(ResourceIds.subtitleText, 4);
        sViewsWithIds.put(ResourceIds.container, 5);
    }

    public PagerListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 6 is slot 0 plus the five mapped slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private PagerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional and must follow PagerListBinding's parameter order; the 0 is
        // the observed local field count.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is evaluated here; running the pass only clears the pending mark.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings(); it is called after the lock is released.
        requestRebind();
    }
}
