package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_search_bar: no view of it is looked up, so it holds the root alone.
 */
public class ViewSearchBarBinding extends RootBinding {

    public ViewSearchBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
