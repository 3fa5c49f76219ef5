/*
 * Holds final references to an empty-state icon, a paging recycler list, title and subtitle texts
 * and a container, plus a list of messages as a binding variable. The protected constructor stores
 * the views once; items stays unset here and is left for subclasses to assign and read.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.BaseMessage;
import com.sendbird.uikit.widgets.PagerRecyclerView;

import java.util.List;

public abstract class PagerListBinding extends ViewDataBinding {

  public final AppCompatImageView emptyIcon;

  public final PagerRecyclerView recyclerList;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final FrameLayout container;

  protected List<BaseMessage> items;

  protected PagerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView emptyIcon, PagerRecyclerView recyclerList, AppCompatTextView titleText,
      AppCompatTextView subtitleText, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyIcon = emptyIcon;
    this.recyclerList = recyclerList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.container = container;
  }
}
