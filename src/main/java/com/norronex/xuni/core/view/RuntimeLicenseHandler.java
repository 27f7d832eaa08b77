package com.norronex.xuni.core.view;

/**
 * Verifies a runtime licence key for an app and a set of products. No key is issued here and none
 * can be verified, so every key is refused as invalid (status 1).
 */
class RuntimeLicenseHandler {

    static final int INVALID = 1;

    /**
     * Days left on an evaluation key; none is ever granted.
     */
    int daysRemaining = 0;

    int VerifyRuntimeLicense(String appName, String licenseKey, String products) {
        daysRemaining = 0;
        return INVALID;
    }
}
