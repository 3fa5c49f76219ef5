package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_toast: no view of it is looked up, so it holds the root alone.
 */
public class ViewToastBinding extends RootBinding {

    public ViewToastBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
