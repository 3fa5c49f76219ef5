/*
 * Resolves the seventeen views of a channel cover layout into one array and hands sixteen of them
 * to the base constructor, keeping the root LinearLayout in a private field. The static table
 * fixes which slot each id lands in, and the private constructor must read the same slots back.
 * dirtyFlags is guarded by the instance lock in every read and write.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources.ResourceIds;

/**
 * Binds a layout with a LinearLayout root and sixteen child views. It declares no binding
 * variables, so dirtyFlags only tracks whether executeBindings() still has to run.
 */
public class ChannelCoverContentBindingImpl extends ChannelCoverContentBinding {

    /**
     * Slots 1 to 16 come from this table, and slot 0 is the unlisted root. A new view id needs the
     * next free slot and a matching increase of the array length in the public constructor.
     */
    private static final SparseIntArray viewIndexes;
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(ResourceIds.coverView, 1);
        viewIndexes.put(ResourceIds.coverTitleText, 2);
        viewIndexes.put(ResourceIds.coverDividerTop, 3);
        viewIndexes.put(ResourceIds.coverSubtitleText, 4);
        viewIndexes.put(ResourceIds.coverDescriptionText, 5);
        viewIndexes.put(ResourceIds.coverDividerMiddle, 6);
        viewIndexes.put(ResourceIds.coverInfoPanel, 7);
        viewIndexes.put(ResourceIds.coverInfoIcon, 8);
        viewIndexes.put(ResourceIds.coverInfoTitleText, 9);
        viewIndexes.put(ResourceIds.coverInfoDetailText, 10);
        viewIndexes.put(ResourceIds.coverActionIcon, 11);
        viewIndexes.put(ResourceIds.coverDividerLower, 12);
        viewIndexes.put(ResourceIds.coverContentPanel, 13);
        viewIndexes.put(ResourceIds.coverBadgeIcon, 14);
        viewIndexes.put(ResourceIds.coverBadgeText, 15);
        viewIndexes.put(ResourceIds.coverDividerBottom, 16);
    }
    private final android.widget.LinearLayout rootLayout;

    public ChannelCoverContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 17 covers slot 0 and the table's highest index, 16.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 17, null, viewIndexes));
    }
    private ChannelCoverContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // the second is slot 13 (coverContentPanel) and the third is slot 3 (coverDividerTop).
        // Swapping two views of the same cast type would still compile but would bind the wrong
        // view.
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // The root is slot 0; its tag is cleared, and setRootTag(root) then records this binding
        // on the root view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This replaces the all-ones start value with 0x1, which keeps hasPendingBindings() true until executeBindings() sets it
        // to 0.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    /**
     * This assigns 0x1 rather than OR-ing it in, since no other bit is used, and requestRebind()
     * then schedules the pass that runs executeBindings().
     */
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
