package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.List;

public class FieldService extends CrudService<Field> {

	public FieldService(Context context) {
		super(new FieldDAO(context));
	}

	/**
	 * The fields of the sections, in their order.
	 */
	public List<Field> retrieveFieldsOfSections(List<Section> sections) {
		List<Field> fields = new ArrayList<Field>();
		for (Section section : sections) {
			fields.addAll(((FieldDAO) getDAO()).retrieveBySection(section.getId()).getQueryResult());
		}
		return fields;
	}

	/**
	 * The fields of the section among the given ones, in a new list.
	 */
	public List<Field> filterFieldsOfSection(List<Field> fields, Section section) {
		List<Field> fieldsOfSection = new ArrayList<Field>();
		for (Field field : fields) {
			if (field.getSectionId() == section.getId()) {
				fieldsOfSection.add(field);
			}
		}
		return fieldsOfSection;
	}

	/**
	 * One component a field, for the fields screen of the context (an activity); the pages manager
	 * is told of the changes of their values.
	 */
	public List<TTComponent> createComponentsForFields(List<Field> fields, FieldsPagesManager fieldsPagesManager) {
		List<TTComponent> components = new ArrayList<TTComponent>();
		for (Field field : fields) {
			TTComponent component = ComponentsFactory.getInstance().makeComponent(field, (Activity) getContext(), TaskExecutionManager.getInstance());
			component.setValueChangedListener(fieldsPagesManager);
			components.add(component);
		}
		return components;
	}
}
