/*
 * Holds the tab strip, the pager and a frame container of a tab layout. The constructor takes
 * frameContainer before pager, unlike the field order, so subclasses must pass the views in
 * parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public abstract class TabPagerBinding extends androidx.databinding.ViewDataBinding {

    public final com.google.android.material.tabs.TabLayout tabs;
    public final ViewPager2 pager;
    public final FrameLayout frameContainer;


    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout tabs, FrameLayout frameContainer
        , androidx.viewpager2.widget.ViewPager2 pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabs = tabs;
        this.pager = pager;
        this.frameContainer = frameContainer;
    }

}
