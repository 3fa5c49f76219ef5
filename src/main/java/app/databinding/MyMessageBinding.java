/*
 * Abstract holder for the nine views of an outgoing-message layout: the message container, a
 * guideline, a profile image, a status view, a rounded bubble, two image views and name and time
 * texts. It has no variables. A subclass finds the views once and passes them in, and callers then
 * fill them through the public final fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class MyMessageBinding extends ViewDataBinding {

    /**
     * MyMessageBindingImpl fills this with the view that has the messageLayout id. That view is
     * separate from the layout's root ConstraintLayout, which the subclass keeps privately.
     */
    public final ConstraintLayout rootLayout;
    public final Guideline guideline;
    public final AppCompatImageView profileImage;
    public final MyMessageStatusView statusView;
    public final RoundCornerView messageBubble;
    public final AppCompatImageView imageView;
    public final AppCompatImageView iconView;
    public final AppCompatTextView nameText;
    public final AppCompatTextView timeText;

    /**
     * Subclasses must pass views in this parameter order, which matches the field declaration
     * order. Mixing up the two AppCompatImageView arguments or the two text arguments would still
     * compile but swap the fields.
     */
    protected MyMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , Guideline guideline
        , AppCompatImageView profileImage
        , MyMessageStatusView statusView
        , RoundCornerView messageBubble
        , AppCompatImageView imageView
        , AppCompatImageView iconView
        , AppCompatTextView nameText
        , AppCompatTextView timeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.profileImage = profileImage;
        this.statusView = statusView;
        this.messageBubble = messageBubble;
        this.imageView = imageView;
        this.iconView = iconView;
        this.nameText = nameText;
        this.timeText = timeText;
    }
}
