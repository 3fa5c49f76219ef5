/*
 * Stand-in for androidx.databinding.ViewDataBinding of the data-binding runtime, which is not
 * served: a binding of a layout's root and the views it maps, with only the members the bindings
 * call. Pending bindings run on the main thread after a rebind is requested.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

	private final View mRoot;
	private boolean mPendingRebind;

	protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
		mRoot = root;
	}

	public View getRoot() {
		return mRoot;
	}

	public abstract boolean setVariable(int variableId, Object value);

	public abstract boolean hasPendingBindings();

	protected abstract void executeBindings();

	/** Runs the bindings that wait now, on the calling thread. */
	public void executePendingBindings() {
		mPendingRebind = false;
		if (hasPendingBindings()) {
			executeBindings();
		}
	}

	/** Schedules the pending bindings on the main thread, once until they run. */
	protected void requestRebind() {
		synchronized (this) {
			if (mPendingRebind) {
				return;
			}
			mPendingRebind = true;
		}
		new Handler(Looper.getMainLooper()).post(this::executePendingBindings);
	}

	/** No property listeners are registered on a binding here, so there is nobody to tell. */
	public void notifyPropertyChanged(int fieldId) {
	}

	/** Marks the root as bound: its tag, the layout's name until the binding cleared it, is the binding. */
	protected void setRootTag(View view) {
		view.setTag(this);
	}

	protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
			boolean attachToParent, Object bindingComponent) {
		return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
	}

	/**
	 * The root, at index 0, and the views of the tree at their indexes: a view whose id the map
	 * holds at the index the map gives it, a bound view (tagged "binding_<index>") at its tag's.
	 */
	protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
			Object includes, SparseIntArray viewsWithIds) {
		Object[] bindings = new Object[numBindings];
		bindings[0] = root;
		mapViews(root, bindings, viewsWithIds);
		return bindings;
	}

	private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
		Object tag = view.getTag();
		if (tag instanceof String && ((String) tag).startsWith("binding_")) {
			bindings[Integer.parseInt(((String) tag).substring("binding_".length()))] = view;
		} else if (viewsWithIds != null && view.getId() != View.NO_ID) {
			int index = viewsWithIds.get(view.getId(), -1);
			if (index > 0 && bindings[index] == null) {
				bindings[index] = view;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				mapViews(group.getChildAt(i), bindings, viewsWithIds);
			}
		}
	}
}
