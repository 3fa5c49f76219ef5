package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class MemberPreviewBindingImpl extends MemberPreviewBinding {

    /**
     * No child ids are mapped. The array of size 1 holds only slot 0, which is the member preview
     * view itself.
     */
    private static final SparseIntArray viewIndexes = null;

    public MemberPreviewBindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.g_2.q(bindingComponent, root, 1, null, viewIndexes));
    }
    private MemberPreviewBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.MemberPreview) bindings[0]
            );
        // memberPreview is the root, so this clears the tag on the root.
        this.memberPreview.setTag(null);
        v(root);
        requestRebind();
    }
    @Override
    public boolean m() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        t();
    }
    @Override
    public boolean w(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void h() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // nonzero while bindings wait to be executed
    private  long dirtyFlags = 0xffffffffffffffffL;
}
