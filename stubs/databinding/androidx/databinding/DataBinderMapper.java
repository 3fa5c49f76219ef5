/*
 * Stand-in for androidx.databinding.DataBinderMapper of the data-binding runtime, which is not
 * served: maps a layout id to the binding of an inflated layout.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

	public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

	public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

	/** The mappers of the libraries this one's layouts build on. */
	public List<DataBinderMapper> collectDependencies() {
		return Collections.emptyList();
	}
}
