/*
 * Shows a routing web page in a WebView and hands the page's result back to the app.
 * onCreateBusiness reads the URL from the intent and takes the routing data once from
 * TaskExecutionManager, then calls loadWebRouter. loadWebRouter resets the error state and
 * attaches a WebViewClient built around that data. When a page with the router's scheme, host and
 * port finishes loading without a main-frame error, the client passes the data to the page's
 * setRoutingParameters function. A navigation to the app's own scheme is decoded and sent to
 * ActionProcessWebRouterResult instead of being loaded, and a main-frame failure swaps the WebView
 * for a retry container.
 */
package com.cyvavik.umovandroid.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionProcessWebRouterResult;
import com.cyvavik.umovandroid.action.ActionShowWebRouter;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityWebRouter extends TTActionBarActivity {

    private CustomTheme customTheme;
    private WebView webView;
    /**
     * Set by a main-frame load error and cleared only by loadWebRouter; while it is set,
     * onPageFinished neither hides the error container nor sends the routing data.
     */
    private boolean webRouterReceivedError;
    private SettingsPropertiesService settingsPropertiesService;
    private LinearLayout errorPageContainer;
    /**
     * URL last passed to loadWebRouter; isWebRouterPage compares each finished page against its
     * scheme, host and port.
     */
    private String loadedWebRouterUrl;

    /**
     * Intent extras: the router URL as a String, and an ActivityType as a Serializable that the
     * retry button hands back to ActionShowWebRouter.
     */
    public static final String EXTRA_WEBROUTER_URL = "webRouterUrl";
    public static final String EXTRA_CURRENT_ACTIVITY_TYPE = "currentActivityType";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webrouter);
        String webRouterUrl = getIntent().getStringExtra(EXTRA_WEBROUTER_URL);
        // The data is read and then cleared at once, so this opening of the screen consumes it; a
        // later opening sees only what is stored again by then.
        String orderedTasks = TaskExecutionManager.getInstance().getWebRouterData();
        TaskExecutionManager.getInstance().setWebRouterData(null);
        ActivityType currentActivityType = (ActivityType) getIntent().getSerializableExtra(EXTRA_CURRENT_ACTIVITY_TYPE);
        setBackAction(LanguageService.getValue(this, "general.router"), new ActionBack(this));
        customTheme = new CustomThemeService(this).getCustomTheme();
        settingsPropertiesService = new SettingsPropertiesService(this);
        webView = findViewById(R.id.webView_router);
        errorPageContainer = findViewById(R.id.linearLayout_error_web_router_container);
        TextView tryAgainButton = findViewById(R.id.button_web_router_try_again);
        tryAgainButton.setTextColor(customTheme.getComponentsPrimaryColor());
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts the whole ActionShowWebRouter flow again with the intent's activity
                // type rather than reloading this WebView.
                new ActionShowWebRouter(ActivityWebRouter.this, currentActivityType).execute();
            }
        });

        loadWebRouter(webRouterUrl, orderedTasks);

    }

    /**
     * Function that loads the web router URL
     *
     * @param url Web router URL
     * @param orderedTasks Tasks in JSON format ( String ) to show into the web router
     */
    public void loadWebRouter(String url, String orderedTasks){
        // State is reset before the new load so an earlier failure neither keeps the error
        // container up nor blocks the routing data.
        webRouterReceivedError = false;
        loadedWebRouterUrl = url;
        webView.loadUrl("");
        webView.setVisibility(View.VISIBLE);
        errorPageContainer.setVisibility(View.GONE);

        UMovUtils uMovUtils = new UMovUtils(this);
        // A new client is built on each call, so its callbacks inject this call's orderedTasks and
        // not an older value.
        uMovUtils.addSettingsOnWebView(webView, getWebViewClient(orderedTasks), new WebChromeClient());
        webView.loadUrl(url);
    }

    /**
     * Function that returns the web router schema
     *
     * @return web router schema
     */
    private String getSchema(){
        return settingsPropertiesService.getSettingsProperties().getCompilation().toLowerCase() + "://";
    }

    private boolean isWebRouterPage(String url){
        if (url == null || loadedWebRouterUrl == null){
            return false;
        }
        Uri routerUri = Uri.parse(loadedWebRouterUrl);
        Uri pageUri = Uri.parse(url);
        return routerUri.getHost() != null
                && TextUtils.equals(routerUri.getScheme(), pageUri.getScheme())
                && routerUri.getHost().equalsIgnoreCase(pageUri.getHost())
                && routerUri.getPort() == pageUri.getPort();
    }

    /**
     * Function that returns an object that contains some web router event handling.
     *
     * @param webRouterData Data of the web router ( tasks in json format for example).
     * @return WebViewClient object
     */
    private WebViewClient getWebViewClient(String webRouterData){
        return new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!webRouterReceivedError){
                    errorPageContainer.setVisibility(View.GONE);
                    if (isWebRouterPage(url)){
                        // The data is spliced in as raw JavaScript, so it must be a valid
                        // expression such as a JSON array; a null value yields the call
                        // setRoutingParameters(null);.
                        view.evaluateJavascript("setRoutingParameters("+ webRouterData +");", null);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed page switches to the error page, and it stays until loadWebRouter
                // resets the flag; a failed image or script of the page does not.
                if (!request.isForMainFrame()) {
                    return;
                }
                webRouterReceivedError = true;
                webView.setVisibility(View.GONE);
                errorPageContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String webRouterResult = "";
                // App-scheme URLs carry the router's result, and all other URLs are loaded into
                // this same WebView. Returning true in both cases keeps the WebView from handling
                // the navigation itself.
                if (url.startsWith(getSchema())){
                    try {
                        // Percent escapes are decoded as ISO-8859-1 bytes and "+" becomes a space;
                        // the whole URL, scheme included, is passed on.
                        webRouterResult = URLDecoder.decode(url, "ISO-8859-1");
                        // Radius filtering takes precedence: the date flag is set only when the
                        // radius setting is off, and neither flag is cleared here.
                        if (systemParametersService.getSystemParameters().isShouldDoRoutingWithRadius()){
                            WebRouterManager.getInstance().setFilterTasksByRadiusRoute(true);
                        }else if (systemParametersService.getSystemParameters().isRoutingFormTypeIsUntilCurrentDate()){
                            WebRouterManager.getInstance().setFilterTasksByCurrentDate(true);
                        }
                        new ActionProcessWebRouterResult(ActivityWebRouter.this, webRouterResult).execute();
                    }catch (Exception e){

                    }

                }else{
                    view.loadUrl(url);
                }

                return true;
            }
        };
    }
}
