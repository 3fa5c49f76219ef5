package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_channel_settings: no view of it is looked up, so it holds the root alone.
 */
public class ViewChannelSettingsBinding extends RootBinding {

    public ViewChannelSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
