/*
 * Abstract holder for the two views of a settings layout, an app bar and a channel settings view.
 * Both are set once in the constructor and exposed as public final fields for callers to configure
 * directly.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.ChannelSettingsView;

public abstract class AppBarSettingsBinding extends ViewDataBinding {

    public final AppBarView appBar;
    public final ChannelSettingsView channelSettings;

    protected AppBarSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarView appBar
        , ChannelSettingsView channelSettings
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.channelSettings = channelSettings;
    }
}
