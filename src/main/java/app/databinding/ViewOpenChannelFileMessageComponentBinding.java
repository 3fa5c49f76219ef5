package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_open_channel_file_message_component: no view of it is looked up, so it holds the root alone.
 */
public class ViewOpenChannelFileMessageComponentBinding extends RootBinding {

    public ViewOpenChannelFileMessageComponentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
