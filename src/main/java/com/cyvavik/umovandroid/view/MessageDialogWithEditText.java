/*
 * Modal message dialog that, besides its text and buttons, can ask for typed input before running
 * the positive callback. The public constructor leaves the title, details and positive action
 * empty, so callers attach behaviour with setPositiveCallback and setNegativeCallback. In
 * BLUE_GREEN_MODE the OK button compares a masked entry with a fixed value: a match runs the
 * positive callback, and a mismatch resets the owner login screen's counter. In
 * CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE the Yes button runs it only once the user retypes a
 * random five-character code. The back key follows the buttons mode: OK mode dismisses, and YES_NO
 * mode runs the negative callback.
 */
package com.cyvavik.umovandroid.view;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * This class represents the Dialog that show an general message.
 * <p>
 * To instantiate the {@link MessageDialogWithEditText} you need inform the ownerActivity.
 */

public class MessageDialogWithEditText extends Dialog {

    /**
     * Indicate the Dialog must have the buttons YES and NO.
     */
    public static final byte BUTTONS_MODE_YES_NO = 1;

    /**
     * Indicate the Dialog must have only the button OK.
     */
    public static final byte BUTTONS_MODE_OK = 2;

    /**
     * Indicate the Dialog must ask for a password.
     */
    public static final int BLUE_GREEN_MODE = 1;

    /**
     * Indicate the Dialog must ask the user to type a generated confirmation code.
     */
    public static final int CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE = 2;

    /**
     * The mode of message display.
     * <p>
     *
     * @see MessageDialogWithEditText#BLUE_GREEN_MODE
     */
    private final int mode;

    /**
     * The buttons modes.
     * <p>
     * <p>
     *
     * @see MessageDialogWithEditText#BUTTONS_MODE_YES_NO
     * @see MessageDialogWithEditText#BUTTONS_MODE_OK
     */
    private final byte buttonsMode;

    /**
     * Action performed if user click in any yes|ok button.
     */
    private Runnable positiveCallback;

    /**
     * String containing the message that will be displayed.
     *
     */
    private String businessMessage;

    /**
     * Action performed if user click in no button.
     */
    private Runnable negativeCallback;

    /**
     * String containing the message that will be displayed in the details area.
     */
    private String detailsMessage;


    /**
     * Generated only in CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE and null in every other mode.
     */
    private String cancelCode;
    /**
     * Assigned only in the two input modes, so it stays null otherwise.
     */
    private EditText codeConfirmCancelUserValue;


    /**
     * The title, positive action and details are passed as null, so the default title is used, the
     * details area stays hidden and positiveCallback has to be set afterwards.
     */
    public MessageDialogWithEditText(Activity ownerActivityForModal, String businessMessage, byte buttonsMode,
                                     String yesText, String noText, int mode) {
        this(ownerActivityForModal, null, businessMessage, buttonsMode, null, yesText, noText, mode, null);
    }

    /**
     * Creates an instance of {@link MessageDialogWithEditText}
     * <p>
     *
     * @param ownerActivityForModal the Activity that opened the dialog, and
     *                              thus will be disabled while the dialog is visible.
     * @param title                 The Dialog title. If null the title default will be used.
     * @param businessMessage       String containing the message that will be displayed.
     * @param buttonsMode           the buttons modes.
     * @param actionYesOrOk         Action performed if user click in the yes|ok button.
     * @param yesText               String containing the text that will be displayed in the yes|ok button.
     * @param noText                String containing the text that will be displayed in the No button.
     * @param detailsMessage        String containing the details of message that will be displayed.
     */
    private MessageDialogWithEditText(Activity ownerActivityForModal, String title, String businessMessage,
                               byte buttonsMode, Runnable actionYesOrOk, String yesText, String noText, int mode, String detailsMessage) {

        super(ownerActivityForModal);

        this.setOwnerActivity(ownerActivityForModal);
        // requestWindowFeature must run before the setContentView call further down, or the window
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        CustomThemeService customThemeService = new CustomThemeService(ownerActivityForModal);
        this.buttonsMode = buttonsMode;

        this.positiveCallback = actionYesOrOk;
        this.mode = mode;

        CustomTheme customTheme = new CustomThemeService(ownerActivityForModal).getCustomTheme();

        LayoutInflater layoutInflater = LayoutInflater.from(ownerActivityForModal);
        // Inflated without a parent; the dialog window becomes its parent when the view is set as
        // content.
        View view = layoutInflater.inflate(R.layout.dialog_message_with_cancel_option, null);
        view.setBackgroundColor(ownerActivityForModal.getResources().getColor(R.color.white));
        TextView textViewTitle = (TextView) view.findViewById(R.id.textView_dialog_message_yesno_base_title);
        TextView textViewBusinessMessage = (TextView) view.findViewById(R.id.textView_dialog_message_yesno_base_message);
        TextView textViewDetailsMessage = (TextView) view.findViewById(R.id.textView_dialog_message_yesno_base_details_description);
        TextView textViewDetailsTitle = (TextView) view.findViewById(R.id.textView_dialog_message_yesno_base_details_title);
        LinearLayout yesNoLayout = (LinearLayout) view.findViewById(R.id.linearLayout_buttons_yesno);
        LinearLayout linearLayoutOKYes = (LinearLayout) view.findViewById(R.id.linearLayout_buttons_ok);
        LinearLayout linearLayoutDetails = (LinearLayout) view.findViewById(R.id.linearLayout_dialog_message_yesno_base_details_description);
        Button btnOk = (Button) linearLayoutOKYes.findViewById(R.id.button_dialog_message_ok);
        Button btnNo = (Button) yesNoLayout.findViewById(R.id.button_dialog_message_no);
        Button btnYes = (Button) yesNoLayout.findViewById(R.id.button_dialog_message_yes);


        btnOk.setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
        btnNo.setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
        btnYes.setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());

