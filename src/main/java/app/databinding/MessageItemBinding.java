/*
 * Holds the nine views of a message item layout: two constraint helpers, a barrier and a
 * guideline, beside the icon, status, ogtag and text views. The constructor assigns them once in
 * parameter order, and the fields are final, so a binding always points at the views it was built
 * with.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.sendbird.uikit.widgets.AutoLinkTextView;
import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.OpenChannelOgtagView;

public abstract class MessageItemBinding extends androidx.databinding.ViewDataBinding {

    public final Barrier barrier;
    /**
     * rootLayout is whatever view the subclass passes in, which need not be the layout's root
     * view.
     */
    public final ConstraintLayout rootLayout;
    public final Guideline guideline;
    public final AppCompatImageView icon;
    public final MyMessageStatusView statusView;
    public final OpenChannelOgtagView ogtagView;
    public final AutoLinkTextView messageText;
    public final AppCompatTextView dateText;
    public final AppCompatTextView timeText;


    /**
     * Parameters are matched by position; dateText and timeText share a type, so swapping them
     * compiles but binds the wrong view.
     */
    protected MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier, ConstraintLayout rootLayout, Guideline guideline, AppCompatImageView icon
        , MyMessageStatusView statusView, OpenChannelOgtagView ogtagView
        , AutoLinkTextView messageText, AppCompatTextView dateText, AppCompatTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.icon = icon;
        this.statusView = statusView;
        this.ogtagView = ogtagView;
        this.messageText = messageText;
        this.dateText = dateText;
        this.timeText = timeText;
    }

}
