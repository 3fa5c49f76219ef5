/*
 * Concrete binding for the outgoing-message layout. One mapBindings pass collects ten slots, which
 * the private constructor casts into the parent's nine view fields while keeping the real root
 * privately. There are no variables, so the dirty flag set by invalidateAll is the only binding
 * state, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class MyMessageBindingImpl extends MyMessageBinding {

    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRoot;
    /**
     * Ten slots: the root at 0 and nine id views at 1 to 9. The constructor reads them out of
     * order, for example rootLayout from slot 5 (messageLayout), statusView from slot 9 and
     * imageView from slot 8. Reordering these puts would move views into the wrong fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.profileImage, 1);
        sViewsWithIds.put(ResourceIds.nameText, 2);
        sViewsWithIds.put(ResourceIds.timeText, 3);
        sViewsWithIds.put(ResourceIds.guideline, 4);
        sViewsWithIds.put(ResourceIds.messageLayout, 5);
        sViewsWithIds.put(ResourceIds.messageBubble, 6);
        sViewsWithIds.put(ResourceIds.iconView, 7);
        sViewsWithIds.put(ResourceIds.imageView, 8);
        sViewsWithIds.put(ResourceIds.statusView, 9);
    }

    public MyMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private MyMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sendbird.uikit.widgets.MyMessageStatusView) bindings[9]
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );

        // The true layout root, kept privately and distinct from the public rootLayout field.
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 marks a full rebind and keeps hasPendingBindings true until executeBindings
            // runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
