/*
 * Message table for license statuses, where status n selects entry n - 1; GetStatusMessage
 * replaces {0} with the remaining evaluation days.
 */
package com.norronex.xuni.core.view;

class LicenseStrings {

    static String[] getMessages()
    {
        return new String[] {
            "The Xuni license key is invalid or missing. See http://www.vendor.example/licensing for more information.",
            "The Xuni license key has expired. Please rebuild the app with a new key.",
            "Your Xuni trial has expired.",
            "Your Xuni license is valid.",
            "This app was built using an evaluation copy of Xuni. You have {0} days remaining.",
        };
    }
}
