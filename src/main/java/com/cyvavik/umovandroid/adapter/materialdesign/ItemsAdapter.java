/*
 * Builds one row per item of the section that is current when the adapter is made. The constructor
 * picks at most one text-or-number field and one logic field of that section that are marked to
 * show on the list. Each row shows their stored answers, keeps text typed but not yet saved in a
 * map held by the task manager and keyed by item id, and shows a save button once either field is
 * touched. Tapping the description executes the item, and the save button passes both values, the
 * row's holder and this adapter to the save action.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionExecuteItem;
import com.cyvavik.umovandroid.action.ActionSaveSectionFieldsEditionsFromItemList;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;

import java.util.Collections;
import java.util.List;

/**
 * The rows of the item list: an item, its additional info and, when the section shows a text or
 * number field and a yes-or-no field on the list, their answers edited on the row and saved.
 */
public class ItemsAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<Item> items;
	private final Section section;
	private final FieldHistoricalService fieldHistoricalService;
	/**
	 * Null when the section has no such field, which hides the row's edit text and makes its
	 * answer empty.
	 */
	private Field editTextSectionField;
	private Field logicSectionField;

	public static class ViewHolderItem {
		TextView description;
		TextView additionalInfo;
		EditText editText;
		CheckBox logic;
		Button save;
	}

	public ItemsAdapter(Activity activity, List<Item> items) {
		this.activity = activity;
		this.items = items;
		// Read only once, so the adapter keeps serving this section even if the current section
		// changes later.
		this.section = TaskExecutionManager.getInstance().getCurrentSection();
		this.fieldHistoricalService = new FieldHistoricalService(activity);
		for (Field field : new FieldService(activity).retrieveFieldsOfSections(Collections.singletonList(section))) {
			// Only the first field of each kind is taken. Example: with shown fields A, N and B, A
			// becomes the text field, N fails both branches once the text slot is filled, and B
			// becomes the logic field.
			if (field.isShowAtItemsList() && editTextSectionField == null && ("A".equals(field.getFieldType()) || "N".equals(field.getFieldType()))) {
				editTextSectionField = field;
			} else if (field.isShowAtItemsList() && logicSectionField == null && "B".equals(field.getFieldType())) {
				logicSectionField = field;
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the item rather than its position, so each id stays with its item when the
		// list is reordered.
		return items.get(position).getId();
	}

	/**
	 * Returns "" when there is no field or no stored answer, so callers can pass a null field. The
	 * lookup includes the item's grouping-duplicate id, so each duplicate of an item keeps its own
	 * answer.
	 */
	private String currentAnswer(Field field, Item item) {
		FieldHistorical answer = field == null ? null : fieldHistoricalService.retrieveCurrentFieldHistorical(section.getId(), item.getId(),
				field.getId(), item.getGroupingDuplicateItemId(), TaskExecutionManager.getInstance());
		return answer == null ? "" : answer.getValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Item item = items.get(position);
		// A new row is inflated on every call and convertView is not used, so the listeners added
		// below never pile up on a reused view.
		View view = LayoutInflater.from(activity).inflate(R.layout.adp_items_item, parent, false);
		final ViewHolderItem viewHolderItem = new ViewHolderItem();
		viewHolderItem.description = view.findViewById(R.id.item_text);
		viewHolderItem.additionalInfo = view.findViewById(R.id.item_additional_info);
		viewHolderItem.editText = view.findViewById(R.id.item_edit_text_field);
		viewHolderItem.logic = view.findViewById(R.id.item_logic_field);
		viewHolderItem.save = view.findViewById(R.id.item_save_fields);

		viewHolderItem.description.setText(item.getDescription());
		viewHolderItem.additionalInfo.setText(item.getAdditionalInfo());
		viewHolderItem.additionalInfo.setVisibility(TextUtils.isEmpty(item.getAdditionalInfo()) ? View.GONE : View.VISIBLE);
		viewHolderItem.description.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionExecuteItem(activity, item, section).execute();
			}
		});

		// Text that was typed but not saved takes the place of the stored answer, so it survives
		// when the row is rebuilt during scrolling. Its presence also keeps the save button
		// visible.
		String notApplied = TaskExecutionManager.getInstance().getSectionFieldValuesNotAppliedYetOnItemsList().get(item.getId());
		viewHolderItem.editText.setVisibility(editTextSectionField == null ? View.GONE : View.VISIBLE);
		viewHolderItem.editText.setHint(editTextSectionField == null ? "" : editTextSectionField.getDescription());
		// The text is filled in before the watcher is added, so filling the row does not record a
		// pending edit or show the save button.
		viewHolderItem.editText.setText(notApplied != null ? notApplied : currentAnswer(editTextSectionField, item));
		viewHolderItem.logic.setVisibility(logicSectionField == null ? View.GONE : View.VISIBLE);
		viewHolderItem.logic.setText(logicSectionField == null ? "" : logicSectionField.getDescription());
		// parseBoolean gives false for "" and for any value other than "true" (in any letter
		// case), so a missing answer shows unchecked.
		viewHolderItem.logic.setChecked(Boolean.parseBoolean(currentAnswer(logicSectionField, item)));
		manageEditableSectionFieldsButtons(item, viewHolderItem, notApplied != null);

		viewHolderItem.editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Each change stores the whole text under the item id and replaces any earlier
				// entry.
				TaskExecutionManager.getInstance().getSectionFieldValuesNotAppliedYetOnItemsList().put(item.getId(), s.toString());
				manageEditableSectionFieldsButtons(item, viewHolderItem, true);
			}
		});
		viewHolderItem.logic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the save button reacts here; the checked state is read from the box when
				// save is clicked.
				manageEditableSectionFieldsButtons(item, viewHolderItem, true);
			}
		});
		viewHolderItem.save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are read from the views at click time, and the logic answer is sent
				// as "true" or "false".
				new ActionSaveSectionFieldsEditionsFromItemList(activity, item, editTextSectionField, viewHolderItem.editText.getText().toString(),
						logicSectionField, String.valueOf(viewHolderItem.logic.isChecked()), viewHolderItem, ItemsAdapter.this, null, null,
						viewHolderItem.editText).execute();
			}
		});
		return view;
	}

	/** The row's save button shows while its fields are being edited. */
	public void manageEditableSectionFieldsButtons(Item item, ViewHolderItem viewHolderItem, boolean editing) {
		// Hidden while the row shows only stored answers. Any edit, or a value still pending from
		// before, makes it visible.
		viewHolderItem.save.setVisibility(editing ? View.VISIBLE : View.GONE);
	}
}
