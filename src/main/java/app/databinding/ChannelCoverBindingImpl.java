/*
 * Concrete binding for the channel cover layout. It finds the cover and title views once through
 * mapBindings, hands them to the parent constructor, and keeps the root ConstraintLayout
 * privately. With no variables, rebinding only clears the dirty flag set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class ChannelCoverBindingImpl extends ChannelCoverBinding {

    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRoot;
    /**
     * Slot 1 is the cover view and slot 2 is the view with the nameText id, which ends up in the
     * titleText field. Slot 0 is the root, so three slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.coverView, 1);
        sViewsWithIds.put(ResourceIds.nameText, 2);
    }

    public ChannelCoverBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ChannelCoverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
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
            // Bit 0x1 marks a full rebind. It makes hasPendingBindings true until executeBindings
            // resets the flags to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
