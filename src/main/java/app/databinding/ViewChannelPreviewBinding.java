package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_channel_preview: no view of it is looked up, so it holds the root alone.
 */
public class ViewChannelPreviewBinding extends RootBinding {

    public ViewChannelPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
