/*
 * Concrete binding for the paged list layout. The public constructor runs mapBindings once over
 * four slots, and the private one casts slots 1 to 3 into the parent's fields and keeps the root
 * LinearLayout privately. Rebinding has no data to apply, so executeBindings only clears the dirty
 * flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class PagerBindingImpl extends PagerBinding {

    private long mDirtyFlags = -1L;
    private final LinearLayout mRoot;
    /**
     * The app bar goes to slot 1, the recycler to slot 2 and the status frame to slot 3. Slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.pagerAppBar, 1);
        sViewsWithIds.put(ResourceIds.pagerRecycler, 2);
        sViewsWithIds.put(ResourceIds.statusFrame, 3);
    }

    public PagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private PagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
            , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
            );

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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is a full-rebind marker. executeBindings resets it to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
