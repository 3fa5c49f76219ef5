/*
 * Abstract holder for a channel cover view and a title text view, plus static helpers that inflate
 * the channel cover layout and return its binding. The one-argument inflate uses the default
 * binding component and delegates to the deprecated two-argument form, which does the inflation.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

import app.resources.LayoutIds;

public abstract class ChannelCoverBinding extends ViewDataBinding {

    public final ChannelCoverView coverView;
    public final AppCompatTextView titleText;

    protected ChannelCoverBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ChannelCoverView coverView
        , AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.titleText = titleText;
    }
    public static ChannelCoverBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ChannelCoverBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.channelCover, null, false, component);
    }
}
