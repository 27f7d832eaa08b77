package com.norronex.xuni.core;

/**
 * Holds the runtime licence key the views are checked against; the app sets it before use.
 */
public class LicenseManager {

    public static String KEY = "";
}
