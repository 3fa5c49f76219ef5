package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.PhoneParametersService;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the field components of a fields page. A component holds the field it answers, builds
 * its view from a layout (the field description goes in the layout's R.id.field_title, when the
 * layout has one) and gives its answer as text; list components may answer a list instead.
 */
public abstract class TTComponent {

	protected Field field;
	protected Field sectionField;
	protected Activity activity;
	protected TaskExecutionManager taskExecutionManager;
	protected LayoutInflater layoutInflater;
	protected FeatureToggle featureToggle;
	protected ExpressionsController expressionsController;
	protected boolean textUpdated;
	protected String lastValue;

	private int viewResourceId;
	private View componentView;
	private boolean baseViewBuiltAhead;
	private boolean componentViewCreated;
	private boolean visible = true;
	private boolean editable;
	private boolean fieldFullScreenMode;
	private ComponentValueChangedListener valueChangedListener;

	public TTComponent(Field field, int viewResourceId, TaskExecutionManager taskExecutionManager) {
		this.field = field;
		this.sectionField = field;
		this.viewResourceId = viewResourceId;
		this.taskExecutionManager = taskExecutionManager;
		this.editable = field.isEditable();
	}

	// Used for Parcel remake
	public TTComponent(Parcel parcel) {
	}

	public abstract View createView(Activity activity, boolean giveFocus);

	public abstract String getAnswer();

	public abstract void setAnswer(String answer) throws FieldManipulationException;

	public abstract String getAnswerExternalValue();

	public abstract void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException;

	public abstract boolean hasValidContent();

	public abstract boolean isMediaType();

	public abstract void refreshContent();

	public abstract void onEditingEnded();

	protected void writeComponentTypeToParcel(Parcel dest) {
	}

	protected void doBackupComponentProperties(Parcel dest) {
	}

	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
	}

	/**
	 * Builds the base view: the component's layout with the field description as its title. The
	 * view built ahead by buildBaseView for the same activity is used once; later calls build a
	 * new view.
	 */
	public View createView(Activity activity) {
		if (!baseViewBuiltAhead || componentView.getContext() != activity) {
			buildBaseView(activity, activity.getLayoutInflater(), null, false);
		}
		baseViewBuiltAhead = false;
		componentViewCreated = true;
		updateVisibility();
		return componentView;
	}

	/**
	 * Inflates the layout ahead of createView. withoutLabel leaves the title empty and hidden.
	 */
	public void buildBaseView(Activity activity, LayoutInflater inflater, CustomThemeService customThemeService, boolean withoutLabel) {
		this.activity = activity;
		this.layoutInflater = inflater;
		componentView = inflater.inflate(viewResourceId, null);
		baseViewBuiltAhead = true;
		TextView title = componentView.findViewById(R.id.field_title);
		if (title != null) {
			if (withoutLabel) {
				title.setVisibility(View.GONE);
			} else {
				title.setText(field.getDescription());
			}
		}
	}

	/**
	 * Whether the user may change the answer; the field's own flag unless a screen sets another.
	 */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * The request code with which the component asks another app for a file: its position among
	 * the components of the page.
	 */
	public int getRequestCode() {
		return TaskExecutionManager.getInstance().getCurrentComponents().indexOf(this);
	}

	/**
	 * Takes the result of the app it asked for a file (see getRequestCode).
	 */
	public void onActivityResult(int resultCode, Intent data) {
	}

	/**
	 * What the component does once the permission it waited for is granted (its camera); null for
	 * none.
	 */
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
		return null;
	}

	public boolean isAvailableSpaceInSDCard() {
		return new PhoneParametersService(activity).isAvailableSpaceInSDCard();
	}

	/**
	 * Builds the base view without the field description.
	 */
	public View createViewWithoutLabelAndTip(Activity activity) {
		buildBaseView(activity, activity.getLayoutInflater(), null, true);
		return createView(activity);
	}

	public boolean isComponentViewCreated() {
		return componentViewCreated;
	}

	public void showView() {
		updateVisibility();
	}

	protected void setFocus(View view, boolean giveFocus) {
		if (giveFocus && view != null) {
			view.requestFocus();
		}
	}

	/**
	 * A missing answer is given as "".
	 */
	protected String validateAnswer(String answer) {
		return answer == null ? "" : answer;
	}

	public List<SimpleModel> getAnswerListValue() {
		return new ArrayList<SimpleModel>();
	}

	public void setExpressionValue(ExpressionValue expressionValue) throws FieldManipulationException {
		setExpressionValueForEachFieldType(expressionValue);
		notifyValueChangedByExpressionValue();
	}

	public void setLastValueSettedByValueExpressions(String lastValue) {
		this.lastValue = lastValue;
	}

	public String getLastValueSettedByValueExpressions() {
		return lastValue;
	}

	public void setValueChangedListener(ComponentValueChangedListener valueChangedListener) {
		this.valueChangedListener = valueChangedListener;
	}

	public void notifyValueChangedByUser() {
		if (valueChangedListener != null) {
			valueChangedListener.onValueChangedByUser(this);
		}
	}

	public void notifyValueChanged(boolean executeExpressions) {
		if (valueChangedListener != null) {
			valueChangedListener.onValueChanged(this, executeExpressions);
		}
	}

	/**
	 * The file written for this field becomes its answer, as if the user gave it; a file that was
	 * not written, or an answer that is refused, changes nothing.
	 */
	protected void setAnswerByUserFromWrittenFile(WriteFileResult writeFileResult) {
		if (writeFileResult.isSuccess()) {
			try {
				setAnswer(writeFileResult.getFileNameWithPath());
			} catch (FieldManipulationException e) {
				return;
			}
			notifyValueChangedByUser();
			notifyValueChanged(true);
		}
	}

	protected void notifyValueChangedByExpressionValue() {
		if (valueChangedListener != null) {
			valueChangedListener.onValueChangedByExpressionValue();
		}
	}

	public Field getField() {
		return field;
	}

	public Field getSectionField() {
		return sectionField;
	}

	public void setFeatureToggle(FeatureToggle featureToggle) {
		this.featureToggle = featureToggle;
	}

	public void setExpressionsController(ExpressionsController expressionsController) {
		this.expressionsController = expressionsController;
	}

	/**
	 * Shown while neither the field nor the page hides it.
	 */
	public boolean mustShow() {
		return visible && field.isVisible();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (componentView != null && activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateVisibility();
				}
			});
		}
	}

	private void updateVisibility() {
		if (componentView != null) {
			componentView.setVisibility(mustShow() ? View.VISIBLE : View.GONE);
		}
	}

	public boolean isFieldFullScreen() {
		return fieldFullScreenMode;
	}

	public void setFieldFullScreenMode(boolean fieldFullScreenMode) {
		this.fieldFullScreenMode = fieldFullScreenMode;
	}

	public boolean isMultimediaImage() {
		return false;
	}

	public boolean isMultimediaURL() {
		return false;
	}

	/**
	 * Whether the page may not be left while this component is in its state.
	 */
	public boolean isMustBlockExitFromFieldsScreen() {
		return false;
	}

	public String getBlockExitFromFieldsScreenMessage() {
		return "";
	}

	/**
	 * Whether only part of an answer made of parts was given.
	 */
	public boolean isComponentPartiallyFilled() {
		return false;
	}
}
