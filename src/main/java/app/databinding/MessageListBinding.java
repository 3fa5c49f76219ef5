/*
 * Holds typed references to the seven views of a message list layout: an app bar, a profile image,
 * a title text, the message recycler, a status frame, the input view and the root
 * ConstraintLayout. The constructor sets each final field once from its arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class MessageListBinding extends androidx.databinding.ViewDataBinding {

    public final ImageView profileImage;
    public final AppBarView appBar;
    public final MessageRecyclerView messageList;
    public final ConstraintLayout rootLayout;
    public final StatusFrameView statusFrame;
    public final AppCompatTextView titleText;
    public final MessageInputView inputView;


    /**
     * Arguments bind by position; rootLayout sits fourth, between messageList and statusFrame, so
     * subclasses must keep that order.
     */
    protected MessageListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView profileImage, com.sendbird.uikit.widgets.AppBarView appBar
        , com.sendbird.uikit.widgets.MessageRecyclerView messageList
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.sendbird.uikit.widgets.StatusFrameView statusFrame
        , androidx.appcompat.widget.AppCompatTextView titleText
        , com.sendbird.uikit.widgets.MessageInputView inputView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileImage = profileImage;
        this.appBar = appBar;
        this.messageList = messageList;
        this.rootLayout = rootLayout;
        this.statusFrame = statusFrame;
        this.titleText = titleText;
        this.inputView = inputView;
    }

}
