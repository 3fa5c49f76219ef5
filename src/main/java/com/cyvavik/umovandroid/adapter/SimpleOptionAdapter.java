/*
 * Binds a list of option models to rows inflated from one layout, each row showing the model's
 * image resource and description. A click on a row runs that model's action and then the shared
 * callback, if one is set. The callback is read when the click happens, not when the row is bound,
 * so it can be set or replaced at any time.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.SimpleOptionModel;

import java.util.List;

/**
 * Options, each with its icon and text; choosing one runs its action, then the listener given.
 */
public class SimpleOptionAdapter extends RecyclerView.Adapter<SimpleOptionAdapter.ViewHolder> {

	private final Context context;
	private final List<SimpleOptionModel> options;
	/**
	 * Null means nothing runs after an option's action.
	 */
	private Runnable onOptionChosen;

	public SimpleOptionAdapter(Context context, List<SimpleOptionModel> options) {
		this.context = context;
		this.options = options;
	}

	public void setOnOptionChosen(Runnable onOptionChosen) {
		this.onOptionChosen = onOptionChosen;
	}

	/**
	 * Finds the icon and label once for each inflated row, so rebinding a recycled row does not
	 * search its views again.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView label;

		ViewHolder(View view) {
			super(view);
			icon = view.findViewById(R.id.bottom_sheet_list_element_icon);
			label = view.findViewById(R.id.bottom_sheet_list_element_label);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is not attached here, because RecyclerView adds it to the parent itself.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bottom_sheet_list_element, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final SimpleOptionModel option = options.get(position);
		holder.icon.setImageResource(option.getResourceImageId());
		holder.label.setText(option.getDescription());
		// Each bind replaces the row's listener, so a recycled row always acts for the option now
		// at its position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				option.getAction().execute();
				if (onOptionChosen != null) {
					onOptionChosen.run();
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// The list is held, not copied, so the count follows later changes to it.
		return options.size();
	}
}
