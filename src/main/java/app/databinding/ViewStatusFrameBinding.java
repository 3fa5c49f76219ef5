package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_status_frame: no view of it is looked up, so it holds the root alone.
 */
public class ViewStatusFrameBinding extends RootBinding {

    public ViewStatusFrameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
