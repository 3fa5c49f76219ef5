/*
 * Shows the list field's elements as a table instead of checkbox rows: a header row of the data's
 * field names, one row per element's external values, and a footer with the element count unless a
 * feature toggle disables it. The parent's checkbox hooks are emptied, and
 * getSelectedFlagsFromCheckBoxes returns a new all-false array on each call. Answers read through
 * the parent therefore contain no elements, and the formatted list shows every element unticked.
 * refreshContent does nothing here. Cell text that matches the date pattern is shown in localized
 * form.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;

import java.util.Date;
import java.util.List;

public class TTMultipleListAsGridView extends TTMultipleList {
    private final DateFormatter dateFormatter = new DateFormatter();
    /**
     * Loaded once at construction and used to color the title cells.
     */
    private final CustomTheme customTheme;

    public TTMultipleListAsGridView(final Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, context, R.layout.tt_multiple_list_as_grid, taskExecutionManager);
        customTheme = new CustomThemeService(context).getCustomTheme();
    }

    /**
     * A new all-false array on each call, so no element is ever reported as selected and the
     * stored flags are never touched.
     */
    @Override
    protected boolean[] getSelectedFlagsFromCheckBoxes() {
        return new boolean[getListSize()];
    }

    @Override
    protected void addCheckBoxesToContainerView(final Activity activity, boolean showOnFocus) {
    }

    private void addFieldsNames(final Activity activity, TableLayout tableLayout) {
        TableRow row = new TableRow(activity);
        for (String fieldName : getDataSource().getBufferedData().getFieldsNamesToShow()) {
            row.addView(createTitleLabel(activity, fieldName, true));
        }
        tableLayout.addView(row);
    }

    /**
     * One table row per element's external values, in the order loadAvailableElements produced.
     */
    private void addValues(final Activity activity, TableLayout tableLayout) {
        for (List<String> externalValues : externalValuesList) {
            TableRow row = new TableRow(activity);
            for (String externalValue : externalValues) {
                row.addView(createTitleLabel(activity, externalValue, false));
            }
            tableLayout.addView(row);
        }
    }

    private void createCountElementsLabel(final Activity activity, TableLayout tableLayout) {
        TableRow row = new TableRow(activity);
        row.addView(createTitleLabel(activity, activity.getResources().getString(R.string.countElements), true));
        // Counts the table's rows, which leave out the appended "none of previous" entry.
        row.addView(createTitleLabel(activity, String.valueOf(externalValuesList.size()), true));
        tableLayout.addView(row);
    }

    /**
     * Header and footer cells get the themed title style, and value cells use the item selector
     * background; every label goes through date formatting first.
     */
    private View createTitleLabel(final Activity activity, String label, boolean isTitle) {
        TextView textView = new TextView(activity);

        label = getElementValueFormatted(label);


        textView.setText(label);
        textView.setPadding(25, 25, 25, 25);
        textView.setTextColor(activity.getResources().getColor(R.color.black_500));

        if(isTitle) {
            configureTitle(textView);
        } else {
            textView.setBackgroundResource(R.drawable.selector_table_item_element);
        }

        return textView;
    }

    private void configureTitle(TextView textView) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(customTheme.getComponentsPrimaryColor());
        shape.setStroke(1, ContextCompat.getColor(context, R.color.black_500));

        textView.setBackground(shape);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextColor(customTheme.getColorByButtonGroup(context));
    }

    /**
     * Strings that match the date pattern are parsed from the database format and re-rendered in
     * the localized format; anything else passes through unchanged.
     */
    private String getElementValueFormatted(String element) {
        if (dateFormatter.matchesWithDatePattern(element)) {
            Date date = dateFormatter.convertStringDBFormatToDate(element);
            return dateFormatter.convertDateToStringLocalizedFormat(date);
        }
        return element;
    }

    @Override
    public void refreshContent() {
    }

    @Override
    protected void setSelectedFlagsToCheckBoxes() {
    }

    @Override
    public View createView(Activity activity, boolean showOnFocus) {
        // Calls the one-argument createView rather than the parent's two-argument one, and builds
        // the table only when isComponentViewCreated() reports the view as created.
        View view = super.createView(activity);

        if (isComponentViewCreated()) {
            TableLayout tableLayout = view.findViewById(R.id.fieldTtMultipleListTableLayout);

            addFieldsNames(activity, tableLayout);

            addValues(activity, tableLayout);

            FeatureToggleService featureToggleService = new FeatureToggleService(activity);
            if (!featureToggleService.getFeatureToggle().isDisableCounterFooterOnGridSectionField()) {
                createCountElementsLabel(activity, tableLayout);
            }
        }

        return view;
    }
}
