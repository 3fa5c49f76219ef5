package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_dialog_list_item: no view of it is looked up, so it holds the root alone.
 */
public class ViewDialogListItemBinding extends RootBinding {

    public ViewDialogListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
