/*
 * Hosts a WebView that loads the configured Active Directory login address and takes over every
 * navigation inside it. The WebView client checks each URL that is opened: a "code" query value
 * starts the external OAuth login action together with the Login passed in the intent, a "cancel"
 * error sub-code closes the screen, and any other URL is loaded back into the same view.
 * onCreateBusiness must read the Login before the page loads, because the client reads that field
 * when the code arrives.
 */
package com.cyvavik.umovandroid.view;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.login.ActionAuthenticateWithExternalOAuthLogin;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Objects;
import java.util.Set;

public class ActivityMicrosoftActiveDirectoryAuthentication extends TTActionBarActivity {
    /**
     * Intent extra key under which the caller must put a serializable Login; it is read once in
     * onCreateBusiness.
     */
    public static final String LOGIN_EXTRA = "loginExtra";

    /**
     * Set in onCreateBusiness before the page loads, then handed unchanged to the authentication
     * action when a code URL is seen.
     */
    private Login login;

    private WebViewClient getWebViewClient(){
        return new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String finalURL) {

                try {
                    // The query values are decoded one by one as they are read, so an encoded
                    // separator or plus sign in the code stays part of it.
                    Uri uri = Uri.parse(finalURL);
                    Set<String> parameters = uri.getQueryParameterNames();

                    // A "code" parameter completes the login; a "cancel" error sub-code closes the screen
                    if (parameters.contains("code")){
                        String accessToken = uri.getQueryParameter("code");

                        // The code value is passed to the action as the access token, paired with
                        // the Login this screen was opened with.
                        new ActionAuthenticateWithExternalOAuthLogin(ActivityMicrosoftActiveDirectoryAuthentication.this, accessToken, login).execute();
                    } else if (parameters.contains("error_subcode") && Objects.requireNonNull(uri.getQueryParameter("error_subcode")).equalsIgnoreCase("cancel")) {
                        finish();
                    }
                    else {
                        // Any other URL is loaded explicitly into the same view, so redirects in
                        // the login flow keep passing through this client.
                        view.loadUrl(finalURL);
                    }
                }
                catch (Exception ex) {
                    // A parse or action failure is only printed; the method still reports the URL
                    // as handled, so the view stays on its current page.
                    ex.printStackTrace();
                }

                // Returning true on every path tells the WebView that the host handled the URL, so
                // it never navigates by itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url){
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };
    }

    public void loadMicrosoftActiveDirectoryLoginPage(String authenticateUrl, WebView wvAuthentication) {
        wvAuthentication.loadUrl("");

        // The settings and this client are attached before the login URL is loaded, so the first
        // redirect from the login page already goes through shouldOverrideUrlLoading.
        new UMovUtils(this).addSettingsOnWebView(wvAuthentication,
                                                 getWebViewClient(),
                                                 new WebChromeClient());

        wvAuthentication.loadUrl(authenticateUrl);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstancesState) {
        setContentView(R.layout.activity_mad_auth);
        setBackAction(getString(R.string.exitAction), new ActionBack(this));

        // Must come before the page load below, since a code redirect can only be handled with
        // this Login set.
        login = (Login) getIntent().getSerializableExtra(LOGIN_EXTRA);

        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(this);
        // The start address comes from the stored login settings, not from the intent.
        loadMicrosoftActiveDirectoryLoginPage(settingsPropertiesService.getSettingsProperties().getLoginSettings().getMicrosoftActiveDirectoryUrl(),
                                              findViewById(R.id.safra_auth_webview));
    }
}
