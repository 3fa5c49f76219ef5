/*
 * Abstract holder for a channel screen layout: app bar, message list, status frame, header text
 * and message input. It also has a protected slot for a ChannelViewModel, which the subclass sets
 * through its variable setter. The views are fixed at construction and exposed as public final
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class ChannelFragmentBinding extends ViewDataBinding {

    public final AppBarView appBar;
    public final MessageRecyclerView messageRecycler;
    public final StatusFrameView statusFrame;
    public final AppCompatTextView headerText;
    public final MessageInputView messageInput;

    /**
     * Written by the subclass's setViewModel and null until then.
     */
    protected com.sendbird.uikit.vm.ChannelViewModel mViewModel;
    protected ChannelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarView appBar
        , MessageRecyclerView messageRecycler
        , StatusFrameView statusFrame
        , AppCompatTextView headerText
        , MessageInputView messageInput
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.messageRecycler = messageRecycler;
        this.statusFrame = statusFrame;
        this.headerText = headerText;
        this.messageInput = messageInput;
    }
}
