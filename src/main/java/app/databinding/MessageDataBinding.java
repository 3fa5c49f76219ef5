package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.F_2;
import com.sendbird.android.H_2;

import app.metadata.MessageMetaData;
import app.viewdata.MessageViewData;

/**
 * Shared variables for message bindings. Subclasses store them in their setters and read them
 * during their binding pass.
 */
public abstract class MessageDataBinding extends ViewDataBinding {

  protected F_2 message;

  protected H_2 channel;

  protected MessageViewData viewModel;

  protected MessageMetaData user;

  protected MessageDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
