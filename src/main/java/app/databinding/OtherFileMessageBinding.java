/*
 * Binds a single file message view to the four variables inherited from MessageDataBinding and
 * redraws it through GroupChannelMessageViews.drawFileMessage. Each setter stores its value, sets
 * its own dirty bit and requests a rebind: 0x1 for message, 0x2 for user, 0x4 for channel and 0x8
 * for view data. invalidateAll sets 0x10. executeBindings takes and clears the flags under the
 * lock and redraws once if any bit is set, so setter calls made before the pending rebind runs
 * share one draw.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.OtherFileMessageView;
import com.sendbird.uikit.widgets.GroupChannelMessageViews;

import app.metadata.MessageMetaData;
import app.resources.BindingVariables;
import app.model.MessageViewData;

public class OtherFileMessageBinding extends MessageDataBinding {
  /**
   * There is no id map: the only bound view is the root, which is found by tag.
   */
  private static final SparseIntArray sViewsWithIds = null;
  private final OtherFileMessageView messageView;
  private long mDirtyFlags = -1L;

  public OtherFileMessageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private OtherFileMessageBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
    super(bindingComponent, root, 0);
    //  0  : messageView
    messageView = (OtherFileMessageView) bindings[0];
    messageView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags in one locked step keeps a bit that a setter sets meanwhile
    // from being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.sendbird.android.FileMessage message = this.message;
    MessageMetaData user = this.user;
    com.sendbird.android.GroupChannel channel = this.channel;
    MessageViewData viewModel = this.viewModel;
    // 0x1f covers all five bits. For example, calling setChannel alone leaves 0x4, and 0x4 & 0x1f
    // is nonzero, so the view is redrawn with whatever the other three fields hold, including null
    // for any never set.
    if ((dirtyFlags & 0x1fL) != 0) {
      GroupChannelMessageViews.drawFileMessage(messageView, message, channel, viewModel, user);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Unknown ids return false and change nothing; a value of the wrong type for a known id fails at
   * its cast with ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.message == variableId) {
      setMessage((com.sendbird.android.FileMessage) variable);
    }
    else if (BindingVariables.user == variableId) {
      setUser((MessageMetaData) variable);
    }
    else if (BindingVariables.channel == variableId) {
      setChannel((com.sendbird.android.GroupChannel) variable);
    }
    else if (BindingVariables.viewModel == variableId) {
      setViewModel((MessageViewData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Replaces any pending bits with 0x10 alone; that still passes the 0x1f test, and every bit
   * leads to the same full redraw.
   */
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  public void setMessage(com.sendbird.android.FileMessage Message) {
    this.message = Message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingVariables.message);
    super.requestRebind();
  }

  public void setUser(MessageMetaData User) {
    this.user = User;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingVariables.user);
    super.requestRebind();
  }

  public void setChannel(com.sendbird.android.GroupChannel Channel) {
    this.channel = Channel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingVariables.channel);
    super.requestRebind();
  }

  public void setViewModel(MessageViewData ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BindingVariables.viewModel);
    super.requestRebind();
  }
}
