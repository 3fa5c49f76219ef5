package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a data operation: a status, a message and the rows found. DataResult<Void> serves as
 * a bare status.
 */
public class DataResult<T> implements Serializable {

	private boolean ok;
	private String message;
	private final List<T> queryResult;

	@SuppressWarnings("unchecked")
	public DataResult(boolean ok, String message, List<? extends T> queryResult) {
		this.ok = ok;
		this.message = message;
		this.queryResult = queryResult == null ? new ArrayList<T>() : (List<T>) queryResult;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<T> getQueryResult() {
		return queryResult;
	}

	/**
	 * Null when the query found nothing.
	 */
	public T getFirstElementFromQueryResult() {
		if (queryResult.isEmpty()) {
			return null;
		}
		return queryResult.get(0);
	}
}
