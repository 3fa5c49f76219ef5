/*
 * Wraps a layout whose single bound view is a member preview widget. Both inflate overloads end in
 * inflateInternal with the member preview layout id, which returns a binding the caller casts to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;

import com.sendbird.uikit.widgets.MemberPreview;

public abstract class MemberPreviewBinding extends androidx.databinding.ViewDataBinding {

    public final MemberPreview memberPreview;


    protected MemberPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MemberPreview memberPreview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.memberPreview = memberPreview;
    }
    /**
     * Passes the parent and the attach flag through unchanged and adds DataBindingUtil.getDefaultComponent() as the component.
     */
    public static MemberPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MemberPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is true, the view is added to root as well as returned through the
        // binding; when it is false, root only supplies layout params.
        return (MemberPreviewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds.memberPreview, root, attachToRoot, bindingComponent);
    }
}
