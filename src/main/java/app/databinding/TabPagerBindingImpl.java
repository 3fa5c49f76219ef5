/*
 * Builds a TabPagerBinding from a four-slot array: the root LinearLayout sits in slot 0 and is
 * kept in a private field, and the frame, tab layout and pager sit in slots 1 to 3. dirtyFlags,
 * guarded by the instance lock, marks a pending rebind, and executeBindings() only resets it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources.ResourceIds;

public class TabPagerBindingImpl extends TabPagerBinding {

    private static final SparseIntArray viewIndexes;
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(ResourceIds.tabFrame, 1);
        viewIndexes.put(ResourceIds.tabLayout, 2);
        viewIndexes.put(ResourceIds.viewPager, 3);
    }
    private final android.widget.LinearLayout rootLayout;

    public TabPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIndexes));
    }
    private TabPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, tabLayout, goes first as tabs; slot 1, tabFrame, is passed second to match the
        // constructor's frameContainer parameter.
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags from all-ones to 0x1 and schedules executeBindings(), which clears it.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // nonzero while bindings wait to be executed
    private  long dirtyFlags = 0xffffffffffffffffL;
}
