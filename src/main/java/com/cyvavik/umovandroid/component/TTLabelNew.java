package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Label that uses its own layout.
 */
public class TTLabelNew extends TTLabel {

    public TTLabelNew(Field sectionField, TaskExecutionManager taskExecutionManager) {
        super(sectionField, R.layout.fragment_field_label_new, taskExecutionManager);
    }

    @Override
    public View createView(Activity activity, boolean setFocus) {

        // The parent already binds the label and sets its text. Here labelView is bound again by
        // numeric id and styled, and phone links are added once more.
        View fieldLayoutView = super.createView(activity);

        if (isComponentViewCreated()) {
            labelView = (TextView) fieldLayoutView.findViewById(2131363389);

            setTextInLabelTextView(labelText, getSectionField());
            updateTextView();

            setMaskTelephone();

        }

        return fieldLayoutView;

    }

}
