/*
 * Gives typed access to the six views of a channel item layout and inflates that layout. Both
 * inflate overloads reach inflateInternal with the channel item layout id, which creates the view
 * tree and its binding in one step. The constructor stores each view once in a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;

public abstract class ChannelItemBinding extends androidx.databinding.ViewDataBinding {

    public final AppCompatImageButton backButton;
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout rootLayout;


    /**
     * Views are taken by position, so callers must follow this order; titleText comes before
     * subtitleText.
     */
    protected ChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageButton backButton
        , androidx.appcompat.widget.AppCompatImageView leftIcon
        , androidx.appcompat.widget.AppCompatImageView rightIcon
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
    }
    /**
     * Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent() as the component. No parent is given, and
     * false is passed for attaching.
     */
    public static ChannelItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ChannelItemBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With a null parent and attach false, the new root is returned unattached and gets no
        // layout params from a parent, so the caller must add it to a hierarchy.
        return (ChannelItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds.channelItem, null, false, bindingComponent);
    }
}
