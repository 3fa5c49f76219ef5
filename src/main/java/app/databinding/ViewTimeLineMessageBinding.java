package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_time_line_message: no view of it is looked up, so it holds the root alone.
 */
public class ViewTimeLineMessageBinding extends RootBinding {

    public ViewTimeLineMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
