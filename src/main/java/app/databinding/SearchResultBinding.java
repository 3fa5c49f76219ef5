/*
 * Holds the search bar, the paged result list and the status frame of a search result layout, each
 * set once by the constructor in that parameter order; the root view has no field here.
 */
package app.databinding;

import android.view.View;

public abstract class SearchResultBinding extends androidx.databinding.ViewDataBinding {

    public final com.sendbird.uikit.widgets.SearchBarView searchBar;
    public final com.sendbird.uikit.widgets.PagerRecyclerView pagerList;
    public final com.sendbird.uikit.widgets.StatusFrameView statusFrame;


    protected SearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sendbird.uikit.widgets.SearchBarView searchBar, com.sendbird.uikit.widgets.PagerRecyclerView pagerList
        , com.sendbird.uikit.widgets.StatusFrameView statusFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchBar = searchBar;
        this.pagerList = pagerList;
        this.statusFrame = statusFrame;
    }

}