        textViewTitle.setTextColor(customTheme.getComponentsPrimaryColor());

        if (TextUtils.isEmpty(title)) {
            textViewTitle.setText(LanguageService.getValue(ownerActivityForModal, "general.message"));
        } else {
            textViewTitle.setText(title);
        }
        // Both fields are stored only when details are given; otherwise businessMessage stays null
        // and the parameter is shown directly, so the same text appears either way.
        if(!StringUtils.isEmpty(detailsMessage)){
            this.businessMessage = businessMessage;
            this.detailsMessage = detailsMessage;
        }
        textViewBusinessMessage.setText(this.businessMessage == null ? businessMessage : this.businessMessage);

        // Linkify turns web URLs into links, and the movement method is what lets taps on those
        // links open them.
        Linkify.addLinks(textViewBusinessMessage, Linkify.WEB_URLS);
        textViewBusinessMessage.setMovementMethod(LinkMovementMethod.getInstance());

        // The message moves into the label above the input field, the code view is hidden and the
        // field masks what is typed.
        if (mode == BLUE_GREEN_MODE){
            textViewBusinessMessage.setVisibility(View.GONE);
            view.findViewById(R.id.linearLayout_actual_card_number_label_container).setVisibility(View.VISIBLE);
            TextView actualCardTextView = (TextView) view.findViewById(R.id.actual_card_number_label);
            actualCardTextView.setText(businessMessage);
            TextView actualCardNumber = (TextView)view.findViewById(R.id.actual_card_number);
            actualCardNumber.setVisibility(View.GONE);
            codeConfirmCancelUserValue = (EditText) view.findViewById(R.id.edittext_confirm_card_number);
            codeConfirmCancelUserValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            codeConfirmCancelUserValue.requestFocus();
         }
        else if(mode == CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE){
            // Five random letters and digits of mixed case. The code is shown upper-cased and
            // checked ignoring case, so a code like "a7Qx2" appears as "A7QX2" and is accepted
            // typed either way.
            cancelCode = RandomStringUtils.randomAlphanumeric(5);
            view.findViewById(R.id.linearLayout_actual_card_number_label_container).setVisibility(View.VISIBLE);
            TextView actualCardLabel = (TextView) view.findViewById(R.id.actual_card_number_label);
            actualCardLabel.setText(LanguageService.getValue(ownerActivityForModal, "general.confirmCancelCodeMessage"));
            TextView actualCardNumber = (TextView)view.findViewById(R.id.actual_card_number);
            actualCardNumber.setText(cancelCode.toUpperCase());

            codeConfirmCancelUserValue = (EditText) view.findViewById(R.id.edittext_confirm_card_number);
            codeConfirmCancelUserValue.requestFocus();
        }

        // Only the layout for the chosen mode is switched on. YES_NO needs non-null yesText and
        // noText, which are upper-cased, while OK mode takes its label from the language key and
        // ignores yesText.
        switch (buttonsMode) {

            case BUTTONS_MODE_YES_NO:
                yesNoLayout.setVisibility(View.VISIBLE);
                btnNo.setText(noText.toUpperCase());
                btnYes.setText(yesText.toUpperCase());

                break;

            case BUTTONS_MODE_OK:
                linearLayoutOKYes.setVisibility(View.VISIBLE);
                btnOk.setText(LanguageService.getValue(ownerActivityForModal, "general.ok").toUpperCase());

                break;
        }

        // Details start hidden and are only revealed through the toggle set up below.
        textViewDetailsTitle.setVisibility(View.GONE);
        linearLayoutDetails.setVisibility(View.GONE);

        if (this.detailsMessage != null) {
            textViewDetailsMessage.setText(this.detailsMessage);

            Linkify.addLinks(textViewDetailsMessage, Linkify.WEB_URLS);
            textViewDetailsMessage.setMovementMethod(LinkMovementMethod.getInstance());

            manageDialogButtonDetailsMessage(textViewDetailsTitle, linearLayoutDetails);
        }

