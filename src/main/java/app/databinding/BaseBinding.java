package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.MessageViewData;

/**
 * Holds the variables of a file message in an open channel: the message, its channel and the
 * message's view data.
 */
public abstract class BaseBinding extends ViewDataBinding {

    protected com.sendbird.android.FileMessage message;
    protected com.sendbird.android.OpenChannel channel;
    protected MessageViewData viewModel;

    protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
