/*
 * Builds a MessageItemBinding from a ten-slot array filled by mapBindings(). Slot 0 is the layout
 * root, kept in the private rootView, and slots 1 to 9 come from the id table. The private
 * constructor casts each slot into the base class's fields. dirtyFlags, guarded by the instance
 * lock, marks a pending rebind; with no variables, executeBindings() only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources.ResourceIds;

public class MessageItemBindingImpl extends MessageItemBinding {

    private static final SparseIntArray viewIndexes;
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(ResourceIds.guideline, 1);
        // Slot 2 holds messageContainer, which the constructor passes as the base field
        // rootLayout; the actual root is slot 0.
        viewIndexes.put(ResourceIds.messageContainer, 2);
        viewIndexes.put(ResourceIds.messageIcon, 3);
        // secondaryText, in slot 4, becomes the base field dateText.
        viewIndexes.put(ResourceIds.secondaryText, 4);
        viewIndexes.put(ResourceIds.timeText, 5);
        viewIndexes.put(ResourceIds.messageText, 6);
        viewIndexes.put(ResourceIds.ogtagView, 7);
        viewIndexes.put(ResourceIds.barrier, 8);
        viewIndexes.put(ResourceIds.statusView, 9);
    }
    /**
     * Holds slot 0 so its tag can be cleared here; the base class has no field for it.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public MessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 covers slot 0 and table indexes 1 to 9.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIndexes));
    }
    private MessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.sendbird.uikit.widgets.MyMessageStatusView) bindings[9]
            , (com.sendbird.uikit.widgets.OpenChannelOgtagView) bindings[7]
            , (com.sendbird.uikit.widgets.AutoLinkTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones field initializer with 0x1 and schedules executeBindings() through
        // requestRebind().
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
