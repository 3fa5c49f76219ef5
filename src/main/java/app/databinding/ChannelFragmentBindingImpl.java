/*
 * Concrete binding for the channel screen layout. The public constructor maps six slots with
 * mapBindings, and the private one casts them into the parent's view fields and keeps the root
 * ConstraintLayout privately. setVariable routes the viewModel id to setViewModel. executeBindings
 * only clears the dirty flag, so no view is updated from bound data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.BindingVariables;
import app.resources.ResourceIds;

public class ChannelFragmentBindingImpl extends ChannelFragmentBinding {

    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRoot;
    /**
     * Six slots: the root at 0 and the id views at 1 to 5. headerText sits in slot 5 and
     * messageInput in slot 4, so the constructor reads them in a different order than the
     * parameter list suggests.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.channelAppBar, 1);
        sViewsWithIds.put(ResourceIds.messageRecycler, 2);
        sViewsWithIds.put(ResourceIds.statusFrame, 3);
        sViewsWithIds.put(ResourceIds.messageInput, 4);
        sViewsWithIds.put(ResourceIds.headerText, 5);
    }

    public ChannelFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ChannelFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.MessageRecyclerView) bindings[2]
            , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.sendbird.uikit.widgets.MessageInputView) bindings[4]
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
        // Only the viewModel id is accepted. Any other id returns false and changes nothing.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((com.sendbird.uikit.vm.ChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind. executeBindings clears it without reading the view
            // model.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Only stores the reference. It sets no dirty bit and requests no rebind, and executeBindings
     * never reads mViewModel.
     */
    public void setViewModel(com.sendbird.uikit.vm.ChannelViewModel viewModel) {
        this.mViewModel = viewModel;
    }
}
