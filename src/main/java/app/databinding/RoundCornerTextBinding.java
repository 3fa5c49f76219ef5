/*
 * Abstract holder for a rounded-corner bubble layout with title, subtitle and counter texts. The
 * four views are set once in the constructor and exposed as public final fields. The layout
 * declares no variables, so callers fill the texts and style the bubble directly through these
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class RoundCornerTextBinding extends ViewDataBinding {

    public final RoundCornerView bubble;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView counterText;

    protected RoundCornerTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundCornerView bubble
        , AppCompatTextView titleText
        , AppCompatTextView subtitleText
        , AppCompatTextView counterText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubble = bubble;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.counterText = counterText;
    }
}
