/*
 * Reports device facts such as build info, storage, battery, network, screen, location providers,
 * NFC and time settings, and keeps a stable device id in shared preferences. Most methods query a
 * platform system service through the context supplied by the Service base class. The storage and
 * time setting checks compare device state with flags or thresholds in the system parameters.
 */
package com.cyvavik.umovandroid.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.SystemParameters;

import java.util.List;

public class PhoneParametersService extends Service {

    public PhoneParametersService(Context context) {
        super(context);
    }

    private LocationManager getLocationManager() {
        return (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns "" when the key is absent or reading the preferences throws, so callers cannot tell
     * a missing value from a failure.
     */
    private String getSavedPreferences(int appPreferencesNameResId, int preferencesKeyNameResId) {
        try {
            SharedPreferences preferences;
            preferences = getContext().getSharedPreferences(getContext().getString(appPreferencesNameResId), Context.MODE_PRIVATE);
            return preferences.getString(getContext().getString(preferencesKeyNameResId), "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Counts only providers that are currently enabled.
     */
    private boolean hasEnabledGpsProvider(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Counts every provider the device has, enabled or not.
     */
    private boolean hasGpsProvider(LocationManager locationManager) {
        List<String> providers = locationManager.getAllProviders();
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * commit writes synchronously, so the saved value is on disk when this returns.
     */
    private void savePreferences(String value, int appPreferencesNameResId, int preferencesKeyNameResId) {
        SharedPreferences
                preferences = getContext().getSharedPreferences(getContext().getString(appPreferencesNameResId), Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(getContext().getString(preferencesKeyNameResId), value);
        edit.commit();
    }

    public int getAPILevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Returns free space in whole mebibytes, with the fraction dropped by integer division. For
     * example, 1,000,000 free blocks of 4096 bytes is 4,096,000,000 bytes, which divides by
     * 1,048,576 to 3906.
     */
    public long getAvailableSpaceInSdCard() {
        StatFs stat = new StatFs(getContext().getExternalFilesDir(null).getPath());
        return (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / (1024 * 1024);
    }

    public String getBrand() {
        return android.os.Build.BRAND;
    }

    public String getBuildModel() {
        return Build.MODEL;
    }

    public String getBuildVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getChipId() {
        return "UNAVAILABLE_CHIP_ID";
    }

    public String getCurrentVersionInstalled(Activity activity) throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        return pInfo.versionName;
    }

    @SuppressLint("MissingPermission")
    public int getDeviceBatteryLevel() {
        BatteryManager bm = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);

        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        String deviceId;
        deviceId = getSavedPreferences(R.string.uMov_preferences_name, R.string.uMov_preferences_key_name_saved_device_id);

        if (StringUtils.isEmpty(deviceId)) {
            deviceId = getuMovDeviceId();
            savePreferences(deviceId, R.string.uMov_preferences_name, R.string.uMov_preferences_key_name_saved_device_id);
        }

        return deviceId;
    }

    /**
     * Halving uses integer division, so a 75 px limit becomes 37.
     */
    public int getImageMaxSizeIconByScreenDensity(SystemParameters systemParameters) {
        int maxSizeImageOnPx = getContext().getResources().getDimensionPixelSize(R.dimen.icon_image_max_size);

        if (systemParameters.isUsesSmallSizeForIconDownloads()) {
            return maxSizeImageOnPx / 2;
        }

        return maxSizeImageOnPx;
    }

    /**
     * Wi-Fi is checked first, so a device with both networks available reports "WiFi". A mobile
     * network is always labelled "3G". Any exception, such as a missing NetworkInfo, gives
     * "NoNetwork".
     */
    public String getNetworkInterface() {
        String inf = "NoNetwork";
        try {
            ConnectivityManager conMan = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifiInfo.isAvailable())
                inf = "WiFi";
            else if (dataInfo.isAvailable())
                inf = "3G";
        } catch (Exception e) {
            inf = "NoNetwork";
        }

        return inf;
    }

    /**
     * Compares the display scale with exact values, so any scale other than 0.75, 1.0, 1.5 or 2.0,
     * whether higher or in between, reports "xxhdpi".
     */
    public String getScreenDensity() {
        String density = "";
        double scale = getContext().getResources().getDisplayMetrics().density;

        if (scale == 0.75) {
            density = "ldpi";
        } else if (scale == 1.0) {
            density = "mdpi";
        } else if (scale == 1.5) {
            density = "hdpi";
        } else if (scale == 2.0) {
            density = "xhdpi";
        } else {
            density = "xxhdpi";
        }

        return density;
    }

    /**
     * Masks the size bits of screenLayout and maps each size constant to a lowercase label.
     */
    public String getScreenSize() {

        if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return "xlarge";
        } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return "large";
        } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            return "normal";
        } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return "small";
        } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
            return "undefined";
        } else {
            return "i do not know";
        }
    }

    @SuppressLint("HardwareIds")
    public String getuMovDeviceId() {
        return Settings.Secure.getString(this.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean hasGPS() {
        LocationManager locationManager = this.getLocationManager();
        return hasGpsProvider(locationManager);
    }

    /**
     * When the system parameters require it, valid means both automatic time and automatic time
     * zone read "1". Any exception, such as a null setting string, makes the settings invalid.
     * When the check is off, the result is true.
     */
    public boolean hasValidaDateAndTimeSettings() {
        boolean isValid = true;
        boolean mustCheckIfAutomaticDateAndTimeIsEnabled = new SystemParametersService(getContext()).getSystemParameters().isAutomaticDateTimeSettings();

        try {
            if (mustCheckIfAutomaticDateAndTimeIsEnabled) {
                boolean autoTime = Settings.Global.getString(this.getContext().getContentResolver(), Settings.Global.AUTO_TIME).equals("1");
                boolean autoTimeZone = Settings.Global.getString(this.getContext().getContentResolver(), Settings.Global.AUTO_TIME_ZONE).equals("1");
                isValid = autoTime && autoTimeZone;
            }
        } catch (Exception e) {
            isValid = false;
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * Compares free space in mebibytes with the configured minimum. If reading either one throws,
     * the check passes.
     */
    public boolean isAvailableSpaceInSDCard() {
        try {
            SystemParameters systemParameters = new SystemParametersService(this.getContext()).getSystemParameters();
            return getAvailableSpaceInSdCard() >= systemParameters.getAvailableSpaceInSdCard();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * True only when the device has a GPS provider and it is enabled.
     */
    public boolean isGPSEnabled() {
        LocationManager locationManager = this.getLocationManager();
        return (hasGpsProvider(locationManager) && hasEnabledGpsProvider(locationManager));
    }

    public boolean isLowProfile() {
        return getBuildModel().equals("i867") && getBrand().equals("motorola");
    }

    public boolean isMotoG() {
        return getBrand().equalsIgnoreCase("motorola") && getBuildModel().equalsIgnoreCase("XT1032");
    }

    public boolean isNFCEnabled() {
        NfcManager nfcManager = (NfcManager) getContext().getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = nfcManager.getDefaultAdapter();

        return adapter != null && adapter.isEnabled();
    }

    public boolean isNetworkEnabled() {
        LocationManager locationManager = this.getLocationManager();
        List<String> providers = locationManager.getProviders(true);
        return providers.contains(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns true when the system parameters require automatic settings and either automatic time
     * or automatic time zone reads "0". Unlike hasValidaDateAndTimeSettings, a value other than
     * "0" counts as enabled here.
     */
    public boolean mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings() {
        boolean mustEnableAutomaticTimeZoneOnSettings = false;
        boolean mustCheckIfAutomaticDateAndTimeIsEnabled = new SystemParametersService(getContext()).getSystemParameters().isAutomaticDateTimeSettings();

        if (mustCheckIfAutomaticDateAndTimeIsEnabled) {
            boolean autoTimeDisabled = Settings.Global.getString(this.getContext().getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0");
            boolean autoTimeZoneDisabled = Settings.Global.getString(this.getContext().getContentResolver(), Settings.Global.AUTO_TIME_ZONE).contentEquals("0");
            mustEnableAutomaticTimeZoneOnSettings = autoTimeDisabled || autoTimeZoneDisabled;
        }

        return mustEnableAutomaticTimeZoneOnSettings;
    }

    /**
     * True for API levels 16 and above.
     */
    public boolean platformVersionNeedsNotificationIcon() {
        return getAPILevel() > 15;
    }
}
