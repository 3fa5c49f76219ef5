package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_my_file_message: no view of it is looked up, so it holds the root alone.
 */
public class ViewMyFileMessageBinding extends RootBinding {

    public ViewMyFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
