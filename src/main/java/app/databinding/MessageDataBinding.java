/*
 * Holds four binding variables and no view fields: a file message, a group channel, a view-data
 * object and metadata. Subclasses assign these through setters and read them in executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;

import app.metadata.MessageMetaData;
import app.model.MessageViewData;

public abstract class MessageDataBinding extends ViewDataBinding {

  protected FileMessage message;

  protected GroupChannel channel;

  protected MessageViewData viewModel;

  protected MessageMetaData user;

  protected MessageDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
