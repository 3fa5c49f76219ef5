/*
 * Builds an AppBarBinding from an inflated view tree and tracks whether a rebind is pending. The
 * public constructor resolves the views into an array, and the private one casts each slot into
 * the base fields. dirtyFlags, read and written under the instance lock, is the only mutable
 * state; with no binding variables, executeBindings() just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources.ResourceIds;

public class AppBarBindingImpl extends AppBarBinding {

    /**
     * Maps view resource ids to array slots for mapBindings(); slot 0 holds the root, so entries
     * start at 1.
     */
    private static final SparseIntArray viewIndexes;
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(ResourceIds.appBar, 1);
        viewIndexes.put(ResourceIds.fourthMenuItem, 2);
        viewIndexes.put(ResourceIds.thirdMenuItem, 3);
        viewIndexes.put(ResourceIds.firstMenuItem, 4);
        viewIndexes.put(ResourceIds.secondMenuItem, 5);
    }

    public AppBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 is the array length: the root in slot 0 plus the five ids in viewIndexes.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIndexes));
    }
    private AppBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of table order: firstMenuItem is slot 4 and fourthMenuItem is slot 2,
        // matching the ids put in viewIndexes.
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.SingleMenuItemView) bindings[4]
            , (com.sendbird.uikit.widgets.SingleMenuItemView) bindings[5]
            , (com.sendbird.uikit.widgets.SingleMenuItemView) bindings[3]
            , (com.sendbird.uikit.widgets.SingleMenuItemView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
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
