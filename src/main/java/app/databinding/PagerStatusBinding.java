/*
 * Holds final references to an app bar, a paging recycler list and a status frame view, each
 * stored once by the protected constructor for callers to use directly. It declares no binding
 * variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class PagerStatusBinding extends ViewDataBinding {

  public final AppBarView appBar;

  public final PagerRecyclerView pagerList;

  public final StatusFrameView statusFrame;

  protected PagerStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarView appBar, PagerRecyclerView pagerList, StatusFrameView statusFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.pagerList = pagerList;
    this.statusFrame = statusFrame;
  }
}
