/*
 * Concrete binding for the settings layout. The public constructor walks the inflated tree once
 * with mapBindings, and the private one casts the found views into the parent's fields. The dirty
 * flag then drives hasPendingBindings and executeBindings. The layout declares no variables, so a
 * rebind only clears the flag and never touches the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class AppBarSettingsBindingImpl extends AppBarSettingsBinding {

    private long mDirtyFlags = -1L;
    private final ScrollView mScrollView;
    /**
     * Maps view ids to slots in the bindings array: the app bar goes to slot 1 and channel
     * settings to slot 2. Slot 0 is the root ScrollView, which is why mapBindings is asked for
     * three slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.settingsAppBar, 1);
        sViewsWithIds.put(ResourceIds.channelSettings, 2);
    }

    public AppBarSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private AppBarSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
            , (com.sendbird.uikit.widgets.ChannelSettingsView) bindings[2]
            );

        mScrollView = (ScrollView) bindings[0];
        // Clearing the root's tag keeps it from being treated as a binding target again.
        // setRootTag then stores this binding on the root view so it can be looked up from that
        // view later.
        mScrollView.setTag(null);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
