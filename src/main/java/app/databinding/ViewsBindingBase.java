/*
 * A data binding base that keeps two child views, an image and the text beside it, as final fields
 * that a subclass's constructor passes up once the layout is bound.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds an image and a text beside it.
 */
public abstract class ViewsBindingBase extends ViewDataBinding {

    public final AppCompatImageView itemImage;
    public final AppCompatTextView itemText;

    protected ViewsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView itemImage
        , AppCompatTextView itemText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImage = itemImage;
        this.itemText = itemText;
    }
}
