package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_my_user_message_component: no view of it is looked up, so it holds the root alone.
 */
public class ViewMyUserMessageComponentBinding extends RootBinding {

    public ViewMyUserMessageComponentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
