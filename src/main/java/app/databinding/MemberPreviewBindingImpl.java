/*
 * Builds a MemberPreviewBinding in which the root view itself is the member preview, so the array
 * has one slot and no id table is needed. dirtyFlags, guarded by the instance lock, marks a
 * pending rebind, and executeBindings() only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class MemberPreviewBindingImpl extends MemberPreviewBinding {

    /**
     * Null because no child view is looked up by id; mapBindings() fills only slot 0, the root.
     */
    private static final SparseIntArray viewIndexes = null;

    public MemberPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIndexes));
    }
    private MemberPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.MemberPreview) bindings[0]
            );
        // memberPreview is the root, so clearing its tag and then calling setRootTag(root) act on
        // the same view.
        this.memberPreview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // nonzero while bindings wait to be executed
    private  long dirtyFlags = 0xffffffffffffffffL;
}
