/*
 * Drives the login screen: it reads the login and flags passed in the launching intent, configures
 * the form fields from the stored settings, and hands each login attempt to an action object.
 * onCreateBusiness finds the views, builds the services and then runs the view setup in a fixed
 * order. Several steps overwrite the same fields, so the order decides the final text. The shared
 * state is the incoming login, the settings object and the bypass and counter flags, which
 * listeners change as the user types or taps. NFC foreground dispatch is prepared once, switched
 * on in onResume and off in onPause, and tags found while the screen is in front arrive through
 * onNewIntent as NFC logins.
 */
package com.cyvavik.umovandroid.view;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcF;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.Version;
import com.cyvavik.umovandroid.action.ActionActivityLoginChangePerson;
import com.cyvavik.umovandroid.action.ActionActivityLoginForgotMyPassword;
import com.cyvavik.umovandroid.action.ActionActivityLoginSignUp;
import com.cyvavik.umovandroid.action.ActionActivityLoginTests;
import com.cyvavik.umovandroid.action.ActionConfirmPasswordToTurnOnBlueGreenMode;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionOpenGooglePlay;
import com.cyvavik.umovandroid.action.ActionShowAboutNFC;
import com.cyvavik.umovandroid.action.ActionShowAboutUMovMe;
import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithNFC;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithSync;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithVisitorAuthentication;
import com.cyvavik.umovandroid.component.filter.LoginUserInputFilter;
import com.cyvavik.umovandroid.component.filter.LoginWorkspaceInputFilter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.util.mask.OnMaskTextChanged;
import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * Lint's default-locale check is silenced for the whole class, which covers the locale-less
 * toLowerCase calls on workspace and user names and the String.format call.
 */
@SuppressLint("DefaultLocale")
public class ActivityLogin extends TTActivity
{
    /**
     * Intent extra keys. The login extra carries a serialized Login and must be present, because
     * nearly every setup step reads it without a null check. The other three are booleans read
     * with their own defaults in onCreateBusiness.
     */
    public static final String ID_EXTRA_LOGIN = "com.cyvavik.umovandroid.model.Login";
    public static final String ID_EXTRA_MUST_DO_LOGIN_AUTOMATICALLY = "com.cyvavik.umovandroid.view.ActivityLogin.MustDoLoginAutomatically";
    public static final String ID_EXTRA_ONLINE_LOGIN_ONLY = "com.cyvavik.umovandroid.view.ActivityLogin.OnlineLoginOnly";
    public static final String ID_EXTRA_CALLED_FROM_LOGOFF = "com.cyvavik.umovandroid.view.ActivityLogin.CalledFromLogoff";

    private TextView betaVersion;
    private PhoneParametersService phoneParametersService;
    private LinearLayout defaultLoginOrVisitorLogin;
    private Button doLoginAsVisitor;

    private EditText workspace;
    private EditText user;
    private EditText password;
    private Button enterButton;
    /**
     * Copied from the intent (default true) and forced onto every Login built here through
     * setForceOnlineLogin. It is also passed to the NFC login action.
     */
    private boolean onlineLoginOnly;
    /**
     * When true, the login's own password is put into the field and doLogin takes the sync path
     * instead of the regular login action.
     */
    private boolean mustDoLoginAutomatically;
    /**
     * The login received in the intent, not the one being attempted. Its first-login flag and
     * login type decide which fields are editable or visible and whether the visitor option and
     * change-user link appear.
     */
    private Login login;
    private TextView forgotMyPassword;
    private TextView signUp;
    private TextView umovEca;
    private TextView aboutApp;
    /**
     * These three are filled only when NFC login is enabled. nfcAdapter stays null otherwise, and
     * enableNFC and disableNFC rely on that null to do nothing.
     */
    private PendingIntent nfcPendingIntent;
    private IntentFilter[] nfcIntentFilterArray;
    private String[][] nfcTechListsArray;
    private NfcAdapter nfcAdapter;
    private SettingsProperties settingsProperties;
    /**
     * Counts taps on the about text. It drives the hidden toggle in prepareBlueGreenMode and is
     * reset to 0 by showBlueGreenModeOn and hideBlueGreenModeOn.
     */
    private int blueGreenModeCounter;
    private boolean blueGreenModeOn;
    private ImageView nfc;

