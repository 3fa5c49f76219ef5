/*
 * Holds typed references to the views of an app bar layout: the bar itself, four single menu items
 * and the LinearLayout at the root. A subclass finds the views and passes them to the constructor
 * once, so every field is set before the binding is used and never changes afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.SingleMenuItemView;

public abstract class AppBarBinding extends androidx.databinding.ViewDataBinding {

    public final AppBarView appBar;
    public final SingleMenuItemView firstMenuItem;
    public final SingleMenuItemView secondMenuItem;
    public final SingleMenuItemView thirdMenuItem;
    public final SingleMenuItemView fourthMenuItem;
    public final LinearLayout rootLayout;


    /**
     * Arguments are assigned by position, so a subclass must pass each view in this parameter
     * order, with rootLayout last.
     */
    protected AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sendbird.uikit.widgets.AppBarView appBar, com.sendbird.uikit.widgets.SingleMenuItemView firstMenuItem
        , com.sendbird.uikit.widgets.SingleMenuItemView secondMenuItem
        , com.sendbird.uikit.widgets.SingleMenuItemView thirdMenuItem
        , com.sendbird.uikit.widgets.SingleMenuItemView fourthMenuItem
        , android.widget.LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.firstMenuItem = firstMenuItem;
        this.secondMenuItem = secondMenuItem;
        this.thirdMenuItem = thirdMenuItem;
        this.fourthMenuItem = fourthMenuItem;
        this.rootLayout = rootLayout;
    }

}
