/*
 * Renders a rating question in one of three input modes chosen by the field's input method: 0 for
 * stars, 1 for emojis and 2 for a linear scale of up to eleven radio buttons, with options loaded
 * into a list data source. Every user action in every mode ends in setAnswer, which matches an
 * identifier to a list element, stores that element's internal and external values, and calls
 * updateUI to redraw the active mode from the element's index. Each mode's setup method binds its
 * widgets, sets viewInitialized and then draws the stored answer; updateUI does nothing while that
 * flag is false. The answer, its display text and the flag pass through a Parcel in a fixed order,
 * written by doBackupComponentProperties and read back by the Parcel constructor.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Acts as the OnClickListener for the clear button and as the OnRatingBarChangeListener for star
 * mode. The radio buttons, emoji layouts and no-answer button get anonymous listeners instead.
 */
public class TTQualification extends TTComponent implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Internal value of the stored list element; an empty string means no answer. It is written
     * only by setAnswer, the Parcel constructor and copyPropertiesFromRestauredComponent, and read
     * through getAnswer.
     */
    private String internalValue = "";
    /**
     * Display text of the stored element, shown in answerLabel. It is always cleared or set
     * together with internalValue.
     */
    private String externalValue = "";
    /**
     * Set once a mode's setup has bound its widgets. Until then updateUI returns at once, so an
     * answer set before the view exists is only stored, and it is drawn when setup calls updateUI.
     */
    private boolean viewInitialized;
    private RatingBar starRatingBar;
    /**
     * Option list built only by the Context constructor. Its buffered elements give the star
     * count, the choice of three-emoji layout, the number of visible scale rows and the
     * identifiers that answers are matched against.
     */
    private ListDataSource dataSource;
    private LinearLayout emojiContainer;
    /**
     * Each emoji option has three views: a circle whose border colour marks the selection, a
     * layout that takes the click, and an icon that is visible only when that option is selected.
     * All are bound in createViewAsEmojis.
     */
    private CircleImageView veryBadEmojiCircle;
    private LinearLayout veryBadEmojiLayout;
    private ImageView veryBadEmojiIcon;
    private CircleImageView badEmojiCircle;
    private LinearLayout badEmojiLayout;
    private ImageView badEmojiIcon;
    private CircleImageView regularEmojiCircle;
    private LinearLayout regularEmojiLayout;
    private ImageView regularEmojiIcon;
    private CircleImageView goodEmojiCircle;
    private LinearLayout goodEmojiLayout;
    private ImageView goodEmojiIcon;
    private CircleImageView veryGoodEmojiCircle;
    private LinearLayout veryGoodEmojiLayout;
    private ImageView veryGoodEmojiIcon;
    /**
     * Shows the external value of the current answer in star and emoji modes.
     */
    private TextView answerLabel;
    /**
     * Clears the answer through onClick. It is hidden when no answer is stored, and it is always
     * hidden in linear scale mode.
     */
    private ImageButton clearButton;
    private LinearLayout linearScaleContainer;
    /**
     * Radio buttons for scale positions 1 to 11, each inside its own row layout.
     * manageRadioButtonAnswer keeps them exclusive in code by unchecking the other ten.
     */
    private AppCompatRadioButton radioOption1;
    private AppCompatRadioButton radioOption2;
    private AppCompatRadioButton radioOption3;
    private AppCompatRadioButton radioOption4;
    private AppCompatRadioButton radioOption5;
    private AppCompatRadioButton radioOption6;
    private AppCompatRadioButton radioOption7;
    private AppCompatRadioButton radioOption8;
    private AppCompatRadioButton radioOption9;
    private AppCompatRadioButton radioOption10;
    private AppCompatRadioButton radioOption11;
    /**
     * Clears a scale answer. It is set up only in linear scale mode, and only when the field
     * accepts null and is editable.
     */
    private Button noAnswerButton;
    /**
     * Used for the grey colour lookups in the emoji drawing methods.
     */
    private Context context;

    /**
     * Delegates to the resource constructor with the qualification layout, then keeps the context
     * and builds the data source from the field's list data and id. Every option lookup later
     * depends on that data source.
     */
    public TTQualification(Field field, Context context, TaskExecutionManager manager) {
        this(field, R.layout.component_tt_qualification, manager);
        this.context = context;

        dataSource = new ListDataSourceFactory(context, manager).createDataSource(field.getListData(), field.getId());
    }

    /**
     * Passes the field and layout to the base class only; context and dataSource are not assigned
     * on this path.
     */
    public TTQualification(Field field, int resource, TaskExecutionManager manager) {
        super(field, resource, manager);
    }

    /**
     * Reads the answer, its external value and the initialized flag after the base class's data,
     * in the same order doBackupComponentProperties writes them. Changing the order on either side
     * would put values in the wrong fields.
     */
    public TTQualification(Parcel parcel) {
        super(parcel);
        internalValue = parcel.readString();
        externalValue = parcel.readString();
        viewInitialized = parcel.readInt() == 1;
    }

    /**
     * Gives each radio button a listener that calls manageRadioButtonAnswer with that button's id
     * whenever its checked state changes, in either direction. The listener ignores isChecked, so
     * code that checks or unchecks buttons must remove these listeners first, or it would re-enter
     * manageRadioButtonAnswer.
     */
    private void addRadioOnCheckedChangeListeners(){
        radioOption1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption1.getId());
            }
        });

        radioOption2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption2.getId());
            }
        });

        radioOption3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption3.getId());
            }
        });

        radioOption4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption4.getId());
            }
        });

        radioOption5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption5.getId());
            }
        });

        radioOption6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption6.getId());
            }
        });

        radioOption7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption7.getId());
            }
        });

        radioOption8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption8.getId());
            }
        });

        radioOption9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption9.getId());
            }
        });

        radioOption10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption10.getId());
            }
        });

        radioOption11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageRadioButtonAnswer(radioOption11.getId());
            }
        });
    }

    /**
     * Shows the emoji container, hides the other modes and binds the five emoji views. For
     * editable fields it also makes each emoji layout clickable. With exactly three list elements
     * the bad and good emojis are hidden, leaving very bad, regular and very good for positions 1,
     * 2 and 3.
     */
    private void createViewAsEmojis(View componentView){
        starRatingBar.setVisibility(View.GONE);
        linearScaleContainer.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.VISIBLE);

        veryBadEmojiLayout = componentView.findViewById(R.id.linear_emoji_quem);
        veryBadEmojiIcon = componentView.findViewById(R.id.icon_emoji_very_bad);
        veryBadEmojiCircle = componentView.findViewById(R.id.circle_emoji_very_bad);

        badEmojiLayout = componentView.findViewById(R.id.linear_emoji_ruim);
        badEmojiIcon = componentView.findViewById(R.id.icon_emoji_ruim);
        badEmojiCircle = componentView.findViewById(R.id.circle_emoji_ruim);

        if(emojiModeWithThreeOptions())
            badEmojiLayout.setVisibility(View.GONE);

        regularEmojiLayout = componentView.findViewById(R.id.linear_emoji_regular);
        regularEmojiIcon = componentView.findViewById(R.id.icon_emoji_regular);
        regularEmojiCircle = componentView.findViewById(R.id.circle_emoji_regular);

        goodEmojiLayout = componentView.findViewById(R.id.linear_emoji_bom);
        goodEmojiIcon = componentView.findViewById(R.id.icon_emoji_good);
        goodEmojiCircle = componentView.findViewById(R.id.circle_emoji_good);

        if(emojiModeWithThreeOptions())
            goodEmojiLayout.setVisibility(View.GONE);

        veryGoodEmojiLayout = componentView.findViewById(R.id.linear_emoji_very_good);
        veryGoodEmojiIcon = componentView.findViewById(R.id.icon_emoji_very_good);
        veryGoodEmojiCircle = componentView.findViewById(R.id.circle_emoji_very_good);

        // Read-only fields get no click handlers, so the emojis only display the stored answer.
        if (field.isEditable()){
            setClickEventForEachEmoji(veryBadEmojiLayout);
            setClickEventForEachEmoji(badEmojiLayout);
            setClickEventForEachEmoji(regularEmojiLayout);
            setClickEventForEachEmoji(goodEmojiLayout);
            setClickEventForEachEmoji(veryGoodEmojiLayout);
        }

        // The flag must be set before updateUI, which draws nothing otherwise; an answer stored
        // before the view existed is drawn here.
        viewInitialized = true;
        updateUI(getSelectedIndexByAnswer(getAnswer()));
    }

    /**
     * Shows the scale container and hides the other modes. It then reveals one labelled row per
     * list element, up to eleven, binds all eleven radio buttons, and either wires listeners or
     * disables the buttons depending on editability.
     */
    private void createViewAsLinearScales(){
        starRatingBar.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.GONE);
        linearScaleContainer.setVisibility(View.VISIBLE);

        LinearLayout scaleOption1Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_1);
        LinearLayout scaleOption2Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_2);
        LinearLayout scaleOption3Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_3);
        LinearLayout scaleOption4Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_4);
        LinearLayout scaleOption5Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_5);
        LinearLayout scaleOption6Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_6);
        LinearLayout scaleOption7Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_7);
        LinearLayout scaleOption8Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_8);
        LinearLayout scaleOption9Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_9);
        LinearLayout scaleOption10Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_10);
        LinearLayout scaleOption11Layout = linearScaleContainer.findViewById(R.id.linear_scale_option_11);

        // The loop runs from 1 to the element count, and the switch has cases only up to 11, so
        // elements past the eleventh get no row. Example: four elements make rows 1 to 4 visible,
        // labelled with the external values of elements 1 to 4, while rows 5 to 11 keep the
        // visibility set in the layout.
        for(int i = 1; i <= dataSource.getBufferedData().getElements().size(); i++){
            switch (i){
                case 1:
                    scaleOption1Layout.setVisibility(View.VISIBLE);
                    TextView labelOption1 = scaleOption1Layout.findViewById(R.id.label_scale_option_1);
                    labelOption1.setText(getSimpleModelByIndex(1).getExternalValue());
                    break;

                case 2:
                    scaleOption2Layout.setVisibility(View.VISIBLE);
                    TextView labelOption2 = scaleOption2Layout.findViewById(R.id.label_scale_option_2);
                    labelOption2.setText(getSimpleModelByIndex(2).getExternalValue());
                    break;

                case 3:
                    scaleOption3Layout.setVisibility(View.VISIBLE);
                    TextView labelOption3 = scaleOption3Layout.findViewById(R.id.label_scale_option_3);
                    labelOption3.setText(getSimpleModelByIndex(3).getExternalValue());
                    break;

                case 4:
                    scaleOption4Layout.setVisibility(View.VISIBLE);
                    TextView labelOption4 = scaleOption4Layout.findViewById(R.id.label_scale_option_4);
                    labelOption4.setText(getSimpleModelByIndex(4).getExternalValue());
                    break;

                case 5:
                    scaleOption5Layout.setVisibility(View.VISIBLE);
                    TextView labelOption5 = scaleOption5Layout.findViewById(R.id.label_scale_option_5);
                    labelOption5.setText(getSimpleModelByIndex(5).getExternalValue());
                    break;

                case 6:
                    scaleOption6Layout.setVisibility(View.VISIBLE);
                    TextView labelOption6 = scaleOption6Layout.findViewById(R.id.label_scale_option_6);
                    labelOption6.setText(getSimpleModelByIndex(6).getExternalValue());
                    break;

                case 7:
                    scaleOption7Layout.setVisibility(View.VISIBLE);
                    TextView labelOption7 = scaleOption7Layout.findViewById(R.id.label_scale_option_7);
                    labelOption7.setText(getSimpleModelByIndex(7).getExternalValue());
                    break;

                case 8:
                    scaleOption8Layout.setVisibility(View.VISIBLE);
                    TextView labelOption8 = scaleOption8Layout.findViewById(R.id.label_scale_option_8);
                    labelOption8.setText(getSimpleModelByIndex(8).getExternalValue());
                    break;

                case 9:
                    scaleOption9Layout.setVisibility(View.VISIBLE);
                    TextView labelOption9 = scaleOption9Layout.findViewById(R.id.label_scale_option_9);
                    labelOption9.setText(getSimpleModelByIndex(9).getExternalValue());
                    break;

                case 10:
                    scaleOption10Layout.setVisibility(View.VISIBLE);
                    TextView labelOption10 = scaleOption10Layout.findViewById(R.id.label_scale_option_10);
                    labelOption10.setText(getSimpleModelByIndex(10).getExternalValue());
                    break;

                case 11:
                    scaleOption11Layout.setVisibility(View.VISIBLE);
                    TextView labelOption11 = scaleOption11Layout.findViewById(R.id.label_scale_option_11);
                    labelOption11.setText(getSimpleModelByIndex(11).getExternalValue());
                    break;
            }
        }

        // All eleven buttons are bound whatever the element count, because the listener, uncheck
        // and disable helpers touch every one of them.
        radioOption1 = scaleOption1Layout.findViewById(R.id.radio_scale_option_1);
        radioOption2 = scaleOption2Layout.findViewById(R.id.radio_scale_option_2);
        radioOption3 = scaleOption3Layout.findViewById(R.id.radio_scale_option_3);
        radioOption4 = scaleOption4Layout.findViewById(R.id.radio_scale_option_4);
        radioOption5 = scaleOption5Layout.findViewById(R.id.radio_scale_option_5);
        radioOption6 = scaleOption6Layout.findViewById(R.id.radio_scale_option_6);
        radioOption7 = scaleOption7Layout.findViewById(R.id.radio_scale_option_7);
        radioOption8 = scaleOption8Layout.findViewById(R.id.radio_scale_option_8);
        radioOption9 = scaleOption9Layout.findViewById(R.id.radio_scale_option_9);
        radioOption10 = scaleOption10Layout.findViewById(R.id.radio_scale_option_10);
        radioOption11 = scaleOption11Layout.findViewById(R.id.radio_scale_option_11);

        // The no-answer button is offered only when an empty answer is allowed and the field can
        // be edited.
        if(field.isAcceptNull() && field.isEditable()){
            noAnswerButton.setText(UMovApplication.getInstance().getString(R.string.no_answer));
            noAnswerButton.setVisibility(View.VISIBLE);
            noAnswerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners come off first so the unchecks below do not call
                    // manageRadioButtonAnswer; they are put back at the end.
                    removeRadioOnCheckedChangeListeners();

                    radioOption1.setChecked(false);
                    radioOption2.setChecked(false);
                    radioOption3.setChecked(false);
                    radioOption4.setChecked(false);
                    radioOption5.setChecked(false);
                    radioOption6.setChecked(false);
                    radioOption7.setChecked(false);
                    radioOption8.setChecked(false);
                    radioOption9.setChecked(false);
                    radioOption10.setChecked(false);
                    radioOption11.setChecked(false);

                    // setAnswer("") clears both stored values and redraws with index -1. Any
                    // exception is printed, and the notifications below still run.
                    try {
                        setAnswer("");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    notifyValueChangedByUser();
                    notifyValueChanged(true);

                    addRadioOnCheckedChangeListeners();
                }
            });
        }

        // Read-only fields get no listeners and have every button disabled, so the drawn answer
        // cannot change.
        if(field.isEditable()) {
            addRadioOnCheckedChangeListeners();
        }
        else
            disableRadioButtons();

        viewInitialized = true;
        updateUI(getSelectedIndexByAnswer(getAnswer()));
    }

    /**
     * Shows the rating bar and hides the other modes, then configures the bar. It tints the bar
     * with the theme's primary colour, makes it an indicator when the field is not editable, sets
     * one star per list element, and registers this object as its listener before drawing the
     * stored answer.
     */
    private void createViewAsStars(){
        emojiContainer.setVisibility(View.GONE);
        linearScaleContainer.setVisibility(View.GONE);
        starRatingBar.setVisibility(View.VISIBLE);

        // The tint comes from the task's custom theme, the same colour the emoji mode uses for the
        // selected border.
        starRatingBar.getProgressDrawable().setColorFilter(taskExecutionManager.getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_ATOP);

        if (isEditable()){
            starRatingBar.setIsIndicator(false);
        } else {
            starRatingBar.setIsIndicator(true);
        }
        // The star count equals the element count, so a full rating selects the last element and
        // each star is one element.
        starRatingBar.setNumStars(dataSource.getBufferedData().getElements().size());
        starRatingBar.setStepSize(1.0f); //it always manages 1 position by click

        starRatingBar.setOnRatingBarChangeListener(this);

        viewInitialized = true;
        updateUI(getSelectedIndexByAnswer(getAnswer()));
    }

    /**
     * Disables all eleven radio buttons, including those in rows that stay hidden.
     */
    private void disableRadioButtons(){
        radioOption2.setEnabled(false);
        radioOption1.setEnabled(false);
        radioOption3.setEnabled(false);
        radioOption4.setEnabled(false);
        radioOption5.setEnabled(false);
        radioOption6.setEnabled(false);
        radioOption7.setEnabled(false);
        radioOption8.setEnabled(false);
        radioOption9.setEnabled(false);
        radioOption10.setEnabled(false);
        radioOption11.setEnabled(false);
    }

    /**
     * True only when there are exactly three elements. Emoji setup, emoji clicks and updateUI all
     * switch to the three-emoji mapping on this test.
     */
    private boolean emojiModeWithThreeOptions(){
        return dataSource.getBufferedData().getElements().size() == 3;
    }

    /**
     * Returns the 0-based position of the first list identifier that equals the answer ignoring
     * case, or -1 for a null or empty answer. When no identifier matches, the loop ends with
     * counter equal to the number of identifiers. Example: identifiers [A, B, C] with answer "b"
     * give 1.
     */
    private int getSelectedIndexByAnswer(String answer){
        if(TextUtils.isEmpty(answer)) {
            return -1;
        }

        int counter = 0;
        for(String identifier : dataSource.getBufferedData().toListableObject().getListIdentifiers())
            if (answer.equalsIgnoreCase(identifier))
                break;
            else
                counter++;

        return counter;
    }

    /**
     * Converts a 1-based option position into the 0-based list index, so position 1 reads element
     * 0 and position 11 reads element 10.
     */
    private SimpleModel getSimpleModelByIndex(int index){
        return dataSource.getBufferedData().toListableObject().get(index - 1);
    }

    /**
     * Handles a radio change for the given button id. With listeners removed, it unchecks the
     * other ten buttons, stores the matching element's internal value as the answer, notifies a
     * user change and a value change, then restores the listeners. Example: tapping option 3
     * unchecks options 1, 2 and 4 to 11 and stores the internal value at list index 2.
     */
    private void manageRadioButtonAnswer(int id){
        // Removing the listeners stops the setChecked(false) calls below from firing them and
        // re-entering this method.
        removeRadioOnCheckedChangeListeners();

        if(id == R.id.radio_scale_option_1) {
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            // A failing setAnswer is printed here, and the notifications after the branches still
            // run.
            try {
                setAnswer(getSimpleModelByIndex(1).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_2){
            radioOption1.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(2).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_3){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(3).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_4){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(4).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_5){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(5).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_6){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(6).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_7){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(7).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_8){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(8).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_9){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption10.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(9).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_10){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(10).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(id == R.id.radio_scale_option_11){
            radioOption1.setChecked(false);
            radioOption2.setChecked(false);
            radioOption3.setChecked(false);
            radioOption4.setChecked(false);
            radioOption5.setChecked(false);
            radioOption6.setChecked(false);
            radioOption7.setChecked(false);
            radioOption8.setChecked(false);
            radioOption9.setChecked(false);
            radioOption10.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(11).getInternalValue());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // Both notifications are sent after every branch, even when the id matches none of the
        // eleven buttons.
        notifyValueChangedByUser();
        notifyValueChanged(true);

        addRadioOnCheckedChangeListeners();
    }

    /**
     * Detaches every radio listener. Pair each call with addRadioOnCheckedChangeListeners once the
     * programmatic check changes are done.
     */
    private void removeRadioOnCheckedChangeListeners() {
        radioOption1.setOnCheckedChangeListener(null);
        radioOption2.setOnCheckedChangeListener(null);
        radioOption3.setOnCheckedChangeListener(null);
        radioOption4.setOnCheckedChangeListener(null);
        radioOption5.setOnCheckedChangeListener(null);
        radioOption6.setOnCheckedChangeListener(null);
        radioOption7.setOnCheckedChangeListener(null);
        radioOption8.setOnCheckedChangeListener(null);
        radioOption9.setOnCheckedChangeListener(null);
        radioOption10.setOnCheckedChangeListener(null);
        radioOption11.setOnCheckedChangeListener(null);
    }

    /**
     * Attaches a click handler to one emoji layout. The handler maps the layout to a list position
     * and stores that element's internal value. The five-element mapping is very bad 1, bad 2,
     * regular 3, good 4 and very good 5.
     */
    private void setClickEventForEachEmoji(final LinearLayout emoji){
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int emojiId = emoji.getId();

                try {
                    if (emojiId == R.id.linear_emoji_quem)
                        setAnswer(getSimpleModelByIndex(1).getInternalValue());
                    else if (emojiId == R.id.linear_emoji_ruim)
                        setAnswer(getSimpleModelByIndex(2).getInternalValue());
                    else if (emojiId == R.id.linear_emoji_regular) {
                        // With three elements, regular is the middle option, position 2.
                        if (emojiModeWithThreeOptions())
                            setAnswer(getSimpleModelByIndex(2).getInternalValue());
                        else
                            setAnswer(getSimpleModelByIndex(3).getInternalValue());
                    } else if (emojiId == R.id.linear_emoji_bom)
                        setAnswer(getSimpleModelByIndex(4).getInternalValue());
                    else if (emojiId == R.id.linear_emoji_very_good) {
                        // With three elements, very good is the last option, position 3.
                        if (emojiModeWithThreeOptions())
                            setAnswer(getSimpleModelByIndex(3).getInternalValue());
                        else
                            setAnswer(getSimpleModelByIndex(5).getInternalValue());
                    }
                }catch (Exception e){
                    // If setAnswer fails, the exception is printed and the method returns before
                    // any change is notified.
                    e.printStackTrace();
                    return;
                }

                // These notifications run only after a successful setAnswer.
                notifyValueChangedByUser();
                notifyValueChanged(true);
            }
        });
    }

    /**
     * Draws the bad emoji as selected. Only its icon is visible, and its circle border uses the
     * theme's primary colour while the other borders are grey. The label shows the external value
     * and the clear button appears. The very bad, regular, good and very good variants follow the
     * same pattern for their own emoji.
     */
    private void setUIAsBadEmoji(){
        veryBadEmojiIcon.setVisibility(View.INVISIBLE);
        badEmojiIcon.setVisibility(View.VISIBLE);
        regularEmojiIcon.setVisibility(View.INVISIBLE);
        goodEmojiIcon.setVisibility(View.INVISIBLE);
        veryGoodEmojiIcon.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        badEmojiCircle.setBorderColor(taskExecutionManager.getCustomTheme().getComponentsPrimaryColor());
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));

        answerLabel.setVisibility(View.VISIBLE);
        answerLabel.setText(getAnswerExternalValue());

        clearButton.setVisibility(View.VISIBLE);
    }

    private void setUIAsGoodEmoji(){
        veryBadEmojiIcon.setVisibility(View.INVISIBLE);
        badEmojiIcon.setVisibility(View.INVISIBLE);
        regularEmojiIcon.setVisibility(View.INVISIBLE);
        goodEmojiIcon.setVisibility(View.VISIBLE);
        veryGoodEmojiIcon.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        goodEmojiCircle.setBorderColor(taskExecutionManager.getCustomTheme().getComponentsPrimaryColor());
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));

        answerLabel.setVisibility(View.VISIBLE);
        answerLabel.setText(getAnswerExternalValue());

        clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows that no emoji is selected: every icon is invisible, every border is grey, and the
     * label is emptied and hidden along with the clear button.
     */
    private void setUIAsNoEmojiAnswer(){
        veryBadEmojiIcon.setVisibility(View.INVISIBLE);
        badEmojiIcon.setVisibility(View.INVISIBLE);
        regularEmojiIcon.setVisibility(View.INVISIBLE);
        goodEmojiIcon.setVisibility(View.INVISIBLE);
        veryGoodEmojiIcon.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));

        answerLabel.setVisibility(View.GONE);
        answerLabel.setText("");

        clearButton.setVisibility(View.GONE);
    }

    private void setUIAsRegularEmoji(){
        veryBadEmojiIcon.setVisibility(View.INVISIBLE);
        badEmojiIcon.setVisibility(View.INVISIBLE);
        regularEmojiIcon.setVisibility(View.VISIBLE);
        goodEmojiIcon.setVisibility(View.INVISIBLE);
        veryGoodEmojiIcon.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        regularEmojiCircle.setBorderColor(taskExecutionManager.getCustomTheme().getComponentsPrimaryColor());
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));

        answerLabel.setVisibility(View.VISIBLE);
        answerLabel.setText(getAnswerExternalValue());

        clearButton.setVisibility(View.VISIBLE);
    }

    private void setUIAsVeryBadEmoji(){
        veryBadEmojiIcon.setVisibility(View.VISIBLE);
        badEmojiIcon.setVisibility(View.INVISIBLE);
        regularEmojiIcon.setVisibility(View.INVISIBLE);
        goodEmojiIcon.setVisibility(View.INVISIBLE);
        veryGoodEmojiIcon.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(taskExecutionManager.getCustomTheme().getComponentsPrimaryColor());
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));

        answerLabel.setVisibility(View.VISIBLE);
        answerLabel.setText(getAnswerExternalValue());

        clearButton.setVisibility(View.VISIBLE);
    }

    private void setUIAsVeryGoodEmoji(){
        veryBadEmojiIcon.setVisibility(View.INVISIBLE);
        badEmojiIcon.setVisibility(View.INVISIBLE);
        regularEmojiIcon.setVisibility(View.INVISIBLE);
        goodEmojiIcon.setVisibility(View.INVISIBLE);
        veryGoodEmojiIcon.setVisibility(View.VISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.bg_transparent_grey));
        veryGoodEmojiCircle.setBorderColor(taskExecutionManager.getCustomTheme().getComponentsPrimaryColor());

        answerLabel.setVisibility(View.VISIBLE);
        answerLabel.setText(getAnswerExternalValue());

        clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the active mode from a 0-based answer index, where -1 means no answer. It does
     * nothing until a mode's setup has set viewInitialized.
     */
    private void updateUI(int indexAnswer){
        if(viewInitialized) {
            // Clear button visibility follows whether an answer is stored. The emoji and scale
            // branches below can set it again.
            if (TextUtils.isEmpty(getAnswer()))
                clearButton.setVisibility(View.GONE);
            else
                clearButton.setVisibility(View.VISIBLE);


            switch (field.getInputMethod()) {
                case 0: // stars
                    // Index -1 gives zero stars, and index 2 gives three stars.
                    starRatingBar.setRating(indexAnswer + 1);

                    if (TextUtils.isEmpty(getAnswer()))
                        answerLabel.setVisibility(View.GONE);
                    else {
                        answerLabel.setVisibility(View.VISIBLE);
                        answerLabel.setText(getAnswerExternalValue());
                    }
                    break;

                case 1: // emojis
                    // Shifting to a 1-based position lets case 0 mean no answer. Example: with
                    // three elements, index 1 becomes position 2 and is drawn as the regular
                    // emoji.
                    switch (indexAnswer + 1) {
                        case 0:
                            setUIAsNoEmojiAnswer();
                            break;

                        case 1:
                            setUIAsVeryBadEmoji();
                            break;

                        case 2:
                            if(emojiModeWithThreeOptions())
                                setUIAsRegularEmoji();
                            else
                                setUIAsBadEmoji();
                            break;

                        case 3:
                            if(emojiModeWithThreeOptions())
                                setUIAsVeryGoodEmoji();
                            else
                                setUIAsRegularEmoji();
                            break;

                        case 4:
                            setUIAsGoodEmoji();
                            break;

                        case 5:
                            setUIAsVeryGoodEmoji();
                            break;
                    }
                    break;

                case 2: // linear scale
                    // Scale mode never shows the clear button; the no-answer button clears
                    // instead.
                    clearButton.setVisibility(View.GONE);
                    // Listeners are off during the check so the programmatic change does not run
                    // manageRadioButtonAnswer. This branch does not uncheck other buttons, and
                    // index -1 matches no case, so nothing gets checked.
                    removeRadioOnCheckedChangeListeners();

                    switch (indexAnswer + 1){
                        case 1:
                            radioOption1.setChecked(true);
                            break;

                        case 2:
                            radioOption2.setChecked(true);
                            break;

                        case 3:
                            radioOption3.setChecked(true);
                            break;

                        case 4:
                            radioOption4.setChecked(true);
                            break;

                        case 5:
                            radioOption5.setChecked(true);
                            break;

                        case 6:
                            radioOption6.setChecked(true);
                            break;

                        case 7:
                            radioOption7.setChecked(true);
                            break;

                        case 8:
                            radioOption8.setChecked(true);
                            break;

                        case 9:
                            radioOption9.setChecked(true);
                            break;

                        case 10:
                            radioOption10.setChecked(true);
                            break;

                        case 11:
                            radioOption11.setChecked(true);
                            break;
                    }

                    addRadioOnCheckedChangeListeners();
                    break;
            }
        }
    }

    /**
     * Copies the answer values and the initialized flag from a restored instance after the base
     * properties are copied. The cast requires the argument to be a TTQualification.
     */
    @Override
    public void copyPropertiesFromRestauredComponent (TTComponent componentToBeCopied){
        super.copyPropertiesFromRestauredComponent(componentToBeCopied);
        TTQualification componentRestaured = (TTQualification) componentToBeCopied;
        internalValue = componentRestaured.internalValue;
        externalValue = componentRestaured.externalValue;
        viewInitialized = componentRestaured.viewInitialized;
    }

    /**
     * Inflates the layout through the base class. When the view was created, it binds the shared
     * widgets before dispatching on the input method, because each mode's setup uses the rating
     * bar, both containers, the label, the clear button and, for scales, the no-answer button. An
     * input method other than 0, 1 or 2 binds these widgets but sets up no mode.
     */
    @Override
    public View createView(Activity activity, boolean giveFocus) {
        View componentLayoutView = super.createView(activity);

        if(isComponentViewCreated()) {
            starRatingBar = componentLayoutView.findViewById(R.id.rating);

            emojiContainer = componentLayoutView.findViewById(R.id.linear_emoji_container);

            linearScaleContainer = componentLayoutView.findViewById(R.id.linear_scale_container);

            noAnswerButton = componentLayoutView.findViewById(R.id.button_no_answer);

            answerLabel = componentLayoutView.findViewById(R.id.label_chosen_answer);
            clearButton  = componentLayoutView.findViewById(R.id.ic_clear);
            clearButton.setOnClickListener(this);

            // Read-only fields get a grey background on the rating holder.
            if(!isEditable())
                componentLayoutView.findViewById(R.id.rating_holder).setBackgroundColor(activity.getResources().getColor(R.color.bg_transparent_grey));

            switch (field.getInputMethod()){
                case 0: // stars
                    createViewAsStars();
                    break;

                case 1: // emojis
                    createViewAsEmojis(componentLayoutView);
                    break;

                case 2: // linear scale
                    createViewAsLinearScales();
                    break;
            }
        }

        return componentLayoutView;
    }

    /**
     * Writes the answer, its external value and the initialized flag after whatever the base class
     * writes. The Parcel constructor reads them back in this same order.
     */
    @Override
    protected void doBackupComponentProperties(Parcel componentParcel) {
        componentParcel.writeString(getAnswer());
        componentParcel.writeString(getAnswerExternalValue());
        componentParcel.writeInt(viewInitialized ? 1 : 0);
    }

    /**
     * Both getters pass the stored value through validateAnswer before returning it.
     */
    @Override
    public String getAnswer() {
        return validateAnswer(internalValue);
    }

    @Override
    public String getAnswerExternalValue(){
        return validateAnswer(externalValue);
    }

    /**
     * Reports valid content whatever the answer, including an empty one.
     */
    @Override
    public boolean hasValidContent() {
        return true;
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    /**
     * Handles the clear button. For editable fields it empties the answer, which redraws with
     * index -1. notifyValueChanged is called only when the field reports the emoji input type, and
     * notifyValueChangedByUser is never called here. Exceptions are printed.
     */
    @Override
    public void onClick(View v) {
        try {
            if(field.isEditable()) {
                setAnswer("");

                if(field.isEmojiQualificationInputMethodType())
                    notifyValueChanged(true);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onEditingEnded(){

    }

    /**
     * rating is the star count. With a step size of 1 it is a whole number and doubles as
     * the 1-based list position. Example: three stars on a five-element list store element 3's
     * identifier.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser){
        try {
            if (fromUser) {
                notifyValueChangedByUser();

                // Zero stars clears the answer, since position 0 has no element.
                setAnswer(rating == 0 ? "" : getSimpleModelByIndex((int) rating).getInternalValue());
            } else {
                // Non-user changes, such as the setRating call in updateUI, use the same mapping
                // but skip notifyValueChangedByUser.
                if(rating == 0)
                    setAnswer("");
                else
                    setAnswer(getSimpleModelByIndex((int) rating).getInternalValue());
            }

            // Sent for both user and programmatic rating changes, and only when setAnswer did not
            // throw.
            notifyValueChanged(true);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void refreshContent(){
    }

    /**
     * Stores the element whose identifier matches the answer, then redraws. Example: with
     * identifiers [A, B, C] and answer "B", the index is 1, element 1's values are stored, and
     * star mode shows two stars. A null or empty answer clears both values and redraws with index
     * -1.
     */
    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        int selectedIndex = getSelectedIndexByAnswer(answer);

        if(TextUtils.isEmpty(answer)){
            internalValue = "";
            externalValue = "";
        }
        else{
            // Both stored values come from the looked-up element rather than the given text, so
            // internalValue takes the element's own casing.
            SimpleModel simpleModel = dataSource.getBufferedData().toListableObject().get(selectedIndex);
            internalValue = simpleModel.getInternalValue();
            externalValue = simpleModel.getExternalValue();
        }

        updateUI(selectedIndex);
    }

    /**
     * Applies a value coming from an expression. It records the value's JSON form, sets the answer
     * from its string form, then notifies an expression-driven change. If setAnswer throws, the
     * exception propagates and the notification is skipped.
     */
    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue value) throws FieldManipulationException {
        setLastValueSettedByValueExpressions(value.toJsonString());

        setAnswer(value.toString());

        notifyValueChangedByExpressionValue();
    }

    /**
     * Tags the parcel with the qualification component type.
     */
    @Override
    protected void writeComponentTypeToParcel(Parcel componentParcel) {
        componentParcel.writeInt(ComponentBaseType.QUALIFICATION_BASE_COMPONENT.getType());
    }
}
