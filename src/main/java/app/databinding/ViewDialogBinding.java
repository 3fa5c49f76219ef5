package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_dialog: no view of it is looked up, so it holds the root alone.
 */
public class ViewDialogBinding extends RootBinding {

    public ViewDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
