package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_my_message_status: no view of it is looked up, so it holds the root alone.
 */
public class ViewMyMessageStatusBinding extends RootBinding {

    public ViewMyMessageStatusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
