/*
 * Adds a clear button to a single-choice list field: the chosen value shows as text on a list
 * button, and the clear button empties the answer. createView finds both buttons and greys out a
 * field that can't be edited. It then, in order, sets the clear button's visibility, the drop-down
 * arrow and the button text, opens the list if asked, and picks an answer from the refreshed data.
 * Each button text update is posted to the main thread and recomputes the clear button's
 * visibility there. When the data is empty the answer is cleared. When nulls are not accepted, the
 * sole element is chosen.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionTTUniqueListShowListData;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.List;

public class TTUniqueListNew extends TTUniqueList {

    private ImageButton clearButton;
    /**
     * Defaults to false; when true the clear button stays hidden whatever the answer is.
     */
    private boolean doNotShowClearButton;

    public TTUniqueListNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttuniquelist, context, taskExecutionManager);
    }

    public TTUniqueListNew(String label, Context context, List<SimpleModel> uniqueListElements,
                           TaskExecutionManager taskExecutionManager, boolean editable, boolean acceptNull) {
        // Builds a Field from the label, editability and null acceptance, so a list can be shown
        // from given elements alone.
        super(new Field(true, label, editable, 0, "L", acceptNull), R.layout.ttuniquelist, context, uniqueListElements, taskExecutionManager);
    }

    /**
     * The button shows only if clearing is allowed, an answer is selected and the field is
     * editable. clearButton must already be found by createView before this runs.
     */
    private void hideOrShowClearButtonIfNeeded() {
        if (doNotShowClearButton) {
            clearButton.setVisibility(View.GONE);

        } else {
            if (TextUtils.isEmpty(selectedAnswer) || !sectionField.isEditable()) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private View.OnClickListener onClickClearList() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    setAnswer("");
                    // selectedAnswer is reset here too, because the visibility check on the next
                    // line reads it.
                    selectedAnswer = "";
                    hideOrShowClearButtonIfNeeded();
                    notifyValueChanged(true);
                    notifyValueChangedByUser();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("uMov", " expection onClick ClearButton: ", e);
                }
            }
        };
    }

    @Override
    public void clearAnswerWhenHasNoElementsAtList() {
        // Acts only when the buffered data has no elements; otherwise the current answer is kept.
        List<SimpleModel> uniqueListElements = getDataSource().getBufferedData().getElements();
        if (uniqueListElements.isEmpty()) {
            try {
                setAnswer("");
                notifyValueChanged(true);
                notifyValueChangedByUser();
            } catch (FieldManipulationException e) {
                e.printStackTrace();
            }
        }
    }

    protected void compoundDrawablesWithIntrinsicBounds() {
        // A resource id of 0 means no drawable, so a read-only field shows no drop-down arrow.
        int drawableRight = sectionField.isEditable() ? R.drawable.action_drop_down_dark : 0;
        listButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
    }

    @Override
    public View createView(Activity activity, boolean open) {
        View view = super.createView(activity);
        // Widgets are wired only when the base class actually built the view.
        if (isComponentViewCreated()) {
            listButton = (Button) view.findViewById(R.id.button_list);
            listButton.setOnClickListener(this);
            listButton.setEnabled(sectionField.isEditable());

            if (!sectionField.isEditable()) {
                listButton.setTypeface(listButton.getTypeface(), Typeface.ITALIC);
                view.findViewById(R.id.gen_rl_root).setBackgroundColor(activity.getResources().getColor(R.color.ttuniquelist_not_editable_background));
            }

            // The clear button is found before hideOrShowClearButtonIfNeeded, which reads it.
            clearButton = (ImageButton) view.findViewById(R.id.btn_list_clear);

            clearButton.setOnClickListener(onClickClearList());

            hideOrShowClearButtonIfNeeded();
            compoundDrawablesWithIntrinsicBounds();
            updateButton(getTextToShowOnButton());
            openListIfNeeded(open);
            // Runs last, so the answer it may set follows the already prepared buttons.
            setEmptyOrFirstListElementAsAnswerAfterRefreshList();

        }

        return view;
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    public void setDoNotShowClearButton(boolean doNotShowClearButton) {
        this.doNotShowClearButton = doNotShowClearButton;
    }

    @Override
    public void setEmptyOrFirstListElementAsAnswerAfterRefreshList() {
        // Fake fields keep their answer untouched.
        if (getSectionField().isFakeField()) return;
        if (getDataSource().getBufferedData().getElements().isEmpty()) {
            try {
                setAnswer("");
                notifyValueChanged(true);
                notifyValueChangedByUser();
            } catch (FieldManipulationException e) {
                e.printStackTrace();
            }
        } else {
            //Then, search in list the first element (if acceptNull property is equals false)...
            if (!sectionField.isAcceptNull() && getDataSource().getFirstElementWhenUniqueListHasOneElement() != null) {
                // The show-list action loads the values and sets the answer with index 1, and both
                // change notifications follow.
                ActionTTUniqueListShowListData listData = new ActionTTUniqueListShowListData(this);
                listData.loadValues();
                listData.setListAnswer(1);
                notifyValueChanged(true);
                notifyValueChangedByUser();
            }
        }
    }

    @Override
    protected void updateButton(final String text) {
        // Posting to the main looper lets this be called from any thread; the text changes later,
        // not before the method returns. The null check skips the update until createView has
        // found the button.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listButton != null) {
                    listButton.setText(text);
                    hideOrShowClearButtonIfNeeded();
                }
            }
        });
    }
}
