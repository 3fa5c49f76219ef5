package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_single_menu_item: no view of it is looked up, so it holds the root alone.
 */
public class ViewSingleMenuItemBinding extends RootBinding {

    public ViewSingleMenuItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
