/*
 * Shows a management panel web page in a WebView and recovers when loading fails. onCreateBusiness
 * configures the WebView with a client that swaps to an error panel when the main page fails, and
 * colours the try-again text from the custom theme. It then starts ActionLoadDataManagementPanel;
 * loadManagementPanel is the public method that loads a URL into the WebView. The try-again text
 * repeats the same load step, and the back key walks the web history before closing the screen.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.KeyEvent;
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
import com.cyvavik.umovandroid.action.ActionLoadDataManagementPanel;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityManagementPanel extends TTActionBarActivity {

    private WebView webView;
    private LinearLayout errorPageContainer;
    private UMovUtils uMovUtils;


    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.management_panel);
        setBackAction(LanguageService.getValue(this, "menu.managementPanel"), new ActionBack(this));
        webView = (WebView) findViewById(R.id.management_panel);
        errorPageContainer = (LinearLayout) findViewById(R.id.error_page_container);
        uMovUtils = new UMovUtils(this);
        uMovUtils.addSettingsOnWebView(webView, getWebViewClient(), new WebChromeClient(), false);
        TextView tryAgain = (TextView) findViewById(R.id.adress_error_try_again);
        int componentsPrimaryColor = new CustomThemeService(this).getCustomTheme().getComponentsPrimaryColor();
        tryAgain.setTextColor(componentsPrimaryColor);

        tryAgain.setOnClickListener(onTryAgainLoadManagementPanel());

        executeActionToLoadManagementPanel();
    }
    
    public void loadManagementPanel(String url) {
        webView.loadUrl(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through web history and finishes the activity only when there is
        // none. The event is consumed in both cases, while other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void executeActionToLoadManagementPanel() {
        // Each attempt clears the cache and restores the WebView while hiding the error panel, so
        // a retry from the error state shows the page area again before the action runs.
        webView.clearCache(true);
        webView.setVisibility(View.VISIBLE);
        errorPageContainer.setVisibility(View.GONE);
        new ActionLoadDataManagementPanel(this).execute();
    }

    private View.OnClickListener onTryAgainLoadManagementPanel() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeActionToLoadManagementPanel();
            }
        };
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing shows the error panel, not one of its resources.
                if (!request.isForMainFrame())
                    return;
                // Clearing the history means the back key does not step back into pages from
                // before the failure.
                webView.clearCache(true);
                webView.clearHistory();
                webView.setVisibility(View.GONE);
                errorPageContainer.setVisibility(View.VISIBLE);
            }
        };
    }
}
