/*
 * Builds a MessageListBinding from a seven-slot array. mapBindings() places the root in slot 0 and
 * each id in viewIndexes at its listed slot, and the private constructor then casts every slot
 * into the base fields. dirtyFlags, read and written under the instance lock, marks a pending
 * rebind; no variables exist, so executeBindings() just resets it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources.ResourceIds;

public class MessageListBindingImpl extends MessageListBinding {

    private static final SparseIntArray viewIndexes;
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(ResourceIds.profileImage, 1);
        // The app bar is found by messageAppBar and the title by messageListTitleText, so a layout
        // change to either id must be mirrored here.
        viewIndexes.put(ResourceIds.messageAppBar, 2);
        viewIndexes.put(ResourceIds.messageList, 3);
        viewIndexes.put(ResourceIds.statusFrame, 4);
        viewIndexes.put(ResourceIds.inputView, 5);
        viewIndexes.put(ResourceIds.messageListTitleText, 6);
    }

    public MessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIndexes));
    }
    private MessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed fourth as rootLayout; titleText is slot 6 even though its id
        // is listed last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.sendbird.uikit.widgets.AppBarView) bindings[2]
            , (com.sendbird.uikit.widgets.MessageRecyclerView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sendbird.uikit.widgets.StatusFrameView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.sendbird.uikit.widgets.MessageInputView) bindings[5]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so dirtyFlags goes from all-ones to 0x1 and
        // hasPendingBindings() reports true until executeBindings() runs.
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
