package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_select_channel_type: no view of it is looked up, so it holds the root alone.
 */
public class ViewSelectChannelTypeBinding extends RootBinding {

    public ViewSelectChannelTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
