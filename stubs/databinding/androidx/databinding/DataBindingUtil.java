/*
 * Stand-in for androidx.databinding.DataBindingUtil of the data-binding runtime, which is not
 * served: inflates a layout and binds it through the mappers of the build, the chat UI kit's and
 * those it depends on.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

	private static final List<DataBinderMapper> mappers = new ArrayList<>();
	private static DataBindingComponent defaultComponent;

	static {
		add(new com.sendbird.uikit.DataBinderMapperImpl());
	}

	private static void add(DataBinderMapper mapper) {
		mappers.add(mapper);
		for (DataBinderMapper dependency : mapper.collectDependencies()) {
			add(dependency);
		}
	}

	public static DataBindingComponent getDefaultComponent() {
		return defaultComponent;
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
			boolean attachToParent) {
		return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
			boolean attachToParent, DataBindingComponent bindingComponent) {
		View view = inflater.inflate(layoutId, parent, attachToParent);
		if (attachToParent) {
			view = parent.getChildAt(parent.getChildCount() - 1);
		}
		return bind(bindingComponent, view, layoutId);
	}

	/** The binding of the first mapper that knows the layout; null when none does. */
	@SuppressWarnings("unchecked")
	static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
		for (DataBinderMapper mapper : mappers) {
			ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
			if (binding != null) {
				return (T) binding;
			}
		}
		return null;
	}
}
