package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_user_profile: no view of it is looked up, so it holds the root alone.
 */
public class ViewUserProfileBinding extends RootBinding {

    public ViewUserProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
