/*
 * Maps an app bar, a pager list and a status frame out of the inflated tree and passes them up to
 * PagerStatusBinding. No binding variables exist, so mDirtyFlags is the only state:
 * invalidateAll() sets it and requests a rebind, and executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

/**
 * The binding of layout sb_fragment_select_users, which holds the views of PagerStatusBinding.
 */
public class AppBarPagerStatusBinding extends PagerStatusBinding {

    /**
     * Starts as all ones; the constructor's invalidateAll() replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 3 are the children; slot 0 holds the LinearLayout root.
        sViewsWithIds.put(ResourceIds.appBar, 1);
        sViewsWithIds.put(ResourceIds.pagerList, 2);
        sViewsWithIds.put(ResourceIds.statusFrame, 3);
    }

    public AppBarPagerStatusBinding(DataBindingComponent bindingComponent, View root) {
        // The size 4 covers slot 0 plus the three mapped slots, so index 3 is the highest read
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private AppBarPagerStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields; the views must follow the superclass parameter
        // order.
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
            , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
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
        requestRebind();
    }
}
