/*
 * Builds a SearchResultBinding from a four-slot array that mapBindings() fills with the root in
 * slot 0 and three views by id. The private constructor casts slots 1 to 3 into the base fields
 * and keeps the root ConstraintLayout in its own field. dirtyFlags, guarded by the instance lock,
 * only marks whether executeBindings() still has to run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources.ResourceIds;

public class SearchResultBindingImpl extends SearchResultBinding {

    private static final SparseIntArray viewIndexes;
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(ResourceIds.searchBar, 1);
        // The list is found by the searchResultList id and bound to the base field pagerList.
        viewIndexes.put(ResourceIds.searchResultList, 2);
        viewIndexes.put(ResourceIds.statusFrame, 3);
    }
    /**
     * Holds slot 0, since the base class declares no root field.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the root slot plus the three table entries.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIndexes));
    }
    private SearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.SearchBarView) bindings[1]
            , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
            , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This overwrites the all-ones start value with 0x1, so hasPendingBindings() stays true until executeBindings() sets it
        // to 0.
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

    /**
     * No variables exist, so nothing is drawn; clearing the flag under the lock makes
     * hasPendingBindings() return false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // nonzero while bindings wait to be executed
    private  long dirtyFlags = 0xffffffffffffffffL;
}