    private ImageView logo;
    private TextView workspaceLabelView;
    private TextInputLayout activityLoginInputLayoutPassword;
    private AgentService agentService;
    private TextView changeUser;

    private SystemParameters systemParameters;
    private LoginService loginService;
    /**
     * Set by the two-step SMS checks when the typed user is one of two fixed support names, and
     * passed to ActionDoLogin on manual logins only.
     */
    private boolean byPassTwoFactorAuthentication;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        setManageForegroundServiceInCaseStartError(false);

        AppRuntime appRuntime = new AppRuntime(this);
        // If blue-green mode is already on when the screen opens, its banner is shown at once, and
        // this also resets the tap counter.
        blueGreenModeOn = appRuntime.isBlueGreenModeOn();
        
        if (blueGreenModeOn)
        {
        	showBlueGreenModeOn();
        }

        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(this);
        settingsProperties = settingsPropertiesService.getSettingsProperties();

        login = (Login) getIntent().getSerializableExtra(ID_EXTRA_LOGIN);

        // A missing extra means online-only login, while a missing auto-login extra means no
        // automatic login.
        onlineLoginOnly = getIntent().getBooleanExtra(ID_EXTRA_ONLINE_LOGIN_ONLY, true);
        mustDoLoginAutomatically = getIntent().getBooleanExtra(ID_EXTRA_MUST_DO_LOGIN_AUTOMATICALLY, false);

        ImageView settings = (ImageView) findViewById(R.id.activityLoginSettingsIV);
        settings.setImageResource(getCustomThemeParser().getCustomThemeService().getDrawableIdByButtonsIconsGroup("icon_menu_settings"));

        logo = (ImageView) findViewById(R.id.activityLoginLogoIV);

        workspace = (EditText) findViewById(R.id.activityLoginWorkspaceET);
        workspace.setFilters(new InputFilter[]{new LoginWorkspaceInputFilter(20)});
        user = (EditText) findViewById(R.id.activityLoginUserET);
        // The character filter and length limit apply only without a CPF or CNPJ mask. With a
        // mask, configureMaskOnLoginWhenConfigurated adds the mask listener instead.
        if (!settingsProperties.getLoginSettings().isUsingMaskCPFOnLogin() && !settingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin())
        {
            user.setFilters(new InputFilter[]{new LoginUserInputFilter(50)});
        }

