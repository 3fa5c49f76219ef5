package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_fragment_user_type_list, whose views are those of AppBarPagerStatusBinding's layout.
 */
public class AppBarPagerStatusLayoutBinding extends AppBarPagerStatusBinding {

    public AppBarPagerStatusLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
