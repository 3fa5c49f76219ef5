/*
 * Binds a single image file message view to three inherited variables (message, channel and view
 * data) and redraws it through GroupChannelMessageViews.drawImageMessage. Setters store a value,
 * set bit 0x1, 0x2 or 0x4 and request a rebind; invalidateAll sets 0x8. executeBindings reads and
 * clears the flags under the lock and draws once when any of the four bits is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.OtherImageFileMessageView;
import com.sendbird.uikit.widgets.GroupChannelMessageViews;

import app.resources.BindingVariables;
import app.model.MessageViewData;

public class OtherImageFileMessageBinding extends ChannelInfoBinding {
  /**
   * There is no id map: the one bound view is the root, located by tag.
   */
  private static final SparseIntArray sViewsWithIds = null;
  private final OtherImageFileMessageView messageView;
  private long mDirtyFlags = -1L;

  public OtherImageFileMessageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private OtherImageFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    //  0  : messageView
    messageView = (OtherImageFileMessageView) bindings[0];
    messageView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are copied to locals once, so the draw call uses a single reading of each field.
    com.sendbird.android.FileMessage message = this.message;
    com.sendbird.android.GroupChannel channel = this.channel;
    MessageViewData viewModel = this.viewModel;
    // 0xf spans the three setter bits and the invalidation bit. For example, after only
    // setViewModel the flags are 0x4, which passes, so message and channel are passed as they
    // stand, null if never set.
    if ((dirtyFlags & 0xfL) != 0) {
      GroupChannelMessageViews.drawImageMessage(this.messageView, message, channel, viewModel);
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
   * Returns false for unknown ids. There is no user variable here, so BindingVariables.user is
   * rejected, unlike in the file message binding.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.message == variableId) {
      setMessage((com.sendbird.android.FileMessage) variable);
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
   * Replaces pending bits with 0x8, which still passes the 0xf test on the next bind.
   */
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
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

  public void setChannel(com.sendbird.android.GroupChannel Channel) {
    this.channel = Channel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingVariables.channel);
    super.requestRebind();
  }

  public void setViewModel(MessageViewData ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingVariables.viewModel);
    super.requestRebind();
  }
}
