package com.norronex.xuni.core.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

class C1LicenseChecker {

    /**
     * Set only on calls after the first verification. Static, so it is shared by every checker
     * instance.
     */
    static boolean previousCheck;
    /**
     * MAX_VALUE means not yet verified. All of this state is static, so verification runs once per
     * process and later checkers reuse the cached result.
     */
    static int licenseStatus = Integer.MAX_VALUE;
    /**
     * Holds MIN_VALUE until the first verification copies the handler's value.
     */
    static int daysRemaining = Integer.MIN_VALUE;
    static boolean isXPlatForm, isXamarin;
    static String[] xamarinMessages;

    int VerifyLicense(Context context, String key) {
        // detect xamarin keys
        String MARKER = "072E4D7E-7CCC-4182-B0DC-136A15FE1A4D";
        // key must be non-null, because contains is called on it before anything else.
        isXamarin = key.contains(MARKER);

        //Call RuntimeLicenseHandler to activate runtime license.
        if (licenseStatus == Integer.MAX_VALUE) {	// just do this once
            // get license key and app name...
            String appName, licenseKey;
            if (isXamarin) {
                // load the xamarin keys into our static members so the messages can be overridden
                // Order is critical here...
                String[] keys = key.split(MARKER);
                xamarinMessages = new String[5];

                // get the app name from the key string first
                if (keys[0] != null && keys[0].length() > 0 && !keys[0].equals("null")) {
                    appName = keys[0];
                } else {
                    appName = getAppLable(context);
                    isXPlatForm = true;
                }

                xamarinMessages[0] = keys[1];
                xamarinMessages[1] = keys[2];
                xamarinMessages[2] = keys[3];
                xamarinMessages[3] = keys[4];
                xamarinMessages[4] = keys[5];

                licenseKey = keys[6];
            } else {
                // we can always get the app name for a standard xuni implementation
                appName = getAppLable(context);

                // and the key is always the full string passed in
                licenseKey = key;
            }

            RuntimeLicenseHandler rtHandler = new RuntimeLicenseHandler();
            if (isXamarin){
                licenseStatus = rtHandler.VerifyRuntimeLicense(appName, licenseKey, "XU,SU,SE,XE");
            } else {
                licenseStatus = rtHandler.VerifyRuntimeLicense(appName, licenseKey, "XU,SU,XA");
            }
            
            // Status 5 becomes 4 only for a Xamarin key that carried its own app name.
            if (licenseStatus == 5 && isXamarin && !isXPlatForm)
                licenseStatus--;			// downgrade Xamarin status when the app name was passed in the key

            daysRemaining = rtHandler.daysRemaining;
        }
        else { // already checked
            previousCheck = true;
        }
        return licenseStatus;
    }

    private String getAppLable(Context context){
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        if (packageManager != null) {
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }
        }
        // Returns "Unknown" when there is no package manager or the package is not found.
        final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
        return applicationName;
    }

    boolean PreviousLicenseCheck() {
        return previousCheck;
    }

    int GetDaysRemaining() {
        return daysRemaining;
    }

    /**
     * Status n selects message n-1. Any status outside the array falls back to message 0. For
     * example, status 5 with 30 days remaining gives "...You have 30 days remaining."
     */
    String GetStatusMessage() {
        // build message and handle parameters
        String[] msgs = LicenseStrings.getMessages();
        if (isXamarin && xamarinMessages != null)
            msgs = xamarinMessages;
        int index = licenseStatus - 1;
        if (index < 0 || index >= msgs.length)
            index = 0;
        String message = msgs[index];
        if (message.indexOf("{0}") > -1)
            message = message.replace("{0}", daysRemaining + "");
        return message;
    }

}
