package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_channel_cover: no view of it is looked up, so it holds the root alone.
 */
public class ViewChannelCoverBinding extends RootBinding {

    public ViewChannelCoverBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
