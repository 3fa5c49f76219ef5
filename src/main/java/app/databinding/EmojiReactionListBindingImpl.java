/*
 * Resolves twelve child views of a ConstraintLayout root by id and passes them to
 * EmojiReactionListBinding. No variables are declared, so mDirtyFlags only records whether
 * executeBindings() still has to run: invalidateAll() sets it to 0x1 and schedules a rebind,
 * executeBindings() clears it, and hasPendingBindings() reads it under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

/**
 * The binding of layout sb_view_other_file_message_component, which holds the views of EmojiReactionListBinding.
 */
public class EmojiReactionListBindingImpl extends EmojiReactionListBinding {

    /**
     * Nonzero while bindings wait; the all-ones start value is replaced by 0x1 in the constructor.
     */
    private long mDirtyFlags = -1L;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 12 are the children, and slot 0 is left for the root.
        sViewsWithIds.put(ResourceIds.topBarrier, 1);
        sViewsWithIds.put(ResourceIds.bottomBarrier, 2);
        sViewsWithIds.put(ResourceIds.footerLayout, 3);
        sViewsWithIds.put(ResourceIds.bubbleLayout, 4);
        sViewsWithIds.put(ResourceIds.divider, 5);
        sViewsWithIds.put(ResourceIds.avatarView, 6);
        sViewsWithIds.put(ResourceIds.iconView, 7);
        sViewsWithIds.put(ResourceIds.contentLayout, 8);
        sViewsWithIds.put(ResourceIds.reactionList, 9);
        sViewsWithIds.put(ResourceIds.nameText, 10);
        sViewsWithIds.put(ResourceIds.timeText, 11);
        sViewsWithIds.put(ResourceIds.statusText, 12);
    }

    public EmojiReactionListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 13 slots are slot 0 plus the twelve mapped ones, so index 12 is the highest read
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private EmojiReactionListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that id, or the constructor throws
        // ClassCastException; arguments follow the superclass parameter order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[1]
            , (androidx.constraintlayout.widget.Barrier) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty so hasPendingBindings() stays true until the first
        // executeBindings().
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is accepted and nothing is stored, since the layout binds no variables.
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
