/*
 * Checks the answers entered in form components against their field rules: a flag that blocks exit
 * from the screen, mandatory and list-based value checks, integer and decimal digit limits,
 * minimum sizes, and uniqueness against other components and saved field historicals. validate
 * runs these checks in a fixed order and returns a DataResult for the first failure, carrying the
 * ok flag and message. The uniqueness checks also put the offending component in the result.
 * validateSingleValueFields is a separate pass over a set of components for one item. It reads
 * saved historicals for the section and activity historical through the FieldHistoricalService.
 * Error texts come from Android string resources or LanguageService lookups, with the field
 * description appended.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.util.ValuesValidator;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityListContentElement;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.SectionFieldValidationStatusAndMessage;
import com.cyvavik.umovandroid.type.FieldSingleValue;
import com.cyvavik.umovandroid.util.mask.ValuePatternValidator;

import java.util.ArrayList;
import java.util.List;

public class FieldValidatorService
{
	private final Context context;
	/**
	 * Supplied by a constructor and used only to load the saved historicals of a section for the
	 * uniqueness checks.
	 */
	FieldHistoricalService historicalService;
	/**
	 * Shared helper for emptiness and digit-count checks; it holds no per-call input here.
	 */
	private final ValuesValidator valuesValidator = new ValuesValidator();
	
	public FieldValidatorService(final Context context)
	{
		// Builds its own FieldHistoricalService from the same context; the two-argument
		// constructor lets a caller pass one in instead.
		this(context, new FieldHistoricalService(context));
	}
	
	public FieldValidatorService(final Context context, final FieldHistoricalService historicalService)
	{
		this.context = context;
		this.historicalService = historicalService;
	}
	
	/**
	 * True only when both values are non-blank and equal ignoring case, so two empty answers never
	 * count as duplicates. For example, "abc" against "ABC" is true, while "" against "" and " "
	 * against " " are false. Both arguments must be non-null because trim is called on each.
	 */
	private boolean compareValuesForSingleValueValidation(final String firstValue, final String secondValue)
	{
		boolean equals = false;
		
		// The blank test trims, but the equality test uses the untrimmed strings, so " abc" and
		// "abc" are not equal.
		if(firstValue.trim().length() > 0 && secondValue.trim().length() > 0 && firstValue.equalsIgnoreCase(secondValue))
		{
			equals = true;
		}
		
		return equals;
	}
	
	/**
	 * Only types "A" and "N" take part in the uniqueness checks. fieldType must be non-null
	 * because equals is called on it.
	 */
	private boolean fieldTypeRequiresSingleValueValidation(final String fieldType)
	{
		return (fieldType.equals("A") || fieldType.equals("N"));
	}
	
	private boolean fieldTypeRequiresSingleValueValidation(final TTComponent component)
	{
		return fieldTypeRequiresSingleValueValidation(component.getSectionField().getFieldType());
	}
	
	/**
	 * Drops one leading minus sign so that digit counting ignores the sign: "-12.5" becomes "12.5"
	 * and "--3" becomes "-3". value must be non-null.
	 */
	public String formatValueIfNecessary(final String value)
	{
		String valueFormated = value;
		
		if(value.startsWith("-"))
		{
			valueFormated = value.substring(1, value.length());
		}
		
		return valueFormated;
	}
	
	private String getComponentPartiallyFilledError(final Field field)
	{
		return context.getString(R.string.errorComponentPartiallyFilledField, field.getDescription());
	}
	
	private String getEmptyValueError(final Field field)
	{
		// The message is the localized error, then a new line, then the field description in
		// double quotes.
		return LanguageService.getValue(context, "message.nullAcceptsError") + "\n" + "\"" + field.getDescription() + "\"";
	}
	
	private String getFieldSizeMinimumError(final Field field)
	{
		// Three parts: the generic invalid-value text, the quoted description, and a
		// minimum-length text filled with getFieldSizeMinimum.
		return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + field.getDescription() + "\"\n"
				+ LanguageService.getValue(context, "message.errorFieldSizeMinimumLenght", field.getFieldSizeMinimum());
	}
	
	private String getIntegerAlgarismsCountError(final Field field)
	{
		return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + field.getDescription() + "\"\n"
				+ LanguageService.getValue(context, "message.errorIntegerLenght", field.getFieldSize());
	}
	
	private String getNumericDecimalSizeError(final Field field)
	{
		return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + field.getDescription() + "\"\n"
				+ LanguageService.getValue(context, "message.errorDecimalLenght", field.getDecimalSize());
	}
	
	private String getRankingListPartiallyFilledError(final Field field)
	{
		// Two resource strings concatenated: the item-count text filled with the minimum size,
		// then the partially-filled text filled with the description.
		return context.getString(R.string.errorNumberItemInApplicationField, String.valueOf(field.getFieldSizeMinimum())) + context.getString(
				R.string.errorComponentPartiallyFilledINAPPContext, field.getDescription());
	}
	
	/**
	 * A qualification answer of "0" counts as unanswered. A null answer becomes "null" through
	 * String.valueOf, so it does not match here.
	 */
	private boolean isComponentWithEmptyAnswerWhenTTQualification(final TTComponent component)
	{
		return String.valueOf(component.getAnswer()).equalsIgnoreCase("0");
	}
	
	private boolean isNumericFieldOrAlphanumericFieldWithoutMaskWithDecimals(final Field field)
	{
		return (field.isNumeric() || field.isAlphanumericAndThereIsNoMaskButHasDecimals());
	}
	
	private boolean isQualificationField(final Field field)
	{
		return "Q".equals(field.getFieldType());
	}
	
	private boolean isRankingListField(final Field field)
	{
		return "R".equals(field.getListType());
	}
	
	/**
	 * Returns false when another listed component has the same non-blank answer, its type is "A"
	 * or "N", and it is configured for a single value across the entire section. The type and
	 * single-value tests look at the other component, not at the one being validated.
	 */
	private boolean validateComponentWithSingleValueOnEntireSectionWithOtherComponents(final TTComponent component, final List<TTComponent> components)
	{
		boolean isFieldValid = true;
		
		for(final TTComponent tempComponent : components)
		{
			final boolean requiresSingleValueValidation = fieldTypeRequiresSingleValueValidation(tempComponent);
			final boolean isEntireSectionSingleValue = (tempComponent.getSectionField().getSingleValue() == FieldSingleValue.SINGLE_VALUE_FOR_ENTIRE_SECTION);
			// Reference identity, so the component's own entry in the list is never treated as a
			// conflict.
			final boolean isSameComponent = (tempComponent == component);
			
			boolean equalsValue = false;
			
			// Media components are never compared, so their answers cannot cause a duplicate.
			if(tempComponent.isMediaType() == false)
			{
				equalsValue = compareValuesForSingleValueValidation(component.getAnswer(), tempComponent.getAnswer());
			}
			
			if(requiresSingleValueValidation && !isSameComponent && equalsValue && isEntireSectionSingleValue)
			{
				isFieldValid = false;
				break;
			}
		}
		
		return isFieldValid;
	}
	
	/**
	 * Compares the answer with every saved historical of the component's section that is of type
	 * "A" or "N" and marked single value for the entire section.
	 */
	private boolean validateComponentWithSingleValueOnEntireSectionWithSavedHistoricals(final TTComponent component, final Item item,
			final ActivityHistorical activityHistorical)
	{
		boolean isFieldValid = true;
		
		final List<FieldHistorical> listOfHistorical = historicalService.retrieveFieldHistoricalsBySectionIdAndActivityHistorical(component.getSectionField().getSectionId(), activityHistorical).getQueryResult();
		
		for(final FieldHistorical fieldHistorical : listOfHistorical)
		{
			final boolean requiresSingleValueValidation = fieldTypeRequiresSingleValueValidation(fieldHistorical.getFieldType());
			// A historical is another field when either its item or its field differs. A saved
			// value of this same field on this same item therefore never conflicts with the new
			// answer.
			final boolean isOtherField = fieldHistorical.getItemId() != item.getId() || (fieldHistorical.getFieldId() != component.getSectionField().getId());
			final boolean isEntireSectionSingleValue = (fieldHistorical.getFieldSingleValue() == FieldSingleValue.SINGLE_VALUE_FOR_ENTIRE_SECTION);
			final boolean equalsValue = compareValuesForSingleValueValidation(fieldHistorical.getValue(), component.getAnswer());
			
			if(requiresSingleValueValidation && isOtherField && isEntireSectionSingleValue && equalsValue)
			{
				isFieldValid = false;
				break;
			}
		}
		
		return isFieldValid;
	}
	
	/**
	 * Handles SINGLE_VALUE_FOR_THIS_FIELD. A conflict needs the same field id on a different item
	 * with an equal value. On success the result is ok with null message and data.
	 */
	private DataResult<Object> validateFieldWithSingleValue(final TTComponent component, final Item item,
			final ActivityHistorical activityHistorical)
	{
		DataResult<Object> validationResult = new DataResult<Object>(true, null, null);
		
		final List<FieldHistorical> listOfHistorical = historicalService.retrieveFieldHistoricalsBySectionIdAndActivityHistorical(component.getSectionField().getSectionId(), activityHistorical).getQueryResult();
		
		for(final FieldHistorical fieldHistorical : listOfHistorical)
		{
			final boolean isSameFieldInOtherItem = fieldHistorical.getItemId() != item.getId() && (fieldHistorical.getFieldId() == component.getSectionField().getId());
			final boolean isSingleValueForThisField = (fieldHistorical.getFieldSingleValue() == FieldSingleValue.SINGLE_VALUE_FOR_THIS_FIELD);
			
			if(isSameFieldInOtherItem && isSingleValueForThisField && compareValuesForSingleValueValidation(fieldHistorical.getValue(), component.getAnswer()))
			{
				final List<TTComponent> invalidatedFields = new ArrayList<TTComponent>(1);
				invalidatedFields.add(component);
				
				final String errorMessage = context.getString(R.string.erroValueMustBeUniqueField, component.getSectionField().getDescription());
				validationResult = new DataResult<Object>(false, errorMessage, invalidatedFields);
				break;
			}
		}
		
		return validationResult;
	}
	
	private DataResult<Object> validateFieldWithSingleValueOnEntireSection(final TTComponent component, final List<TTComponent> components,
			final Item item, final ActivityHistorical activityHistorical)
	{
		DataResult<Object> validationResult = null;
		
		// Saved historicals are checked first. The in-memory components are checked only if those
		// pass, and either failure produces the same must-be-unique message.
		boolean isValid = validateComponentWithSingleValueOnEntireSectionWithSavedHistoricals(component, item, activityHistorical);
		
		if(isValid) // se a validação com os históricos salvos for ok então valida os componentes em questão
		{
			isValid = validateComponentWithSingleValueOnEntireSectionWithOtherComponents(component, components);
		}
		
		if(isValid)
		{
			validationResult = new DataResult<Object>(true, null, null);
		}
		else
		{
			final List<TTComponent> invalidatedFields = new ArrayList<TTComponent>(1);
			invalidatedFields.add(component);
			
			final String errorMessage = context.getString(R.string.erroValueMustBeUniqueField, component.getSectionField().getDescription());
			validationResult = new DataResult<Object>(false, errorMessage, invalidatedFields);
		}
		
		return validationResult;
	}
	
	/**
	 * Only fields of type "A" whose list data source has data get a pattern check, against the
	 * descriptions of the list elements. Every other field passes. The result never marks a
	 * mandatory failure.
	 */
	private SectionFieldValidationStatusAndMessage validateValuePattern(final TTComponent component)
	{
		final SectionFieldValidationStatusAndMessage validationResult = new SectionFieldValidationStatusAndMessage();
		validationResult.setInvalidatedByMandatoryNotFilled(false);
		
		if(component.getField().getFieldType().equals("A"))
		{
			boolean valid = true;
			// A new factory and data source are built on each call, keyed by the field's list data
			// and id.
			final ListDataSourceFactory factory = new ListDataSourceFactory(context, TaskExecutionManager.getInstance());
			final ListDataSource listDataSource = factory.createDataSource(component.getField().getListData(), component.getField().getId());
			if(listDataSource.hasData())
			{
				final List<ActivityListContentElement> listElements = listDataSource.getData().getElements();
				final List<String> listValue = new ArrayList<String>(listElements.size());
				for(final ActivityListContentElement element : listElements)
				{
					listValue.add(element.getDescription());
				}
				
				final ValuePatternValidator validator = new ValuePatternValidator(listValue);
				
				valid = validator.doValidations(component.getAnswer());
				
				if(valid)
				{
					validationResult.setOk(true);
				}
				else
				{
					validationResult.setOk(false);
					validationResult.setMessage(context.getString(R.string.invalidAnswer));
				}
			}
			else
			{
				validationResult.setOk(true);
			}
		}
		else
		{
			validationResult.setOk(true);
		}
		
		return validationResult;
	}
	
	/**
	 * Empty only when ValuesValidator finds the answer empty and the answer list value has no
	 * entries. A component with list entries counts as answered even if its text answer is empty.
	 */
	public boolean isComponentWithEmptyAnswer(final TTComponent component)
	{
		boolean answer = false;
		
		if(valuesValidator.isEmptyValue(component.getAnswer()) && component.getAnswerListValue().isEmpty())
		{
			answer = true;
		}
		
		return answer;
	}
	
	/**
	 * Check order: the exit-block flag, then the mandatory and pattern check (offline only), then
	 * the partially-filled check, then the digit and size checks on the answer as a non-reader
	 * field. Each later check runs only while isValid is still true.
	 */
	public DataResult<Object> validate(final TTComponent component, final boolean offline)
	{
		DataResult<Object> validationResult = null;
		
		boolean isValid = true;
		if(component.isMustBlockExitFromFieldsScreen())
		{
			isValid = false;
			final String message = component.getBlockExitFromFieldsScreenMessage();
			validationResult = new DataResult<Object>(isValid, message, null);
		}
		else if(offline)
		{
			final SectionFieldValidationStatusAndMessage mandatoryAndValuePatternValidations = validateMandatoryAndValuePattern(component);
			isValid = mandatoryAndValuePatternValidations.isOk();
			if(!isValid)
			{
				// The same empty-value message is used whether the mandatory check or the pattern
				// check failed.
				final String errorMessage = getEmptyValueError(component.getField());
				validationResult = new DataResult<Object>(isValid, errorMessage, null);
			}
		}
		
		if(component.isComponentPartiallyFilled() && isValid)
		{
			// Ranking lists with a positive minimum size get the item-count message. Every other
			// partially filled component gets the generic message.
			if(isRankingListField(component.getField()) && component.getField().getFieldSizeMinimum() > 0)
			{
				final String errorMessage = getRankingListPartiallyFilledError(component.getField());
				validationResult = new DataResult<Object>(false, errorMessage, null);
			}
			else
			{
				final String errorMessage = getComponentPartiallyFilledError(component.getField());
				validationResult = new DataResult<Object>(false, errorMessage, null);
			}
		}
		else if(isValid)
		{
			// Runs only when the component is not partially filled. The current answer is passed
			// as the value, and false selects the non-reader rules.
			final DataResult<Object> readerAndTextValidationResult = validateReaderFieldOrTextFieldValue(component, component.getAnswer(), false);
			isValid = readerAndTextValidationResult.isOk();
			if(!isValid)
			{
				validationResult = readerAndTextValidationResult;
			}
		}
		
		// When no failure was recorded, a fresh result carries the final isValid with null message
		// and data.
		return validationResult != null ? validationResult : new DataResult<Object>(isValid, null, null);
	}
	
	/**
	 * A field counts as answered when its answer is not empty. Qualification fields also need an
	 * answer other than "0". Answered fields, and fields that accept null, go on to the pattern
	 * check; any other field fails as mandatory and not filled.
	 */
	public SectionFieldValidationStatusAndMessage validateMandatoryAndValuePattern(final TTComponent component)
	{
		SectionFieldValidationStatusAndMessage validationResult = new SectionFieldValidationStatusAndMessage();
		boolean isValid = true;
		final Field field = component.getSectionField();
		
		boolean fieldIsAnswered = true;
		if(isQualificationField(field))
		{
			// caso seja o qualification e a resposta seja zero, o campo não está respondido
			final boolean isTTQualificationWithEmptyAnswer = isComponentWithEmptyAnswerWhenTTQualification(component);
			
			final boolean isComponentWithEmptyAnswer = isComponentWithEmptyAnswer(component);
			
			fieldIsAnswered = (!isTTQualificationWithEmptyAnswer && !isComponentWithEmptyAnswer);
		}
		else
		{
			fieldIsAnswered = !isComponentWithEmptyAnswer(component);
		}
		
		final boolean acceptNull = field.isAcceptNull();
		
		// Fields that accept null still go through the pattern check even when their answer is
		// empty.
		if(fieldIsAnswered || acceptNull)
		{
			validationResult = validateValuePattern(component);
			isValid = validationResult.isOk();
		}
		else
		{
			isValid = false;
			validationResult.setMessage(context.getString(R.string.messageMandatoryFieldError) + " " + component.getField().getDescription());
			validationResult.setInvalidatedByMandatoryNotFilled(true);
		}
		
		// Overwrites the ok flag set inside validateValuePattern with the outcome decided here.
		validationResult.setOk(isValid);
		
		return validationResult;
	}
	
	/**
	 * Three stages, each returning at its first failure: too many integer digits for fieldSize,
	 * too many decimal digits for decimalSize, then a minimum size. Reader fields are checked only
	 * for type "RN", plus "RA" at the minimum-size stage. Other fields use the numeric-or-decimal
	 * rule and types "N" and "A". value goes through String.valueOf, so null becomes "null".
	 */
	public DataResult<Object> validateReaderFieldOrTextFieldValue(final TTComponent component, final Object value, final boolean isReaderField)
	{
		final Field sectionField = component.getSectionField();
		String valueAsString = String.valueOf(value);
		// The sign is removed before any digit counting, so "-123" is measured as "123".
		valueAsString = formatValueIfNecessary(valueAsString);
		
		// validar integer algarisms
		boolean validationError = false;
		if(isReaderField)
		{
			if(sectionField.getFieldType().equalsIgnoreCase("RN") && valuesValidator.isIntegerAlgarismsCountGreaterThanMax(valueAsString, sectionField.getFieldSize()))
			{
				validationError = true;
			}
		}
		else if(isNumericFieldOrAlphanumericFieldWithoutMaskWithDecimals(sectionField) && valuesValidator.isIntegerAlgarismsCountGreaterThanMax(valueAsString, sectionField.getFieldSize()))
		{
			validationError = true;
		}
		
		if(validationError)
		{
			final String errorMessage = getIntegerAlgarismsCountError(sectionField);
			return new DataResult<Object>(false, errorMessage, null);
		}
		
		// validar decimal algarisms
		validationError = false;
		if(isReaderField)
		{
			if(sectionField.getFieldType().equalsIgnoreCase("RN") && valuesValidator.isDecimalAlgarismsCountGreaterThanMax(valueAsString, sectionField.getDecimalSize()))
			{
				validationError = true;
			}
		}
		else if(isNumericFieldOrAlphanumericFieldWithoutMaskWithDecimals(sectionField) && valuesValidator.isDecimalAlgarismsCountGreaterThanMax(valueAsString, sectionField.getDecimalSize()))
		{
			validationError = true;
		}
		
		if(validationError)
		{
			final String errorMessage = getNumericDecimalSizeError(sectionField);
			return new DataResult<Object>(false, errorMessage, null);
		}
		
		// validar o numero de algarismos minimo
		validationError = false;
		// Reader fields test the passed value for emptiness. Other fields test the component's own
		// answer, not value.
		final boolean componentWithEmptyAnswer = isReaderField ? TextUtils.isEmpty(valueAsString) : isComponentWithEmptyAnswer(component);
		// A minimum of 0 turns this stage off. Empty answers skip it, so emptiness is left to the
		// mandatory check.
		if(sectionField.getFieldSizeMinimum() != 0 && !componentWithEmptyAnswer)
		{
			if(isReaderField)
			{
				// A true result from the ValuesValidator call marks the error here, the same way
				// as in the stages above.
				if(sectionField.getFieldType().equalsIgnoreCase("RN") && valuesValidator.isNumericAlgarismsHasAtLeastMinimumFieldSize(valueAsString, sectionField.getFieldSizeMinimum()))
				{
					validationError = true;
				}
			}
			else if(sectionField.getFieldType().equalsIgnoreCase("N") && valuesValidator.isNumericAlgarismsHasAtLeastMinimumFieldSize(valueAsString, sectionField.getFieldSizeMinimum()))
			{
				validationError = true;
			}
			
			// The numeric and the alphanumeric tests both run and either one sets the flag; the
			// field type decides which can apply.
			if(isReaderField)
			{
				if(sectionField.getFieldType().equalsIgnoreCase("RA") && valuesValidator.isAlphanumericHasAtLeastMinimumFieldSize(valueAsString, sectionField.getFieldSizeMinimum()))
				{
					validationError = true;
				}
			}
			else if(sectionField.getFieldType().equalsIgnoreCase("A") && valuesValidator.isAlphanumericHasAtLeastMinimumFieldSize(valueAsString, sectionField.getFieldSizeMinimum()))
			{
				validationError = true;
			}
			
			if(validationError)
			{
				final String errorMessage = getFieldSizeMinimumError(sectionField);
				return new DataResult<Object>(false, errorMessage, null);
			}
		}
		
		return new DataResult<Object>(true, null, null);
	}
	
	/**
	 * Only "A" and "N" components are checked, each by its single-value setting. The loop stops at
	 * the first failure; for example, if the second of three components is a duplicate, its
	 * failure is returned and the third is never checked. An empty list returns ok.
	 */
	public DataResult<Object> validateSingleValueFields(final List<TTComponent> selectedComponentsForTransformation, final Item item,
			final ActivityHistorical activityHistorical)
	{
		DataResult<Object> validationResult = new DataResult<Object>(true, null, null);
		
		for(final TTComponent component : selectedComponentsForTransformation)
		{
			final boolean requiresSingleValueValidation = fieldTypeRequiresSingleValueValidation(component);
			
			if(requiresSingleValueValidation)
			{
				final FieldSingleValue singleValue = component.getSectionField().getSingleValue();
				
				// singleValue must be non-null, since a switch on a null enum throws
				// NullPointerException. Other settings leave the previous result, which is ok
				// because any failure already ended the loop.
				switch(singleValue)
				{
					case SINGLE_VALUE_FOR_THIS_FIELD:
						validationResult = validateFieldWithSingleValue(component, item, activityHistorical);
						break;
					case SINGLE_VALUE_FOR_ENTIRE_SECTION:
						validationResult = validateFieldWithSingleValueOnEntireSection(component, selectedComponentsForTransformation, item, activityHistorical);
						break;
					default:
						break;
				}
			}
			
			if(!validationResult.isOk())
			{
				break;
			}
		}
		
		return validationResult;
	}
}
