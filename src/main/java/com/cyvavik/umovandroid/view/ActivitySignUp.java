/*
 * Builds a sign-up form from the sign-up settings and settings properties, then packs the entered
 * values into a Bundle and passes it to ActionActivitySignUpRegister. onCreateBusiness must load
 * both settings objects before the create*Field methods run, because each of them reads those
 * settings. setIdiomAccordingDevice stores the device locale string that register later sends.
 * Both the action-bar save item and onSaveButton lead to register. The idd, ddd, phone and
 * enterprise fields are bound only when extra sign-up data is enabled, so register treats them as
 * possibly null.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpRegister;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.util.InputFilterWithMinMax;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.util.mask.ConfigureMaskOnField;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.util.mask.OnMaskTextChanged;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySignUp extends TTActionBarActivity {

    private SettingsProperties settingsProperties;
    private SignUpSettings signUpSettings;
    /**
     * idd, ddd, phone and enterprise stay null unless isShowExtraDataSignup is true; the other
     * fields are always bound in onCreateBusiness.
     */
    private EditText workspace, username, login, password, passwordConfirmation, email, phone, ddd, idd, enterprise;
    private String idiomAccordingDevice;
    /**
     * Set only in register when both save-login-on-alternative-identifier flags are on; otherwise
     * it stays null and register sends "".
     */
    private String loginWithMask;
    private LinearLayout sshampooUserTypeContainer;
    /**
     * Created only in a "sshampoo" compilation, and getSshampooUserTypeAnswer is only reached in
     * that case.
     */
    private TTUniqueListNew sshampooUserType;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {

        setContentView(R.layout.activity_sign_up);
        LayoutInflater factory = getLayoutInflater();
        View myLayout = factory.inflate(R.layout.activity_sign_up, null);
        myLayout.bringToFront();

        // Both settings objects are loaded before any field builder runs, because every create*
        // method below dereferences them.
        this.settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
        this.signUpSettings = new SignUpSettingsService(this).getSignUpSettings();

        // Looked up here so createSshampooUserType has a container to add its list view to.
        this.sshampooUserTypeContainer = findViewById(R.id.sshampooUserTypeContainer);

        createWorkspaceField();
        createUsernameField();
        createLoginField();
        createPasswordField();
        createPasswordConfirmationField();
        createEmailField();
        createDdiDddPhoneAndEnterpriseFields();
        createSshampooUserType();
        // Must run before register, which puts this value under BUNDLE_IDIOM.
        setIdiomAccordingDevice();
        setActionBarBackButton(LanguageService.getValue(this, getString(R.string.ctl_sign_up_title)), new ActionBack(this));
    }

    /**
     * Binds the optional contact fields only when extra sign-up data is enabled, showing each one
     * per its setting. Focus moves forward from idd to ddd and then to mainPhone.
     */
    private void createDdiDddPhoneAndEnterpriseFields() {
        if (signUpSettings.isShowExtraDataSignup()) {
            findViewById(R.id.sld_lable_optional).setVisibility(View.VISIBLE);

            this.idd = findViewById(R.id.initialPhone);
            this.idd.setHint(this.signUpSettings.getIdd().getDescription());
            // A configured default idd value is shown as fixed text: the field is filled and can't
            // take focus, so the user can't edit it.
            if (!TextUtils.isEmpty(this.signUpSettings.getIdd().getDefaultValue())) {
                this.idd.setFocusable(false);
                this.idd.setFocusableInTouchMode(false);
                this.idd.setText(signUpSettings.getIdd().getDefaultValue());
            }
            this.idd.setVisibility(this.signUpSettings.getIdd().isVisible() ? View.VISIBLE : View.GONE);
            this.idd.setNextFocusForwardId(R.id.dddPhone);

            this.ddd = findViewById(R.id.dddPhone);
            this.ddd.setHint(this.signUpSettings.getDdd().getDescription());
            this.ddd.setVisibility(this.signUpSettings.getDdd().isVisible() ? View.VISIBLE : View.GONE);
            this.ddd.setNextFocusForwardId(R.id.mainPhone);

            this.phone = findViewById(R.id.mainPhone);
            this.phone.setFilters(new InputFilter[]{getPhoneInputFilter()});
            this.phone.setHint(this.signUpSettings.getPhone().getDescription());
            this.phone.setVisibility(this.signUpSettings.getPhone().isVisible() ? View.VISIBLE : View.GONE);

            this.enterprise = findViewById(R.id.enterprisePhone);
            this.enterprise.setHint(LanguageService.getValue(this, "newUserRegistration.enterprise"));
            this.enterprise.setFilters(filterForEnterpriseField());
            // The enterprise field and its separator follow the same hide-environment flag that
            // hides the workspace field.
            this.enterprise.setVisibility(!this.signUpSettings.isHideEnvironmentField() ? View.VISIBLE : View.GONE);
            findViewById(R.id.sld_separator_from_enterprise).setVisibility(this.signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The min/max flag selects InputFilterWithMinMax(8, 9); otherwise input is simply capped at 9
     * characters.
     */
    private InputFilter getPhoneInputFilter() {
        if (signUpSettings.isUsingMaxAndMinFromPhoneField()) {
            return new InputFilterWithMinMax(8, 9);
        } else {
            return new InputFilter.LengthFilter(9);
        }
    }

    // Rejects any input that contains characters other than letters and digits
    private InputFilter[] filterForEnterpriseField() {
        // Returning "" drops the whole inserted chunk, so pasting "ab-1" inserts nothing rather
        // than "ab1"; returning null keeps the source as typed.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        return new InputFilter[]{filter};
    }

    private void createEmailField() {
        this.email = findViewById(R.id.email);
        this.email.setHint(this.signUpSettings.getEmail().getDescription());
        this.email.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        this.email.setVisibility(this.signUpSettings.getEmail().isVisible() ? View.VISIBLE : View.GONE);
        // Runs after the email field is bound, because it sets the email field's next-focus
        // target.
        setNextFocusWhenNecessary();
    }

    /**
     * Chooses the email field's downward focus target: initialPhone if idd is visible, else
     * dddPhone if ddd is visible, else mainPhone when the email setting is visible. If none of
     * these match, no target is set.
     */
    private void setNextFocusWhenNecessary() {
        if (this.signUpSettings.isShowExtraDataSignup()) {
            if (this.signUpSettings.getIdd().isVisible()) {
                this.email.setNextFocusDownId(R.id.initialPhone);
            } else if (this.signUpSettings.getDdd().isVisible()) {
                this.email.setNextFocusDownId(R.id.dddPhone);
            } else if (this.signUpSettings.getEmail().isVisible()) {
                this.email.setNextFocusDownId(R.id.mainPhone);
            }
        }
    }

    private void createPasswordConfirmationField() {
        this.passwordConfirmation = findViewById(R.id.passwordConfirmation);
        this.passwordConfirmation.setHint(this.signUpSettings.getConfirmPassword().getDescription());
        // The password and confirmation fields share the same 10-character cap.
        this.passwordConfirmation.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }

    private void createPasswordField() {
        this.password = findViewById(R.id.password);
        this.password.setHint(this.signUpSettings.getPassword().getDescription());
        this.password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }

    private void createLoginField() {
        this.login = findViewById(R.id.login);
        this.login.setHint(this.signUpSettings.getLogin().getDescription());
        this.login.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // When email doubles as the login, the login field and its lbLogin label are hidden, and
        // register sends the email text as BUNDLE_LOGIN.
        this.login.setVisibility(this.signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() ? View.GONE : View.VISIBLE);

        // Applies the CPF and/or CNPJ mask per the settings; register strips it again through
        // getTextByLoginField.
        ConfigureMaskOnField.setMaskWhenConfigurate(login, signUpSettings.isUsingMaskCPF(), signUpSettings.isUsingMaskCNPJ());
        findViewById(R.id.lbLogin).setVisibility(this.signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() ? View.GONE : View.VISIBLE);
    }

    private void createUsernameField() {
        this.username = findViewById(R.id.username);
        this.username.setHint(this.signUpSettings.getUser().getDescription());
        // Caps mode both forces typed text to upper case with AllCaps and opens a caps keyboard;
        // the 100-character cap applies in either mode.
        if (this.signUpSettings.isShowUserKeyboardCaps()) {
            this.username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new InputFilter.AllCaps()});
            this.username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            this.username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }

    private void createWorkspaceField() {
        this.workspace = findViewById(R.id.workspace);
        // The workspace can't take focus and is prefilled with the default workspace, so the user
        // sees the value but doesn't type it.
        this.workspace.setFocusable(false);
        this.workspace.setFocusableInTouchMode(false);
        this.workspace.setHint(LanguageService.getValue(this, "newUserRegistration.workspace"));
        this.workspace.setText(this.settingsProperties.getDefaultWorkspace());
        this.workspace.setVisibility(this.signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);
    }

    /**
     * Only in a "sshampoo" compilation: builds a one-option list, preselects option "0" and shows
     * the list with its label. A failure in setAnswer is printed and ignored, so the form still
     * opens.
     */
    private void createSshampooUserType() {
        if (isSshampooCompilation()) {
            List<SimpleModel> options = new ArrayList<>(4);
            options.add(new SimpleModel("0", "Profissional", ""));
            this.sshampooUserType = new TTUniqueListNew("Tipo de Usuário", this, options, null, true, false);
            this.sshampooUserType.setDoNotShowClearButton(true);
            this.sshampooUserTypeContainer.addView(this.sshampooUserType.createView(this, false));
            this.sshampooUserTypeContainer.setVisibility(View.VISIBLE);
            try {
                this.sshampooUserType.setAnswer("0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            findViewById(R.id.lbUserPermissionType).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_sign_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handling runs first. The save item then triggers register, and true is returned
        // for every item.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.item_save_sign_up) {
            register();
        }
        return true;
    }

    public void onSaveButton(View view) {
        register();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getSshampooUserTypeAnswer() {
        return this.sshampooUserType.getAnswerExternalValue();
    }

    /**
     * Collects every field into a Bundle under fixed BUNDLE_* keys and runs the register action.
     * The keys are the contract with ActionActivitySignUpRegister, so renaming one here breaks the
     * receiver.
     */
    private void register() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_WORKSPACE", this.workspace.getText().toString());
        bundle.putString("BUNDLE_USERNAME", this.username.getText().toString());
        // With email as login, the same email text goes out under both BUNDLE_LOGIN and
        // BUNDLE_EMAIL.
        if (this.signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp()) {
            bundle.putString("BUNDLE_LOGIN", this.email.getText().toString());
        } else {
            if (this.signUpSettings.isSaveLoginOnAlternativeIdentifier() && this.signUpSettings.isSaveLoginOnAlternativeIdentifierWithMask()) {
                // Temporarily attach the mask listener to capture the login in its masked form
                OnMaskTextChanged onMaskTextChanged = new OnMaskTextChanged(login, signUpSettings.isUsingMaskCPF(), signUpSettings.isUsingMaskCNPJ());
                this.login.addTextChangedListener(onMaskTextChanged);
                loginWithMask = this.login.getText().toString();
                this.login.removeTextChangedListener(onMaskTextChanged);
            }
            // The login is sent unmasked whenever a CPF or CNPJ mask is configured; the masked
            // form, if captured above, goes under BUNDLE_LOGIN_WITH_MASK.
            bundle.putString("BUNDLE_LOGIN", getTextByLoginField(this.login.getText().toString()));
        }
        bundle.putString("BUNDLE_PASSWORD", this.password.getText().toString());
        bundle.putString("BUNDLE_PASSWORD_CONFIRMATION", this.passwordConfirmation.getText().toString());
        bundle.putString("BUNDLE_EMAIL", this.email.getText().toString());
        bundle.putString("BUNDLE_IDIOM", this.idiomAccordingDevice);

        bundle.putBoolean("BUNDLE_EXTRA_DATA_SIGNUP", this.signUpSettings.isShowExtraDataSignup());
        // Null checks are needed because these fields are bound only with extra data enabled;
        // without it each value is sent as "".
        bundle.putString("BUNDLE_IDD", (this.idd != null) ? this.idd.getText().toString() : "");
        bundle.putString("BUNDLE_DDD", (this.ddd != null) ? this.ddd.getText().toString() : "");
        bundle.putString("BUNDLE_PHONE", (this.phone != null) ? this.phone.getText().toString() : "");
        bundle.putString("BUNDLE_ENTERPRISE", (this.enterprise != null) ? this.enterprise.getText().toString() : "");
        bundle.putBoolean("BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST", this.signUpSettings.isMemorizeUserPasswordOnSignUpApiRequest());

        bundle.putBoolean("BUNDLE_IS_SSHAMPOO_COMPILATION", this.isSshampooCompilation());
        // The user-type key exists only in sshampoo builds, and BUNDLE_IS_SSHAMPOO_COMPILATION
        // tells the receiver whether to expect it.
        if (isSshampooCompilation()) {
            bundle.putString("BUNDLE_SSHAMPOO_USER_TYPE", this.getSshampooUserTypeAnswer());
        }
        // A null or empty captured login is normalised to "".
        bundle.putString("BUNDLE_LOGIN_WITH_MASK", TextUtils.isEmpty(loginWithMask) ? "" : loginWithMask);

        ActionActivitySignUpRegister action = new ActionActivitySignUpRegister(this, bundle);
        action.execute();
    }

    /**
     * Removes the mask with MaskListener.unmask when either mask flag is on; otherwise the text is
     * returned unchanged.
     */
    private String getTextByLoginField(String login) {
        if (this.signUpSettings.isUsingMaskCNPJ() || this.signUpSettings.isUsingMaskCPF()) {
            return MaskListener.unmask(login);
        } else {
            return login;
        }
    }

    private boolean isSshampooCompilation() {
        // The comparison ignores case, so "SSHAMPOO" and "Sshampoo" also count as this
        // compilation.
        return this.settingsProperties.getCompilation().equalsIgnoreCase("sshampoo");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item's title and icon are reapplied with the custom theme each time the menu is
        // prepared.
        menu.findItem(R.id.item_save_sign_up).setTitle(this.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "newUserRegistration.title")));
        menu.findItem(R.id.item_save_sign_up).setIcon(new ServiceProvider(this).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup("icon_check"));
        return true;
    }

    private void setIdiomAccordingDevice() {
        this.idiomAccordingDevice = UMovMeLocale.getInstance().getDefault().toString();
    }
}
