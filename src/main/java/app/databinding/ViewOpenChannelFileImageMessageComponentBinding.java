package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_open_channel_file_image_message_component: no view of it is looked up, so it holds the root alone.
 */
public class ViewOpenChannelFileImageMessageComponentBinding extends RootBinding {

    public ViewOpenChannelFileImageMessageComponentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
