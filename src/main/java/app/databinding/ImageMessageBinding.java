package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_my_file_image_message: no view of it is looked up, so it holds the root alone.
 */
public class ImageMessageBinding extends RootBinding {

    public ImageMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
