/*
 * Writes error and debug messages through android.util.Log. Every Error overload leads to the
 * three-argument String version and every text Debug overload leads to Debug(TAG, String).
 * Overloads without a tag pass an empty tag, and StringBuffer overloads call toString first, so a
 * null buffer throws. Debug(Object) lists an object's properties by reading them through
 * ReflectionUtil.
 */
package com.norronex.xuni.core.util;

import android.util.Log;

import java.util.List;

public class LoggingUtil {

    public static void Error(StringBuffer errorMsg) {
        Error("", errorMsg.toString(), null);
    }

    public static void Error(String errorMsg) {
        Error("", errorMsg, null);
    }

    public static void Error(String TAG, String errorMsg) {
        Error(TAG, errorMsg, null);
    }

    public static void Error(String TAG, StringBuffer errorMsg) {
        Error(TAG, errorMsg.toString(), null);
    }

    public static void Error(String TAG, StringBuffer errorMsg, Exception e) {
        Error(TAG, errorMsg.toString(), e);
    }

    public static void Error(String TAG, String errorMsg, Exception e) {
        // The throwable overload of Log.e is used only when there is an exception, so its stack
        // trace is logged after the message.
        if (e != null) {
            Log.e(TAG, errorMsg, e);
        } else {
            Log.e(TAG, errorMsg);
        }
    }

    public static void Debug(String TAG, StringBuffer sbLogInfo) {
        Debug(TAG, sbLogInfo.toString());
    }

    public static void Debug(StringBuffer sbLogInfo) {
        Debug(sbLogInfo.toString());
    }

    public static void Debug(String logInfo) {
        Debug("", logInfo);
    }

    public static void Debug(String TAG, String logInfo) {
        Log.d(TAG, logInfo);
    }

    /**
     * 打印出所有属性信息
     */
    public static void Debug(Object obj) {
        // A null object, an empty property list or any failure while reading properties logs
        // nothing, because the exception is swallowed.
        if (obj != null) {
            try {
                List<String> propertyNames = ReflectionUtil.getAllPropertyNames(obj);
                if (propertyNames != null && propertyNames.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (String name : propertyNames) {
                        Object value = ReflectionUtil.invokeGetterMethod(obj, name);
                        // Writes one "name: value" line per property, with the text null for
                        // missing or null values.
                        sb.append(name + ": " + (value != null ? value.toString() : "null"));
                        sb.append("\n");
                    }
                    sb.append("-------------------------").append("\n");
                    // Passes a String, so this goes to the String overload and does not call
                    // itself again.
                    Debug(sb.toString());
                }
            } catch (Exception ex) {

            }
        }
    }
}
