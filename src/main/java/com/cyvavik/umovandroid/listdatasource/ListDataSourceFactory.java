package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContentElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the data sources of list fields.
 */
public class ListDataSourceFactory {

	private static final String ELEMENTS_SEPARATOR = ";";
	private static final String CODE_SEPARATOR = "=";
	private static final String COLUMNS_SEPARATOR = "\\|";
	private static final String COLUMN_NAMES_CODE = "#";
	private static final String EXTERNAL_CONNECTOR_LIST_DATA = "Z";

	public ListDataSourceFactory(Context context, TaskExecutionManager taskExecutionManager) {
	}

	/**
	 * Reads the options that the field carries in its list data, separated by ";". An option is
	 * "code=description", or just "description", whose code is then its position from 1. The text
	 * after "=" may hold more columns, separated by "|", the first being the description; the
	 * entry coded "#" names the columns. For example "#=Part|Qty;10=Valve|2;20=Gasket|4".
	 * No list data gives no options, nor does "Z": the page's external connector loads them.
	 */
	public ListDataSource createDataSource(String listData, long fieldId) {
		return createDataSource(listData, fieldId, null);
	}

	/**
	 * The same, with the values of the column named orderColumn as the options' order values.
	 */
	public ListDataSource createDataSource(String listData, long fieldId, String orderColumn) {
		List<ActivityListContentElement> elements = new ArrayList<ActivityListContentElement>();
		List<String> fieldsNamesToShow = new ArrayList<String>();
		if (!TextUtils.isEmpty(listData) && !EXTERNAL_CONNECTOR_LIST_DATA.equals(listData)) {
			for (String entry : listData.split(ELEMENTS_SEPARATOR)) {
				if (entry.trim().isEmpty()) {
					continue;
				}
				int separatorIndex = entry.indexOf(CODE_SEPARATOR);
				String code = separatorIndex < 0 ? String.valueOf(elements.size() + 1) : entry.substring(0, separatorIndex).trim();
				List<String> columns = new ArrayList<String>(Arrays.asList(entry.substring(separatorIndex + 1).split(COLUMNS_SEPARATOR)));
				if (COLUMN_NAMES_CODE.equals(code)) {
					fieldsNamesToShow = columns;
				} else {
					elements.add(new ActivityListContentElement(code, columns.get(0), columns));
				}
			}
		}
		return new ListDataSource(new ActivityListContent(elements, fieldsNamesToShow, fieldsNamesToShow.indexOf(orderColumn)));
	}

	/**
	 * Options given as models: code (alternativeId) and description.
	 */
	public ListDataSource createDataSource(List<SimpleModel> elements) {
		List<ActivityListContentElement> contentElements = new ArrayList<ActivityListContentElement>();
		if (elements != null) {
			for (SimpleModel element : elements) {
				contentElements.add(new ActivityListContentElement(element.getAlternativeId(), element.getDescription(), Arrays.asList(element.getDescription())));
			}
		}
		return new ListDataSource(new ActivityListContent(contentElements, null, -1));
	}

	public ListDataSource createMultimediaExternalConnectorDataSource(long fieldId, List<SimpleModel> elements) {
		return createDataSource(elements);
	}
}
