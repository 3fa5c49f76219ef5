package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_ogtag: no view of it is looked up, so it holds the root alone.
 */
public class ViewOgtagBinding extends RootBinding {

    public ViewOgtagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
