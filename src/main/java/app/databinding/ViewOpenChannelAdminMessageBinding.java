package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_open_channel_admin_message: no view of it is looked up, so it holds the root alone.
 */
public class ViewOpenChannelAdminMessageBinding extends RootBinding {

    public ViewOpenChannelAdminMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
