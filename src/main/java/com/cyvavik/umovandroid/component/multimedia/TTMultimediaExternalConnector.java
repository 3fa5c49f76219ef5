package com.cyvavik.umovandroid.component.multimedia;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.List;
import java.util.Map;

/**
 * A field that loads the options of the page's lists from an external service
 * (MultimediaExternalConnectorService). It shows nothing of its own here.
 */
public class TTMultimediaExternalConnector extends TTMultiMedia {

	private Map<String, List<SimpleModel>> dataMap;

	public TTMultimediaExternalConnector(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, taskExecutionManager);
	}

	/**
	 * The options loaded for each list field, by the field's alternative id; null until loaded.
	 */
	public Map<String, List<SimpleModel>> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<String, List<SimpleModel>> dataMap) {
		this.dataMap = dataMap;
	}
}
