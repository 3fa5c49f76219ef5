/*
 * Concrete binding for the single-recycler layout, whose root view is the recycler itself.
 * setVariable routes the groupChannel id to setChannel, which only stores the channel.
 * executeBindings clears the dirty flag without updating the recycler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.BindingVariables;

public class RecyclerBindingImpl extends RecyclerBinding {

    private long mDirtyFlags = -1L;
    /**
     * Null because the root is the only bound view. mapBindings uses one slot and returns the
     * recycler there.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public RecyclerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private RecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ThemeableRecyclerView) bindings[0]
            );

        recyclerView.setTag(null);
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
        // Only the groupChannel id is accepted. Any other id returns false.
        if (BindingVariables.groupChannel == variableId) {
            setChannel((com.sendbird.android.GroupChannel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind. It is cleared by executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stores the channel without setting a dirty bit or requesting a rebind. Nothing reads it
     * during executeBindings.
     */
    public void setChannel(com.sendbird.android.GroupChannel channel) {
        this.channel = channel;
    }
}