        password = (EditText) findViewById(R.id.activityLoginPasswordET);
        activityLoginInputLayoutPassword = findViewById(R.id.activityLoginInputLayoutPassword);
        activityLoginInputLayoutPassword.setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.preto)));

        enterButton = (Button) findViewById(R.id.activityLoginEnterButton);

        forgotMyPassword = (TextView) findViewById(R.id.activityLoginForgotMyPasswordLabel);
        signUp = (TextView) findViewById(R.id.activityLoginSignUpLabel);

        betaVersion = (TextView) findViewById(R.id.activityLoginBetaVersion);
        umovEca = (TextView) findViewById(R.id.activityLoginEca);
        workspaceLabelView = (TextView) findViewById(R.id.activityLoginWorkspaceLabelTV);

        defaultLoginOrVisitorLogin = findViewById(R.id.defaultLoginOrVisitorLogin);
        doLoginAsVisitor = findViewById(R.id.doLoginAsVisitor);


        nfc = (ImageView) findViewById(R.id.activityLoginNfcIV);
        nfc.setImageResource(getCustomThemeParser().getCustomThemeService().getDrawableIdByButtonsIconsGroup("icon_nfc"));

        changeUser = (TextView) findViewById(R.id.activityLoginChangePerson);
        aboutApp = (TextView) findViewById(R.id.activityLoginAboutApp);

        // The services must exist before initViews, because hidePasswordFieldIfNeeded and
        // configureLoginUsingNFC call loginService.
        phoneParametersService = new PhoneParametersService(this);
        agentService = new AgentService(this);
        loginService = new LoginService(this);

        systemParameters = new SystemParametersService(this).getSystemParameters();

        // initViews fills and shows or hides the fields, and initNFC then prepares dispatch data
        // with the same loginService check that set the NFC icon's visibility.
        initViews();
        initNFC();

        verifyVersions();

        setBackAction(new ActionExit(this));
        setExecuteBackActionOnUIThread(false);

        // This reads the user text that initViews already put in the field, so it must run after
        // it.
        byPassTwoFactorAuthenticationWhenInternaluMovMeUser();
        configureMaskOnLoginWhenConfigurated();
        showSuggestedApps();

        // Runs last so that every field, the mask and the bypass flag are in place before a login
        // can start.
        doAutomaticLogin();
    }

    /**
     * Logs in straight away when the intent asks for it. Otherwise it tries a remembered-password
     * login, unless the screen was opened from a logoff. That second path needs a non-first login,
     * a current agent with a memorized password, and one of the two auto-login authentication
     * types. The stored password is then typed into the field and submitted like a tap on Enter.
     */
    private void doAutomaticLogin()
    {
        if(mustDoLoginAutomatically) {
            doLogin(enterButton);
        }
        else if(!getIntent().getBooleanExtra(ID_EXTRA_CALLED_FROM_LOGOFF, false))
        {
            if(!login.isFirstLogin()) {
                Agent currentAgent = agentService.getCurrentAgent();
                if (currentAgent.isMemorizePassword() && (systemParameters.getAuthenticationTypes() == SystemParameters.AUTO_LOGIN_AUTHENTICATION_TYPE_PRIMARY || systemParameters.getAuthenticationTypes() == SystemParameters.AUTO_LOGIN_AUTHENTICATION_TYPE_SECONDARY)) {
                    password.setText(currentAgent.getPassword());
                    doLogin(enterButton);
                }
            }
        }
    }

    /**
     * Adds a listener that formats the user field as CPF, CNPJ or both, as the two settings allow.
     * getUserText strips this formatting again before the value is used.
     */
    private void configureMaskOnLoginWhenConfigurated()
    {
        if ((settingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin())
                || (settingsProperties.getLoginSettings().isUsingMaskCPFOnLogin()))
        {
            user.addTextChangedListener(new OnMaskTextChanged(user, settingsProperties.getLoginSettings().isUsingMaskCPFOnLogin(), settingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin()));
        }
    }

    /**
     * Checks the user text once at start-up and then registers a watcher that repeats the check on
     * every edit. A later edit can therefore switch the bypass back off.
     */
    private void byPassTwoFactorAuthenticationWhenInternaluMovMeUser()
    {
        // se é utilizado autenticação em 2 etapas e for um usuário interno de suporte,
        // mostra a senha e ignora a segunda etapa
        if ((settingsProperties.getLoginSettings().getTwoStepsSMSAuthentication()))
        {
            if ((!login.isFirstLogin()) && ((getUserText().equalsIgnoreCase("helpdeskadmin") || getUserText().equalsIgnoreCase("fieldtechadmin"))))
            {
                password.setVisibility(View.VISIBLE);
                byPassTwoFactorAuthentication = true;
            }

            // The watcher is registered whenever two-step SMS authentication is on, even if the
            // start-up user did not match.
            user.addTextChangedListener(getTextWatcherWhenLoginTwoSteps());
        }
    }

    private TextWatcher getTextWatcherWhenLoginTwoSteps()
    {
        return new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            // All the work happens after the edit. A matching name shows the password field and
            // sets the bypass; any other text hides the field and clears it. The settings flag is
            // checked again on each edit, although it was already required for the watcher to be
            // added.
            @Override
            public void afterTextChanged(Editable s)
            {
                if (settingsProperties.getLoginSettings().getTwoStepsSMSAuthentication())
                {
                    String user = s.toString();
                    if (user.equalsIgnoreCase("helpdeskadmin") || user.equalsIgnoreCase("fieldtechadmin"))
                    {
                        password.setVisibility(View.VISIBLE);
                        byPassTwoFactorAuthentication = true;
                    } else
                    {
                        password.setVisibility(View.GONE);
                        byPassTwoFactorAuthentication = false;
                    }
                }
            }
        };
    }

    /**
     * Replaces the layout's logo only when the multimedia service returns a bitmap for the LOGO_1
     * key. Otherwise the drawable from the layout stays.
     */
    private void loadLogo()
    {
        MultimediaLinksService service = new MultimediaLinksService(this);
        Bitmap bitmap = service.getLogo("LOGO_1");

        if (bitmap != null)
        {
            logo.setImageBitmap(bitmap);
        }
    }

    /**
     * Paired with enableNFC. Foreground dispatch must be switched off before the activity leaves
     * the foreground, which is why this runs from onPause.
     */
    private void disableNFC()
    {
        if (nfcAdapter != null)
        {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Order matters here. The user's content and default password are written first;
     * hideEnvironmentFieldIfNeeded may then set the default workspace; hidePasswordFieldIfNeeded
     * may clear the password; and setDataOnLoginFields finally overwrites workspace, user and, on
     * automatic login, the password.
     */
    private void initViews()
    {
        loadContentFromLoggedInUser();
        bindingGoIMEOptionWithPassword();
        loadLogo();
        initLocalizedStrings();
        prepareViewsByLoginMode();
        hideEnvironmentFieldIfNeeded();
        hidePasswordFieldIfNeeded();
        showOrHideLoginAsVisitor();
        setDataOnLoginFields();
        configureLoginUsingNFC();
        setMicrosoftActiveDirectoryMode();
    }

    /**
     * True only for a non-empty configured package name that UMovUtils reports as installed.
     * openSuggestedAppLink uses it to choose between launching the app and opening the store link.
     */
    private boolean isSuggestedAppInstalled()
    {
        return (settingsProperties.getSuggestedAppPackage() != null)
                && !TextUtils.isEmpty(settingsProperties.getSuggestedAppPackage())
                && UMovUtils.isAppInstalled(this, settingsProperties.getSuggestedAppPackage());
    }

    private void configureLoginUsingNFC()
    {
        if (loginService.shouldEnableNFCOnLogin())
        {
            nfc.setVisibility(View.VISIBLE);
        } else
        {
            nfc.setVisibility(View.GONE);
        }
    }

    /**
     * With two-phase SMS authentication, the password text is cleared and its field, input layout
     * and forgot-password link are hidden.
     */
    private void hidePasswordFieldIfNeeded()
    {
    	if (loginService.mustUseTwoPhasesSMSAuthentication())
    	{
        	password.setText("");
        	password.setVisibility(View.GONE);
            activityLoginInputLayoutPassword.setVisibility(View.GONE);
        	forgotMyPassword.setVisibility(View.GONE);
    	}
	}

	/**
	 * A non-empty default environment fills the workspace field and hides it with its label, so
	 * the user cannot change it. setDataOnLoginFields still replaces the text when the incoming
	 * login names a workspace.
	 */
	private void hideEnvironmentFieldIfNeeded()
	{
		String defaultEnvironmentValue = settingsProperties.getLoginSettings().getDefaultEnvironmentValue();
		
		if (!TextUtils.isEmpty(defaultEnvironmentValue))
		{
			workspace.setText(defaultEnvironmentValue);
			workspace.setVisibility(View.GONE);
			workspaceLabelView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Pressing Go on the keyboard while in the password field submits the form. doLogin ignores
	 * its view argument, so passing null is fine. Returning false leaves the event to the default
	 * handling as well.
	 */
	private void bindingGoIMEOptionWithPassword()
    {
        password.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_GO:
                        doLogin((View) null);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * On a first login only the user is pre-filled, lower-cased, or blank when the login has none.
     * Otherwise workspace and user are filled and the workspace label shows the workspace, with a
     * visitor login shown as the visitor word in parentheses. setDataOnLoginFields later replaces
     * these texts without lower-casing them.
     */
    private void loadContentFromLoggedInUser()
    {
        if (login.isFirstLogin())
        {
            user.setText(TextUtils.isEmpty(login.getUser()) ? "" : login.getUser().toLowerCase());
        } else
        {
            workspace.setText(login.getWorkspace().toLowerCase());

            if(login.getLoginType() == LoginType.VISITOR) {
                user.setText("(" + getString(R.string.general_visitor) + ")");
            }
            else {
                user.setText(login.getUser().toLowerCase());
            }

            workspaceLabelView.setText(login.getWorkspace().toLowerCase());
        }

        String defaultPasswordValue = settingsProperties.getLoginSettings().getDefaultPasswordValue();

        if(!TextUtils.isEmpty(defaultPasswordValue))
        {
            password.setText(defaultPasswordValue);
        }
    }

    /**
     * Builds what foreground dispatch needs: a pending intent that sends this same activity back
     * to itself, and a filter for NDEF tags with an application/json MIME type. It also records a
     * tech list holding NfcF and gets the default adapter, which is null on devices without NFC.
     */
    private void initNFC()
    {
        if (loginService.shouldEnableNFCOnLogin())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // SINGLE_TOP makes a tag read while the screen is on top reach onNewIntent, rather
                // than starting a second login screen. From API 23 the intent is created mutable
                // so the system can add the tag data to it.
                nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            } else
            {
                nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            }

            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try
            {
                ndef.addDataType("application/json");
            } catch (IntentFilter.MalformedMimeTypeException e)
            {
                // The MIME type is a constant, so this exception is not expected. It is rethrown
                // unchecked because addDataType declares it.
                throw new RuntimeException("fail", e);
            }

            nfcIntentFilterArray = new IntentFilter[]{ndef,};
            nfcTechListsArray = new String[][]{new String[]{NfcF.class.getName()}};

            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Every new intent that reaches this activity is treated as an NFC tag read and starts an
        // NFC login with the current online-only flag.
        new ActionDoLoginWithNFC(this, intent, onlineLoginOnly).execute();
    }

    private void prepareViewsByLoginMode()
    {
        if (login.isFirstLogin())
        {
            prepareViewsFirstLoginMode();
        } else
        {
            prepareViewsDefaultLoginMode();
        }
    }

    private void prepareViewsFirstLoginMode()
    {
        boolean showForgotPassword = settingsProperties.getLoginSettings().shouldShowForgotPassword();

        // The sign-up link appears only on a first login. The forgot-password link follows the
        // setting in both modes, unless hidePasswordFieldIfNeeded hides it later.
        signUp.setVisibility(mustShowSignUpButton() ? View.VISIBLE : View.GONE);
        forgotMyPassword.setVisibility(showForgotPassword ? View.VISIBLE : View.GONE);
    }

    private void prepareViewsDefaultLoginMode()
    {
        boolean showForgotPassword = settingsProperties.getLoginSettings().shouldShowForgotPassword();
        forgotMyPassword.setVisibility(showForgotPassword ? View.VISIBLE : View.GONE);
    }

    /**
     * Sign-up needs the flag plus a default workspace, an API URL and an API token. If any of the
     * three is empty the link stays hidden, even when the flag is on.
     */
    private boolean mustShowSignUpButton()
    {
        SettingsProperties settings = new SettingsPropertiesService(this).getSettingsProperties();
        return settings.isShowSignUp() && !TextUtils.isEmpty(settings.getDefaultWorkspace()) && !TextUtils.isEmpty(settings.getApiUrl())
                && !TextUtils.isEmpty(settings.getApiToken());
    }

    private void setDataOnLoginFields()
    {
        // A login with no workspace keeps the default environment's, set with the field hidden.
        if (!TextUtils.isEmpty(login.getWorkspace()))
            workspace.setText(login.getWorkspace());

        if (login.isFirstLogin())
        {
            workspace.setEnabled(true);
            user.setEnabled(true);
            // INVISIBLE rather than GONE keeps the change-user link's space in the layout on a
            // first login. On later logins workspace and user are locked and the link is shown so
            // the person can be switched.
            changeUser.setVisibility(View.INVISIBLE);
        } else
        {
            workspace.setEnabled(false);
            user.setEnabled(false);
            changeUser.setVisibility(View.VISIBLE);

            if(login.getLoginType() == LoginType.VISITOR) {
                // This replaces the parenthesized visitor text set earlier with the plain visitor
                // word.
                user.setText(getString(R.string.general_visitor));
            }
            else {
                user.setText(login.getUser());
            }
        }

        if (mustDoLoginAutomatically)
        {
            // The password from the incoming login is placed in the field so the automatic doLogin
            // can read it back.
            password.setText(login.getPassword());
        }
    }

    /**
     * In directory login mode the password input and its layout are hidden. The user field is
     * hidden on a first login and shown, locked, otherwise. doLogin passes the same setting on to
     * ActionDoLogin.
     */
    private void setMicrosoftActiveDirectoryMode()
    {
        if(settingsProperties.getLoginSettings().isDoLoginOnMicrosoftActiveDirectory())
        {
            password.setVisibility(View.GONE);
            findViewById(R.id.activityLoginInputLayoutPassword).setVisibility(View.GONE);

            if (login.isFirstLogin()) {
                user.setVisibility(View.GONE);
            } else {
                user.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the about text from the version prefix and, unless hidden, a powered-by string looked
     * up by name. For a custom message with apk name "Abc", the key is powered_by_abc, and that
     * resource must exist in the package.
     */
    private void setTextOnAboutApp()
    {
        String versionName = getString(R.string.version_name) + " 09.48";

        if (!settingsProperties.isHidePoweredByUmov())
        {
            String stringName;
            if (settingsProperties.isUseCustomPoweredMessage())
            {
                stringName = "powered_by_" + settingsProperties.getApkName().toLowerCase();
            } else
            {
                stringName = "powered_by_umovme";
            }
            int stringResourceId = getResources().getIdentifier(stringName, "string", getActivity().getPackageName());
            versionName += " - " + getString(stringResourceId);
        }

        aboutApp.setText(versionName);

        // The about text is also the hidden tap target for toggling blue-green mode.
        addListenerToEnableBlueGreenMode();
    }

    private void addListenerToEnableBlueGreenMode()
    {
        aboutApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                prepareBlueGreenMode();
            }
        });
    }

    /**
     * The suggested-app block is shown only when the first suggested URL is set. Its image is a
     * drawable looked up by the configured name, and its text comes from
     * getSuggestedAppDescription.
     */
    private void showSuggestedApps()
    {
        LinearLayout suggestedAppLayout = (LinearLayout) findViewById(R.id.activityLoginSuggestedAppLayout);

        if (TextUtils.isEmpty(settingsProperties.getSuggestedAppUrl1()))
        {
            suggestedAppLayout.setVisibility(View.GONE);
        } else
        {
            suggestedAppLayout.setVisibility(View.VISIBLE);

            ImageView suggestedAppImage = (ImageView) findViewById(R.id.activityLoginSugestedAppIV);

            int appImageId = getResources().getIdentifier(settingsProperties.getSuggestedAppImage1(), "drawable", getPackageName());

            suggestedAppImage.setImageResource(appImageId);

            TextView appDescriptionTextView = (TextView) findViewById(R.id.activityLoginSuggestedAppDescriptionTV);

            appDescriptionTextView.setText(getSuggestedAppDescription());
        }
    }

    public String getSuggestedAppDescription()
    {
        String description = settingsProperties.getSuggestedAppDescription1();

        // The description is formatted only when it holds a %s placeholder and the build's
        // compilation name matches one specific value; in every other case the raw text is
        // returned.
        if(description.contains("%s") && "creditoreal".equals(settingsProperties.getCompilation()))
        {
            description = String.format(description, "Financeira Exemplo");
        }

        return description;
    }

    private void verifyVersions()
    {
        if(Version.isBeta)
        {
            betaVersion.setVisibility(View.VISIBLE);
            // Beta builds append the screen density and size to the beta label's existing text,
            // separated by " - " and " / ".
            betaVersion.setText(new StringBuffer(betaVersion.getText().toString()).append(" - ").append(phoneParametersService.getScreenDensity()).append(" / ").append(phoneParametersService.getScreenSize()).toString());
        }
    }

    @Override
    protected void applyCustomTheme()
    {
        // The bypass flag is set before super applies the theme, so image buttons are skipped
        // during that pass. The four text links then get the buttons group's text colour.
        getCustomThemeParser().setByPassImageButtonParse(true);
        super.applyCustomTheme();

        getCustomThemeParser().applyTextColorByButtonsGroup(changeUser, false);
        getCustomThemeParser().applyTextColorByButtonsGroup(forgotMyPassword, false);
        getCustomThemeParser().applyTextColorByButtonsGroup(signUp, false);
        getCustomThemeParser().applyTextColorByButtonsGroup(aboutApp, false);
    }

    private void initLocalizedStrings()
    {
        signUp.setText(LanguageService.getValue(this, "login.signUp"));
        forgotMyPassword.setText(LanguageService.getValue(this, "login.forgotMyPassword"));
        workspace.setHint(LanguageService.getValue(this, "login.placeholder.workspace"));
        user.setHint(settingsProperties.getUserPlaceholderOfLogin() != null
                ? settingsProperties.getUserPlaceholderOfLogin()
                : LanguageService.getValue(this, "login.placeholder.user"));
        password.setHint(LanguageService.getValue(this, "login.placeholder.password"));
        enterButton.setText(LanguageService.getValue(this, "general.enter"));
        setTextOnAboutApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen returns to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        enableNFC();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        disableNFC();
    }

    private void enableNFC()
    {
        if (nfcAdapter != null)
        {
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilterArray, nfcTechListsArray);
        }
    }

    /**
     * The tour flag given to the about action is true only when the tour is enabled and the help
     * option is not turned off for it.
     */
    public void info(View view)
    {
        if(settingsProperties.isTourEnabled() && !settingsProperties.isDisableHelpOptionWhenTourEnabled())
        {
           new ActionShowAboutUMovMe(this, login, true).execute();
        }
        else
        {
            new ActionShowAboutUMovMe(this, login, false).execute();
        }
    }

    public void aboutNFC(View view)
    {
        new ActionShowAboutNFC(this).execute();
    }

    public void forgotPassword(View view)
    {
        new ActionActivityLoginForgotMyPassword(this).execute();
    }

    public void signUp(View view)
    {
        new ActionActivityLoginSignUp(this).execute();
    }

    /**
     * Builds a fresh Login from the current field values rather than reusing the incoming one. The
     * user text is unmasked first, so a masked CPF is sent as digits only.
     */
    public void doLogin(View view)
    {
        Login loginToDo = new Login();
        loginToDo.setWorkspace(workspace.getText().toString());
        loginToDo.setUser(getUserText());
        loginToDo.setPassword(password.getText().toString());
        doLogin(loginToDo);
    }

    public void doLogin(Login loginToDo)
    {
        // The online-only flag is applied on both paths. Only the manual path marks the login as
        // coming from this screen and passes the bypass and directory flags on.
        loginToDo.setForceOnlineLogin(onlineLoginOnly);

        if (mustDoLoginAutomatically)
        {
            new ActionDoLoginWithSync(getActivity(), loginToDo).execute();
        } else
        {
            loginToDo.setLoginFromLoginScreen(true);
            ActionDoLogin actionDoLogin = new ActionDoLogin(this, loginToDo);
            actionDoLogin.setByPassTwoFactorAuthentication(byPassTwoFactorAuthentication);
            actionDoLogin.setDoLoginOnMicrosoftActiveDirectory(settingsProperties.getLoginSettings().isDoLoginOnMicrosoftActiveDirectory());
            actionDoLogin.execute();
        }
    }

    public void doChangeUser(View view)
    {
        new ActionActivityLoginChangePerson(getActivity(), true).execute();
    }

    /**
     * Strips mask formatting whenever either mask setting is on, so the two-step name checks and
     * the login both compare the raw text.
     */
    private String getUserText()
    {
        // atualmente, somente pode-se formatar o CPF e CNPJ no Login
        if ((settingsProperties.getLoginSettings().isUsingMaskCPFOnLogin()) || (settingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin()))
        {
            return MaskListener.unmask(user.getText().toString());
        } else
        {
            return user.getText().toString();
        }
    }

    /**
     * Resseta o contador para ativar e desativar o modo BlueGreen
     */
    public void restartBlueGreenModeCounter()
    {
        blueGreenModeCounter = 0;
    }

    /**
     * Incrementa mais um no contador e verifica se deve ativar ou desativar o modo BlueGreen de acordo com o estado atual
     */
    private void prepareBlueGreenMode()
    {
        // Aumenta mais um no contador

        blueGreenModeCounter++;

        // The tenth tap opens the password confirmation. Taps 7 to 9 show the remaining count: the
        // 7th says 3 clicks remain and the 9th uses the singular message, with wording based on
        // the current mode. Past 10 nothing happens until show or hide resets the counter.
        if (blueGreenModeCounter == 10)
        {
            // Pede a senha para mudar o modo BlueGreen
            new ActionConfirmPasswordToTurnOnBlueGreenMode(getActivity()).execute();
        } else if (blueGreenModeCounter >= 7 && blueGreenModeCounter < 10)
        {
            if (10 - blueGreenModeCounter == 1)
            {
            	String message = blueGreenModeOn ? "Falta 1 clique para desativar o modo BlueGreen" : "Falta 1 clique para ativar o modo BlueGreen";
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else
            {
            	String message = blueGreenModeOn ? "Faltam " + (10 - blueGreenModeCounter) + " cliques para desativar o modo BlueGreen" : "Faltam " + (10 - blueGreenModeCounter) + " cliques para ativar o modo BlueGreen";
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Mostra a indicação que está no modo BlueGreen
     */
    public void showBlueGreenModeOn()
    {
        restartBlueGreenModeCounter();
        findViewById(R.id.activityLoginBlueGreenLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Esconde a indicação que está no modo BlueGreen
     */
    public void hideBlueGreenModeOn()
    {
        restartBlueGreenModeCounter();
        findViewById(R.id.activityLoginBlueGreenLayout).setVisibility(View.GONE);
    }

    public void openSuggestedAppLink(View view)
    {
        // If the suggested app is installed it is launched with its launch intent; otherwise the
        // configured URL goes to the store action.
        if (isSuggestedAppInstalled())
        {
            startActivity(getPackageManager().getLaunchIntentForPackage(settingsProperties.getSuggestedAppPackage()));
        } else
        {
            String url = settingsProperties.getSuggestedAppUrl1();
            new ActionOpenGooglePlay(this, url).execute();
        }

    }

    public void showTestOptions(View view)
    {
        new ActionActivityLoginTests(this).execute();
    }

    /**
     * A visitor login is built from the workspace text alone; the user and password fields are not
     * read.
     */
    public void doLoginAsVisitor(View view)
    {
        Login loginToDo = loginService.createLoginForVisitor(workspace.getText().toString());
        new ActionDoLoginWithVisitorAuthentication(this, loginToDo).execute();

    }

    /**
     * The visitor option and its divider layout appear only when visitor login is allowed and the
     * incoming login is a first login or was already a visitor; otherwise both are hidden.
     */
    private void showOrHideLoginAsVisitor()
    {
        if(settingsProperties.getLoginSettings().getCanDoLoginAsVisitor())
        {
            if (login.isFirstLogin() || login.getLoginType() == LoginType.VISITOR)
            {
                defaultLoginOrVisitorLogin.setVisibility(View.VISIBLE);
                doLoginAsVisitor.setVisibility(View.VISIBLE);
            } else
            {
                defaultLoginOrVisitorLogin.setVisibility(View.GONE);
                doLoginAsVisitor.setVisibility(View.GONE);
            }
        }
        else
        {
            defaultLoginOrVisitorLogin.setVisibility(View.GONE);
            doLoginAsVisitor.setVisibility(View.GONE);
        }
    }
}
