package app.databinding;

import android.view.View;

import app.model.MessageViewData;

/**
 * Has no view fields. Its three variables are not final and start as null.
 */
public abstract class ChannelInfoBinding extends androidx.databinding.g_2 {

    protected com.sendbird.android.F_2 profile;
    protected com.sendbird.android.H_2 channelInfo;
    protected MessageViewData viewModel;


    protected ChannelInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
