/*
 * Concrete binding for the reaction user layout, whose root view is itself the user view.
 * setReaction or setVariable stores a User and sets a dirty bit before requesting a rebind.
 * executeBindings then takes and clears the flags under the lock, and calls drawUser with the
 * stored user when any relevant bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmoijReactionUserView;

import app.resources.BindingVariables;

public class EmojiReactionUserBindingImpl extends EmojiReactionUserBinding {

    private long mDirtyFlags = -1L;
    /**
     * Null because the root is the only bound view. mapBindings fills its single slot with that
     * view.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public EmojiReactionUserBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private EmojiReactionUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EmoijReactionUserView) bindings[0]
            );

        userView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setReaction arriving during
            // drawing marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.sendbird.android.User reaction = this.reaction;

        // Bit 0x1 comes from setReaction and 0x2 from invalidateAll, so either one triggers
        // drawing. For example, right after construction the flags are 0x2, 0x2 & 0x3 is nonzero,
        // and drawUser runs with whatever reaction is set by then, possibly null.
        if ((dirtyFlags & 0x3L) != 0) {
            EmoijReactionUserView.drawUser(this.userView, reaction);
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
        if (BindingVariables.reaction == variableId) {
            setReaction((com.sendbird.android.User) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assignment replaces any earlier bits, which is harmless here because both bits
            // lead to the same single draw.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setReaction(com.sendbird.android.User reaction) {
        this.reaction = reaction;
        synchronized (this) {
            // OR-ing keeps a pending invalidateAll bit, so both reasons for a rebind survive until
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.reaction);
        super.requestRebind();
    }
}
