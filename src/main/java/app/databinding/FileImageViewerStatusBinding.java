/*
 * Binds the file viewer layout and fills two text views from the bound file message. fileNameText
 * gets the sender's nickname, and fileSizeText gets the creation time formatted by ValueFormatter.
 * setMessage stores the message, marks bit 0x1 dirty and requests a rebind; invalidateAll marks
 * bit 0x2. executeBindings later reads and clears the flags under the lock and writes both texts
 * when either bit is set. The other views are only located and handed to the parent class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.TextViewAdapter;
import app.resources.BindingVariables;
import app.util.ValueFormatter;

public class FileImageViewerStatusBinding extends FileImageViewerBinding {
  private static final SparseIntArray sViewsWithIds;
  private final RelativeLayout rootView;
  private long mDirtyFlags = -1L;

  public FileImageViewerStatusBinding(DataBindingComponent bindingComponent, View root) {
    // Ten slots: index 0 is the root, indexes 1 and 2 are the two bound text views found by tag,
    // and indexes 3 to 9 come from the id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private FileImageViewerStatusBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (com.github.chrisbanes.photoview.PhotoView) bindings[3]
        , (com.sendbird.uikit.widgets.ProgressView) bindings[9]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[4]
        );
    this.rootView = (android.widget.RelativeLayout) bindings[0];
    this.rootView.setTag(null);
    // fileNameText and fileSizeText sit at slots 2 and 1, outside the id map, so like the root
    // they were found by tag, and their tags are cleared here.
    this.fileNameText.setTag(null);
    this.fileSizeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Stays 0 when no message is set, so in that case the formatter is still called, with 0,
    // rather than skipped.
    long createdAt = 0L;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is read once into a local, so the sender and the timestamp both come from a single
    // reading of it.
    com.sendbird.android.BaseMessage message = this.message;
    java.lang.String senderNickname = null;
    java.lang.String formattedCreatedAt = null;

    // 0x3 covers bit 0x1 from setMessage and bit 0x2 from invalidateAll. For example, after the
    // constructor the flags are 0x2, and 0x2 & 0x3 is 2, so both texts are computed even with no
    // message.
    if ((dirtyFlags & 0x3L) != 0) {
        com.sendbird.android.User sender = null;
        if (message != null) {
          sender = message.getSender();
          createdAt = message.getCreatedAt();
        }
        // senderNickname stays null when message is null or getSender() returns null. That null is
        // passed to the text adapter unchanged.
        if (sender != null) {
          senderNickname = sender.getNickname();
        }
        formattedCreatedAt = ValueFormatter.format(getRoot().getContext(), createdAt);
    }
    // The same mask is tested again, so the texts are written exactly when they were just
    // computed; otherwise the views keep their current text.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewAdapter.setText(this.fileNameText, senderNickname);
      TextViewAdapter.setText(this.fileSizeText, formattedCreatedAt);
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
   * Returns false for an unknown id and changes nothing; a known id with a value that is not a
   * FileMessage fails at the cast with ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.message == variableId) {
      setMessage((com.sendbird.android.FileMessage) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(app.resources.ResourceIds.photoView, 3);
    sViewsWithIds.put(app.resources.ResourceIds.viewerContainer, 4);
    sViewsWithIds.put(app.resources.ResourceIds.thumbnailView, 5);
    sViewsWithIds.put(app.resources.ResourceIds.rootLayout, 6);
    sViewsWithIds.put(app.resources.ResourceIds.downloadIcon, 7);
    sViewsWithIds.put(app.resources.ResourceIds.fileIconView, 8);
    sViewsWithIds.put(app.resources.ResourceIds.progressView, 9);
  }
}
