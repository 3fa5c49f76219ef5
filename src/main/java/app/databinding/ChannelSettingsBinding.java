/*
 * Holds references to an app bar view and an open-channel settings view, stored once by the
 * protected constructor as final fields that callers use directly; it declares no binding
 * variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.OpenChannelSettingsView;

public abstract class ChannelSettingsBinding extends ViewDataBinding {

  public final AppBarView appBar;

  public final OpenChannelSettingsView settingsView;

  protected ChannelSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarView appBar, OpenChannelSettingsView settingsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.settingsView = settingsView;
  }
}
