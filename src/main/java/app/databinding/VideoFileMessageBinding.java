/*
 * Binding whose root is an open channel video file message view, extending BaseBinding and using
 * its message, channel and viewModel fields. Each setter stores its value, sets its own dirty bit,
 * notifies listeners of that property and requests a rebind. executeBindings takes and clears the
 * flags under the lock. If any bit is set, it calls drawMessage once with all three current
 * values, so several setters before a rebind lead to one redraw.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.OpenChannelVideoFileMessageView;

import app.model.MessageViewData;
import app.resources.BindingVariables;

public class VideoFileMessageBinding extends BaseBinding  {

    private long mDirtyFlags = -1L;
    private final OpenChannelVideoFileMessageView mVideoView;
    /**
     * Null because the root is the only bound view, so mapBindings fills one slot with the video
     * view.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x4 belongs to the view model. The notification uses the messageViewData id, the same id
     * setVariable routes here.
     */
    public void setViewModel(MessageViewData viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.messageViewData);
        super.requestRebind();
    }

    public VideoFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private VideoFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );

        mVideoView = (OpenChannelVideoFileMessageView) bindings[0];
        mVideoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during drawing sets a
            // fresh bit and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once into locals so the single drawMessage call sees one consistent set
        // of values.
        final com.sendbird.android.FileMessage message = this.message;
        final com.sendbird.android.OpenChannel channel = this.channel;
        final MessageViewData messageViewData = this.viewModel;

        // The mask 0xf covers message 0x1, channel 0x2, view model 0x4 and invalidateAll 0x8. For
        // example, setMessage then setChannel gives 0x3, 0x3 & 0xf is nonzero, and drawMessage
        // runs once with both new values and the current view model, which may still be null.
        if ((dirtyFlags & 0xfL) != 0) {
            com.sendbird.uikit.widgets.OpenChannelMessageViews.drawMessage(this.mVideoView, message, channel, messageViewData);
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
        // Each id is checked in turn, and a value of the wrong type fails the cast here. An
        // unknown id returns false and changes nothing.
        if (BindingVariables.message == variableId) {
            setMessage((com.sendbird.android.FileMessage) variable);
        }
        else if (BindingVariables.channel == variableId) {
            setChannel((com.sendbird.android.OpenChannel) variable);
        }
        else if (BindingVariables.messageViewData == variableId) {
            setViewModel((MessageViewData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assignment replaces rather than ORs, so earlier bits are dropped. That is
            // harmless because any bit causes the same full draw.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public void setChannel(com.sendbird.android.OpenChannel channel) {
        this.channel = channel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.channel);
        super.requestRebind();
    }
    /**
     * Bit 0x1 belongs to the message. Like the other setters, it ORs into the flags so pending
     * bits survive until executeBindings.
     */
    public void setMessage(com.sendbird.android.FileMessage message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.message);
        super.requestRebind();
    }
}
