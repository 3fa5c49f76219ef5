/*
 * Label field that uses the new label layout and repeats the label binding in its own createView.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

public class TTLabelNew extends TTLabel {

    public TTLabelNew(Field sectionField, TaskExecutionManager taskExecutionManager) {
        super(sectionField, R.layout.fragment_field_label_new, taskExecutionManager);
    }

    @Override
    public View createView(Activity activity, boolean setFocus) {

        // The base view is only inflated: the label is bound, styled and given its phone links here.
        View fieldLayoutView = super.createView(activity);

        // Binds the label exactly as TTLabel.createView does, so any change made there must be
        // mirrored here.
        if (isComponentViewCreated()) {
            labelView = (TextView) fieldLayoutView.findViewById(R.id.label);

            setTextInLabelTextView(labelText, getSectionField());
            updateTextView();

            setMaskTelephone();

        }

        return fieldLayoutView;

    }

}
