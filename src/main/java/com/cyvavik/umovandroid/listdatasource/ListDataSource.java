package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;

/**
 * Where a list field takes its options from. Built by ListDataSourceFactory.
 */
public class ListDataSource {

	private final ActivityListContent data;
	private final ListDataBuffer bufferedData;

	ListDataSource(ActivityListContent data) {
		this.data = data;
		this.bufferedData = new ListDataBuffer(data);
	}

	public boolean hasData() {
		return !data.getElements().isEmpty();
	}

	public ActivityListContent getData() {
		return data;
	}

	public ListDataBuffer getBufferedData() {
		return bufferedData;
	}

	/**
	 * The only option of a list that has exactly one; null otherwise.
	 */
	public SimpleModel getFirstElementWhenUniqueListHasOneElement() {
		return bufferedData.getElements().size() == 1 ? bufferedData.getElements().get(0) : null;
	}
}
