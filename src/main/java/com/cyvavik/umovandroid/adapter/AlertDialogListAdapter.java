/*
 * Adapter for a dialog's item list. Each row shows the item's toString text, an icon for Listable
 * items, and a delete action for FieldHistorical items when the current section allows duplicates.
 * Icons come from a drawable resource or are loaded by URL with the configured default image,
 * sized to the dropdown icon dimension. Deleting asks for confirmation and then runs the removal
 * action on the calling thread, passing this adapter and the dialog.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Listable;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

public class AlertDialogListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<?> items;
	/**
	 * May be null until setDialog is called. The removal runnable reads this field when it runs,
	 * so it only has to be set before the user confirms.
	 */
	private Dialog dialog;
	private final SystemParameters systemParameters;
	private final MultimediaLinksService multimediaLinksService;
	/**
	 * Pixel size read once from the dimension resource and truncated to int, used for both width
	 * and height.
	 */
	private final int iconSize;

	static class AlertDialogListViewHolder {
		ImageView icon;
		TextView text;
		ImageView actionIcon;
	}

	public AlertDialogListAdapter(List<?> items, Activity activity) {
		this.items = items;
		this.activity = activity;
		this.systemParameters = new SystemParametersService(activity)
				.getSystemParameters();
		this.multimediaLinksService = new MultimediaLinksService(activity);
		this.iconSize = (int) activity.getResources().getDimension(R.dimen.dropdown_icon_size);

	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	/**
	 * Read from the manager singleton on every call and may be null.
	 */
	public Section getCurrentSection() {
		return TaskExecutionManager.getInstance().getCurrentSection();
	}

	@Override
	public Object getItem(int i) {
		return getItems().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public List<?> getItems() {
		return items;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		AlertDialogListViewHolder alertDialogListViewHolder;

		// A recycled view with no tag is treated like a missing one and inflated again.
		if ((view == null) || (view.getTag() == null)) {
			alertDialogListViewHolder = new AlertDialogListViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_list_item_layout, null);
			alertDialogListViewHolder.icon = (ImageView) view.findViewById(R.id.item_icon);
			alertDialogListViewHolder.text = (TextView) view.findViewById(R.id.item_text);
			alertDialogListViewHolder.actionIcon = (ImageView) view.findViewById(R.id.action_item_icon);
			view.setTag(alertDialogListViewHolder);

		} else {
			alertDialogListViewHolder = (AlertDialogListViewHolder) view.getTag();
		}

		if (getItems().get(i) instanceof Listable) {
			Listable listable = (Listable)getItems().get(i);
			alertDialogListViewHolder.icon.setVisibility(View.VISIBLE);

			// Icon priority: a Listable that asks for a per-record icon always loads by URL, even
			// if it also asks for a resource. When both flags are false, the resource is still
			// used.
			if(listable.mustReturnIconThroughGetDrawableResourceId() && !listable.mustLoadIconByRecordOnAlertDialogList()) {
				alertDialogListViewHolder.icon.setImageResource(listable.getDrawableResourceId());
			} else if (listable.mustLoadIconByRecordOnAlertDialogList()) {
				String imageDefault = systemParameters.getUrlLocationImageDefault();
				String imagePathFileForLocation = listable.getUrlIconDownloadForAlertDialogList();

				multimediaLinksService.setImageByUrlOrDefaultImage(imageDefault, imagePathFileForLocation,
						alertDialogListViewHolder.icon, false, 0, iconSize, iconSize);

			} else {
				alertDialogListViewHolder.icon.setImageResource(listable.getDrawableResourceId());
			}
		} else {
			alertDialogListViewHolder.icon.setVisibility(View.GONE);
		}

		// The delete icon appears only when all three conditions hold, and its click listener is
		// rebuilt for the item now bound.
		if (getCurrentSection() != null && getCurrentSection().isAllowDuplicateItems() && getItems().get(i) instanceof FieldHistorical) {
			alertDialogListViewHolder.actionIcon.setVisibility(View.VISIBLE);
			alertDialogListViewHolder.actionIcon.setImageResource(R.drawable.ic_delete_red_24dp);
			alertDialogListViewHolder.actionIcon.setOnClickListener(getOnClickClearHistoricals(getItems().get(i)));
		}

		// Text comes from toString, so any item type can be listed.
		alertDialogListViewHolder.text.setText(getItems().get(i).toString());

		return view;
	}

	/**
	 * The cast to FieldHistorical is safe only because this is called from the FieldHistorical
	 * branch. The yes/no labels are resolved once per listener.
	 */
	private View.OnClickListener getOnClickClearHistoricals(final Object item) {

		final Runnable callback = getClearHistoricalCallback((FieldHistorical) item);
		final String labelYes = LanguageService.getValue(activity, "general.yes");
		final String labelNo = LanguageService.getValue(activity, "general.no");

		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = activity.getString(R.string.message_confirm_clear_historical_item);
				// For example, the row's item description "Box" yields the confirmation text, a
				// space, "Box", and "?".
				String fullMessage = message + " " + ((FieldHistorical)item).getItemDescription() + "?";
				MaterialDesignShowMessageService.getInstance().showConfirmationMessage(activity, "", fullMessage, labelYes, labelNo, callback, null);
			}

		};
	}

	private Runnable getClearHistoricalCallback(final FieldHistorical fieldHistorical) {
		return new Runnable() {
			@Override
			public void run() {
				ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems action = new ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems(activity, fieldHistorical, AlertDialogListAdapter.this, dialog);
				// Runs synchronously on whichever thread invokes the runnable.
				action.executeOnCurrentThread();
			}
		};
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
