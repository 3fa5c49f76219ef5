package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_app_bar: no view of it is looked up, so it holds the root alone.
 */
public class ViewAppBarBinding extends RootBinding {

    public ViewAppBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
