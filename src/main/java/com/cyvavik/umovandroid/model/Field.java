package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.FieldSingleValue;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.io.Serializable;

/**
 * A question of a section, answered once per item.
 */
public class Field implements Serializable {

	private long id;
	// The server's id
	private long centralId;
	private long sectionId;
	private String description;
	// "A" text, "N" number, "D" date, "T" time, "B" logic, "L" list, ...
	private String fieldType;
	private int fieldSize;
	private int decimalSize;
	private boolean acceptNull;
	// The page of the fields screen it shows on, from 1
	private int page = 1;
	private boolean visible = true;
	private boolean editable = true;
	// The answer is shown on the check-data screen and in the PDF summary
	private boolean showAtCheckData = true;
	// A text, number or yes-or-no field whose answer is edited on the rows of the item list
	private boolean showAtItemsList;
	// The options of a list field (see ListDataSourceFactory); the links of a multimedia field
	private String listData;
	// A list field's kind: "M" multiple choice, "G" grid, "R" ranking, any other single choice
	private String listType;
	// Made by a screen for its own input; not saved
	private boolean fakeField;
	private boolean showNoneOfPreviousOption;
	private boolean showCheckIconOnNotEditableMultipleList;
	// A label field links the phone numbers of its text
	private boolean dialingShortcut;
	// A label field's font style and size codes (FontTypeLabelFieldType, FontSizeLabelFieldType)
	private int fontTypeLabelField;
	private int fontSizeLabelField;
	// The field's role, by its name (FieldStructuralFunctionsType); none for most fields
	private FieldStructuralFunctionsType structuralFunction;
	// A list's options are shown shuffled, or ordered by the values of this column of its list
	// data (named in its "#" entry)
	private boolean shuffleOptions;
	private String orderColumn;
	// How the field is answered: a qualification's 0 stars, 1 faces, 2 linear scale; a photo's 3
	// without the permission step, 4 camera and gallery, 5 gallery only; a video's 1 gallery too
	private int inputMethod;
	// The field's position among the section's fields
	private int orderIndex;
	// "H": a multimedia URL shown as static HTML
	private String subType = "";
	// The fewest characters (digits for a number) an answer given must have; 0: no minimum
	private int fieldSizeMinimum;
	// Whether the answer must be unique
	private FieldSingleValue singleValue = FieldSingleValue.NO_SINGLE_VALUE;
	// The field's code and a multimedia external connector field's settings (JSON)
	private String alternativeId;
	private String additionalSettings;
	private String jsonResponseReaderRules;
	private String jsonBodyRequest;
	// The value the field gets before its page shows: "person.<id>", the agent's attribute of that id (PersonAttributeRetriever)
	private String valueExpression;

	// The sync and the DAO build fields with this one
	public Field() {
	}

	// A fake field for a screen's own input
	public Field(boolean fakeField, String description, boolean editable, int fieldSize, String fieldType) {
		this(fakeField, description, editable, fieldSize, fieldType, true);
	}

	public Field(boolean fakeField, String description, boolean editable, int fieldSize, String fieldType, boolean acceptNull) {
		this.fakeField = fakeField;
		this.description = description;
		this.editable = editable;
		this.fieldSize = fieldSize;
		this.fieldType = fieldType;
		this.acceptNull = acceptNull;
	}

	public long getId() {
		return id;
	}

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public String getDescription() {
		return description;
	}

	public String getFieldType() {
		return fieldType;
	}

	public int getFieldSize() {
		return fieldSize;
	}

	public int getDecimalSize() {
		return decimalSize;
	}

	public boolean isAcceptNull() {
		return acceptNull;
	}

	public int getPage() {
		return page;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	public String getListData() {
		return listData;
	}

	public String getListType() {
		return listType;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public int getInputMethod() {
		return inputMethod;
	}

	public boolean isEmojiQualificationInputMethodType() {
		return inputMethod == 1;
	}

	public boolean isFakeField() {
		return fakeField;
	}

	public boolean isShowNoneOfPreviousOption() {
		return showNoneOfPreviousOption;
	}

	public boolean isShowCheckIconOnNotEditableMultipleList() {
		return showCheckIconOnNotEditableMultipleList;
	}

	public boolean isStructuralFunctionPaymentSplit() {
		return structuralFunction == FieldStructuralFunctionsType.PAYMENT_SPLIT_STRUCTURAL_FUNCTION;
	}

	public boolean isShuffleOptions() {
		return shuffleOptions;
	}

	public String getOrderColumn() {
		return orderColumn;
	}

	public boolean isDialingShortcut() {
		return dialingShortcut;
	}

	public int getFontTypeLabelField() {
		return fontTypeLabelField;
	}

	public int getFontSizeLabelField() {
		return fontSizeLabelField;
	}

	public FieldStructuralFunctionsType getStructuralFunction() {
		return structuralFunction;
	}

	public String getSubType() {
		return subType;
	}

	public int getFieldSizeMinimum() {
		return fieldSizeMinimum;
	}

	public FieldSingleValue getSingleValue() {
		return singleValue;
	}

	public boolean isNumeric() {
		return "N".equals(fieldType);
	}

	/** A text field with decimals; fields have no input mask here. */
	public boolean isAlphanumericAndThereIsNoMaskButHasDecimals() {
		return "A".equals(fieldType) && decimalSize > 0;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public String getAdditionalSettings() {
		return additionalSettings;
	}

	public String getJsonResponseReaderRules() {
		return jsonResponseReaderRules;
	}

	public String getJsonBodyRequest() {
		return jsonBodyRequest;
	}

	public String getValueExpression() {
		return valueExpression;
	}

	public boolean isShowAtCheckData() {
		return showAtCheckData;
	}

	public boolean isShowAtItemsList() {
		return showAtItemsList;
	}
}
