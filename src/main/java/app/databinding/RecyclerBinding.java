/*
 * Abstract holder for a layout made of one themeable recycler view. It also has a protected
 * GroupChannel slot that the subclass writes through its variable setter.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ThemeableRecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

    public final ThemeableRecyclerView recyclerView;

    /**
     * Written by the subclass's setChannel and not read anywhere here.
     */
    protected com.sendbird.android.GroupChannel channel;
    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemeableRecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
