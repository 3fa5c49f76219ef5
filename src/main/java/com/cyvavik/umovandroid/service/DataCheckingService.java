package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the views of the check-data screen: each section with the items answered in it and
 * their answers. A variant decides where the answers come from and how each part looks, through
 * the hooks below.
 */
public abstract class DataCheckingService extends Service {

	private static List<View> views = new ArrayList<View>();

	private final MobileParametersService mobileParametersService;
	private final FieldHistoricalService fieldHistoricalService;
	private boolean filledItems;

	public DataCheckingService(Context context) {
		super(context);
		views = new ArrayList<View>();
		this.mobileParametersService = new MobileParametersService(context);
		this.fieldHistoricalService = new FieldHistoricalService(context);
	}

	/** The views built so far, in the order they show. */
	public static List<View> getViews() {
		return views;
	}

	/**
	 * Builds the views of the answers of the activity historical in the sections: each section's
	 * header, then its items answered (the section's default item when it has none), each with
	 * the answers of the fields shown at check data.
	 */
	public List<View> createCollectedDataViews(ActivityHistorical activityHistorical, List<Section> sections, TaskExecutionManager taskExecutionManager) {
		ItemService itemService = new ItemService(getContext());
		FieldService fieldService = new FieldService(getContext());
		long defaultItemId = new SystemParametersService(getContext()).getSystemParameters().getDefaultItemId();
		for (Section section : sections) {
			Map<String, Map<Long, FieldHistorical>> answers = getSectionFromDatabaseOrMemory(activityHistorical, section, taskExecutionManager);
			List<Item> drawnItems = new ArrayList<Item>();
			List<Long> drawnItemIds = new ArrayList<Long>();
			for (Map<Long, FieldHistorical> itemAnswers : answers.values()) {
				long itemId = itemAnswers.values().iterator().next().getItemId();
				Item baseItem = new Item();
				baseItem.setId(itemId);
				for (Item item : getItemsFromDatabaseOrMemory(itemService, itemId, baseItem, section.getId())) {
					if (!drawnItemIds.contains(item.getId())) {
						drawnItemIds.add(item.getId());
						drawnItems.add(item);
					}
				}
			}
			filledItems = !drawnItems.isEmpty();
			addSectionInformations(section, answers.isEmpty());
			if (drawnItems.isEmpty()) {
				continue;
			}
			List<Field> fields = fieldService.retrieveFieldsOfSections(Collections.singletonList(section));
			if (defaultItemId != 0 && drawnItemIds.size() == 1 && drawnItemIds.get(0) == defaultItemId) {
				createLayoutSectionWithoutItems(section, drawnItems, fields, taskExecutionManager);
			} else {
				createLayoutSectionWithItems(section, drawnItems, fields, taskExecutionManager);
			}
		}
		collectedDataAdded();
		return views;
	}

	/** Whether the section being drawn has items answered. */
	protected boolean isFilledItems() {
		return filledItems;
	}

	/**
	 * Adds the answer of each field shown at check data that the item has.
	 */
	protected void createFieldLayout(Section section, Item item, List<Field> fields, TaskExecutionManager taskExecutionManager) {
		for (Field field : fields) {
			FieldHistorical fieldHistorical = getFieldHistoricalFromDatabaseOrMemory(section, item, field, taskExecutionManager);
			if (fieldHistorical != null && field.isShowAtCheckData()) {
				addFieldInformationsSection(field, fieldHistorical, taskExecutionManager);
			}
		}
	}

	/** The answer as the agent reads it. */
	protected String getFormattedAnswerSectionWithoutItems(Field field, FieldHistorical fieldHistorical) {
		return fieldHistoricalService.getFormattedValue(new DateFormatter(), fieldHistorical);
	}

	/** A photo answer shows its picture; an audio answer, its player; any other media answer, its file name. */
	protected void addMediaComponent(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager, LinearLayout layout) {
		File file = new File(fieldHistorical.getMediaAnswerFileNameWithPath());
		if ("AR".equals(fieldHistorical.getFieldType())) {
			TTAudioRecorder audioRecorder = new TTAudioRecorder(field, taskExecutionManager, true);
			try {
				audioRecorder.setAnswer(file.getPath());
			} catch (FieldManipulationException ignored) {
			}
			layout.addView(audioRecorder.createView((Activity) getContext(), false));
			addAudioComponentLR(audioRecorder, layout);
		} else if (file.exists() && BitmapFactory.decodeFile(file.getPath()) != null) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			layout.addView(imageView);
		} else {
			layout.addView(getTextView(0, file.getName()));
		}
	}

	/** The item's icon from its file, or null when it has none. */
	protected BitmapDrawable getImageItem(MultimediaLinksService multimediaLinksService, String url) {
		if (TextUtils.isEmpty(url) || !new File(url).exists()) {
			return null;
		}
		return new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeFile(url));
	}

	public MobileParametersService getMobileParametersService() {
		return mobileParametersService;
	}

	protected TextView getTextView(int orientation, String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setPadding(10, 5, 10, 5);
		textView.setTextAlignment(orientation == 0 ? View.TEXT_ALIGNMENT_VIEW_START : View.TEXT_ALIGNMENT_CENTER);
		return textView;
	}

	/** The items of the section answered, by the item of the answers. */
	public abstract List<Item> getItemsFromDatabaseOrMemory(ItemService itemService, Long itemId, Item baseItem, long sectionId);

	/** The answers of the section by item and field. */
	public abstract Map<String, Map<Long, FieldHistorical>> getSectionFromDatabaseOrMemory(ActivityHistorical activityHistorical, Section section,
			TaskExecutionManager taskExecutionManager);

	/** The item's answer to the field, or null. */
	public abstract FieldHistorical getFieldHistoricalFromDatabaseOrMemory(Section section, Item item, Field field, TaskExecutionManager taskExecutionManager);

	protected ImageView getCompletedItemIcon(BitmapDrawable itemIconDownload) {
		return getItemIcon(itemIconDownload);
	}

	protected abstract ImageView getItemIcon(BitmapDrawable itemIconDownload);

	protected abstract void addSectionInformations(Section section, boolean isEmpty);

	protected abstract void createLayoutSectionWithItems(Section section, List<Item> drawnItems, List<Field> fields, TaskExecutionManager taskExecutionManager);

	protected abstract void createLayoutSectionWithoutItems(Section section, List<Item> fakeListItem, List<Field> fields, TaskExecutionManager taskExecutionManager);

	protected abstract void addFieldInformationsSection(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager);

	protected abstract void addUnfilledItemsInformation(String fakeValueToUnfilledItems);

	protected abstract void addFieldInformationUnfilledItem(String fakeValueToUnfilledItems, BitmapDrawable itemIconDownload);

	protected abstract void addAudioComponentLR(TTAudioRecorder audioRecorder, LinearLayout audioComponent);

	/** Runs once all sections are drawn. */
	protected abstract void collectedDataAdded();
}
