/*
 * Builds a ChannelItemBinding from an inflated tree. The public constructor maps views into a
 * six-slot array, and the private one casts the slots into the base fields. dirtyFlags, guarded by
 * the instance lock, records whether a rebind is pending. No variables are declared, so
 * executeBindings() only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources.ResourceIds;

public class ChannelItemBindingImpl extends ChannelItemBinding {

    private static final SparseIntArray viewIndexes;
    static {
        viewIndexes = new SparseIntArray();
        // Slot numbers here must match the indexes read back in the private constructor; slot 0 is
        // the root.
        viewIndexes.put(ResourceIds.leftIcon, 1);
        viewIndexes.put(ResourceIds.rightIcon, 2);
        viewIndexes.put(ResourceIds.secondaryText, 3);
        viewIndexes.put(ResourceIds.titleText, 4);
        viewIndexes.put(ResourceIds.backButton, 5);
    }

    public ChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIndexes));
    }
    private ChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The id put at slot 3 is secondaryText, and that view becomes subtitleText; slot 5,
        // backButton, is the first argument.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer already ran when super(...) returned, so this replaces all-ones
        // with 0x1 and schedules executeBindings().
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
