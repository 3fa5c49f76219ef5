package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.model.MessageViewData;
import app.resources.BindingVariables;

public class OpenChannelUserMessageBindingImpl extends OpenChannelUserMessageBinding {

    /**
     * No child ids are mapped. The array of size 1 holds only the root, which is itself the
     * message view.
     */
    private static final SparseIntArray viewIndexes = null;

    public OpenChannelUserMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIndexes));
    }
    private OpenChannelUserMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.OpenChannelUserMessageView) bindings[0]
            );
        this.messageView.setTag(null);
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
            // This sets only the full-rebind bit (0x8) and drops any pending variable bits. executeBindings()
            // still runs because its mask 0xf includes bit 3.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false and change nothing. A matching id with a value of the wrong
        // type throws ClassCastException, while null passes the cast and is stored.
        boolean variableSet = true;
        if (BindingVariables.message == variableId) {
            setMessage((com.sendbird.android.BaseMessage) variable);
        }
        else if (BindingVariables.channel == variableId) {
            setChannel((com.sendbird.android.OpenChannel) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((MessageViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(com.sendbird.android.BaseMessage Message) {
        // The field is written before its bit is set under the lock, so an executeBindings() that sees the bit
        // also sees this value.
        this.message = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }
    public void setChannel(com.sendbird.android.OpenChannel Channel) {
        this.channel = Channel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.channel);
        super.requestRebind();
    }
    public void setViewModel(MessageViewData ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under one lock. A setter that runs afterwards sets its bit
        // again for the next executeBindings(), so the change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.BaseMessage message = this.message;
        com.sendbird.android.OpenChannel channel = this.channel;
        MessageViewData viewModel = this.viewModel;
        // Any of bits 0 to 3 triggers a single call with all three current values. If several
        // setters ran before this executeBindings(), they still cause only one call. With no bit set, the view
        // is left as it is.
        if ((dirtyFlags & 0xfL) != 0) {
            com.sendbird.uikit.widgets.OpenChannelMessageViews.drawMessage(this.messageView, message, channel, viewModel);
        }
    }
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): channel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): full rebind
    flag mapping end*/
}
