package com.cyvavik.umovandroid.lib.expressions.operand;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A value an expression puts into a field: a text, optionally with the label it is shown under,
 * or a list of models (list answers, files).
 */
public class ExpressionValue {

	private final String label;
	private final String value;
	private final List<SimpleModel> models;

	public ExpressionValue(String value) {
		this(null, value);
	}

	public ExpressionValue(String label, String value) {
		this.label = label;
		this.value = value == null ? "" : value;
		this.models = null;
	}

	/** A value holding one model, such as a file given by its URL. */
	public ExpressionValue(SimpleModel model) {
		this.label = null;
		this.value = null;
		this.models = new ArrayList<SimpleModel>(Arrays.asList(model));
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The value as models: a text becomes one model whose code and description are the text.
	 */
	public List<SimpleModel> toList() {
		if (models != null) {
			return models;
		}
		List<SimpleModel> list = new ArrayList<SimpleModel>(1);
		list.add(new SimpleModel(value, value, ""));
		return list;
	}

	/** The text of the value; for models, their descriptions one a line. */
	@Override
	public String toString() {
		if (models == null) {
			return value;
		}
		StringBuilder text = new StringBuilder();
		for (SimpleModel model : models) {
			if (text.length() > 0) {
				text.append("\n");
			}
			text.append(model.getDescription());
		}
		return text.toString();
	}

	/** The value as JSON: a string, or an array of models. */
	public String toJsonString() {
		return new Gson().toJson(models != null ? models : value);
	}
}
