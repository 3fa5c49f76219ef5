/*
 * Abstract holder for a paged list screen: an app bar, a pager recycler and a status frame. The
 * three views are fixed at construction and exposed as public final fields, and no variables are
 * declared. A subclass is expected to find the views in the inflated layout and pass them in this
 * order.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class PagerBinding extends ViewDataBinding {

    public final AppBarView appBar;
    public final PagerRecyclerView pagerRecycler;
    public final StatusFrameView statusFrame;

    protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarView appBar
        , PagerRecyclerView pagerRecycler
        , StatusFrameView statusFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.pagerRecycler = pagerRecycler;
        this.statusFrame = statusFrame;
    }
}
