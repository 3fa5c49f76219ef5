package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.ActivityListContentElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a list field as the components read them: SimpleModels (code, description) and
 * their ListableObject form.
 */
public class ListDataBuffer {

	private final ActivityListContent content;
	private final List<SimpleModel> elements;

	ListDataBuffer(ActivityListContent content) {
		this.content = content;
		this.elements = new ArrayList<SimpleModel>(content.getElements().size());
		for (ActivityListContentElement element : content.getElements()) {
			SimpleModel simpleModel = new SimpleModel(element.getAlternativeId(), element.getDescription(), "");
			simpleModel.setObjectId(element.getAlternativeId());
			elements.add(simpleModel);
		}
	}

	public List<SimpleModel> getElements() {
		return elements;
	}

	public List<String> getFieldsNamesToShow() {
		return content.getFieldsNamesToShow();
	}

	/**
	 * A new object on each call, so callers may reorder its lists. The object id of an option is
	 * its code; its order value, that of the content's order column, if it has one.
	 */
	public ListableObject toListableObject() {
		ListableObject listableObject = new ListableObject();
		for (ActivityListContentElement element : content.getElements()) {
			listableObject.getListIdentifiers().add(element.getAlternativeId());
			listableObject.getListValues().add(element.getDescription());
			listableObject.getListObjectIds().add(element.getAlternativeId());
			listableObject.getExternalValuesList().add(new ArrayList<String>(element.getColumnValues()));
			if (content.getOrderColumnIndex() >= 0) {
				List<String> columns = element.getColumnValues();
				listableObject.getOrderColumnValues().add(content.getOrderColumnIndex() < columns.size() ? columns.get(content.getOrderColumnIndex()) : "");
			}
		}
		return listableObject;
	}
}