        this.setContentView(view);
        // A touch outside the dialog does not close it, so only the buttons or the back key do.
        this.setCanceledOnTouchOutside(false);

        initButtons(btnOk, btnNo, btnYes);

    }

    private void initButtons(Button btnOk, Button btnNo, Button btnYes) {
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In BLUE_GREEN_MODE the dialog closes before the entry is checked, so a wrong
                // entry ends with a toast and a counter reset rather than a dialog still open for
                // another try.
                if (mode == BLUE_GREEN_MODE) {
                    MessageDialogWithEditText.this.dismiss();

                    if (codeConfirmCancelUserValue.getText().toString().equalsIgnoreCase("ADMIN_PASSWORD_PLACEHOLDER")) {
                        onClickOk();
                    }
                    else {
                        restartBlueGreenModeCounter();
                        Toast.makeText(MessageDialogWithEditText.this.getContext(),
                                "Senha incorreta", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    MessageDialogWithEditText.this.dismiss();
                    onClickOk();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageDialogWithEditText.this.dismiss();
                onClickNo();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes is handled only in the confirmation-code mode. A wrong code shows a toast
                // and leaves the dialog open so the user can retype it.
                if (mode == CANCEL_ACTIVITY_TASK_CONFIRMATION_CODE_MODE) {
                    if (cancelCode.equalsIgnoreCase(codeConfirmCancelUserValue.getText().toString())) {
                        yesClickFlow();
                    }
                    else {

                        Toast.makeText(getContext(), LanguageService.getValue(getContext(), "general.wrongCode"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            });


    }

    /**
     * Label for the open state: "- " before the localized general.details text;
     * getPlusOptionsString gives the closed-state label with "+ ".
     */
    private String getLessOptionsString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("- ").append(LanguageService.getValue(getOwnerActivity(), "general.details"));

        return stringBuffer.toString();
    }

    private String getPlusOptionsString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("+ ").append(LanguageService.getValue(getOwnerActivity(), "general.details"));

        return stringBuffer.toString();
    }

    /**
     * Turns the details title into a toggle. Its first label is picked from the container's
     * current visibility, and each click flips the container between GONE and VISIBLE and swaps
     * the label to match.
     */
    private void manageDialogButtonDetailsMessage(final TextView textViewDetailsButton, final LinearLayout linearLayoutDetails) {
        textViewDetailsButton.setVisibility(View.VISIBLE);
        textViewDetailsButton.setText(linearLayoutDetails.getVisibility() == View.VISIBLE ? getLessOptionsString() : getPlusOptionsString());
        textViewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(linearLayoutDetails.getVisibility() == View.GONE){
                    textViewDetailsButton.setText(getLessOptionsString());
                    linearLayoutDetails.setVisibility(View.VISIBLE);
                } else {
                    textViewDetailsButton.setText(getPlusOptionsString());
                    linearLayoutDetails.setVisibility(View.GONE);
                }

            }
        });

    }


    /**
     * In OK mode back dismisses without running the positive callback, first resetting the login
     * counter in BLUE_GREEN_MODE. In YES_NO mode it runs the negative callback but does not
     * dismiss here.
     */
    private void onClickBack() {
        if (this.buttonsMode == BUTTONS_MODE_OK) {

            if (this.mode == BLUE_GREEN_MODE) {

                restartBlueGreenModeCounter();
            }

            this.dismiss();

        } else if (this.buttonsMode == BUTTONS_MODE_YES_NO) {
            onClickNo();
        }
    }

    private void onClickNo() {
        if (negativeCallback != null) {
            negativeCallback.run();
        }
    }

    private void onClickOk() {
        if (positiveCallback != null) {
            positiveCallback.run();
        }
    }
    private void onClickYes() {
        if (positiveCallback != null) {
            positiveCallback.run();
        }
    }

    /**
     * Acts only when the owner activity is an ActivityLogin and does nothing for any other owner.
     */
    private void restartBlueGreenModeCounter() {

        if (this.getOwnerActivity() != null && this.getOwnerActivity() instanceof ActivityLogin) {

            ((ActivityLogin) this.getOwnerActivity()).restartBlueGreenModeCounter();
        }
    }
    private void yesClickFlow()
    {
        // The dialog is dismissed before the callback runs, so the callback can open another
        // dialog without this one on top.
        this.dismiss();
        onClickYes();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // After the mode-specific handling the key still goes to Dialog's own onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callbacks can be replaced any time before a click; each click reads the current value and
     * skips a null one.
     */
    public void setNegativeCallback(Runnable negativeCallback) {
        this.negativeCallback = negativeCallback;
    }

    public void setPositiveCallback(Runnable positiveCallback){
        this.positiveCallback = positiveCallback;

    }
}
