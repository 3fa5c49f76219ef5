/*
 * Declares a binding with no view fields and three protected variables, a file message, a group
 * channel and a view model, which subclasses set.
 */
package app.databinding;

import android.view.View;

import app.model.MessageViewData;

public abstract class ChannelInfoBinding extends androidx.databinding.ViewDataBinding {

    protected com.sendbird.android.FileMessage message;
    protected com.sendbird.android.GroupChannel channel;
    protected MessageViewData viewModel;


    protected ChannelInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
