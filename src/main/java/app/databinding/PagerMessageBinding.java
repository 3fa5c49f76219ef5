package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_message_recycler_view: no view of it is looked up, so it holds the root alone.
 */
public class PagerMessageBinding extends RootBinding {

    public PagerMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
