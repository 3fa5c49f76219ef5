/*
 * Declares a binding around one open-channel user message view and keeps three protected
 * variables, a message, an open channel and a view model, which subclasses set and read when
 * drawing the view.
 */
package app.databinding;

import android.view.View;

import app.model.MessageViewData;

import com.sendbird.uikit.widgets.OpenChannelUserMessageView;

public abstract class OpenChannelUserMessageBinding extends androidx.databinding.ViewDataBinding {

    public final OpenChannelUserMessageView messageView;
    protected com.sendbird.android.BaseMessage message;
    protected com.sendbird.android.OpenChannel channel;
    protected MessageViewData viewModel;


    protected OpenChannelUserMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , OpenChannelUserMessageView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageView = messageView;
    }

}
