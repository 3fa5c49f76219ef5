package com.cyvavik.umovandroid.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.cyvavik.umovandroid.lib.util.DateFormatter;

import java.util.Date;

public class UMovUtils {

    private final Context context;

    public UMovUtils(Context context) {
        this.context = context;
    }

    /**
     * Runs the work on a new background thread and returns at once.
     */
    public void runAsynchronously(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * True when the date and time (internal format) lies more than the given minutes in the
     * past. A missing or unreadable value counts as expired.
     */
    public boolean isExpiredDateAndTime(String dateAndTime, long minutesToLive) {
        Date date = new DateFormatter().convertStringInternalFormatToDateAndTime(dateAndTime);

        if (date == null) {
            return true;
        }

        return System.currentTimeMillis() > date.getTime() + minutesToLive * 60 * 1000;
    }

    /**
     * Hides the soft keyboard that the edit text opened.
     */
    public void closeKeyboard(EditText editText, InputMethodManager inputManager) {
        if (editText != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The dimension in scaled pixels, as TextView.setTextSize takes it.
     */
    public static float getRealDimensionSize(Context context, int dimensionId) {
        return context.getResources().getDimension(dimensionId) / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static boolean isOreoOrHigherVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroid12OrHigherVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroid14OrHigherVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public static boolean isAndroid13OrHigherVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Sets a web view up for the app's web pages: JavaScript and DOM storage on, with the given
     * clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void addSettingsOnWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /** As above; zoomControls shows the web view's zoom controls. */
    public void addSettingsOnWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient, boolean zoomControls) {
        addSettingsOnWebView(webView, webViewClient, webChromeClient);
        webView.getSettings().setBuiltInZoomControls(zoomControls);
    }
}
