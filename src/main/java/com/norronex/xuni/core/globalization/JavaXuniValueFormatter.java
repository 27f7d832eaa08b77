package com.norronex.xuni.core.globalization;

import com.norronex.xuni.core.DataType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats with java.text: numbers with a DecimalFormat pattern ("#.##", "0.00"), dates and
 * calendars with a SimpleDateFormat pattern. Without a pattern a number keeps up to two decimals
 * and a date uses the locale's short date and time. A null value gives "". The locale is the
 * default one unless given.
 */
public class JavaXuniValueFormatter implements IXuniValueFormatter {

    private final Locale locale;

    public JavaXuniValueFormatter(Locale locale) {
        this.locale = locale;
    }

    private Locale getLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    @Override
    public String format(Object value, String format) {
        return format(value, format, null);
    }

    @Override
    public String format(Object value, String format, DataType dataType) {
        if (value == null)
            return "";
        boolean hasFormat = format != null && !format.isEmpty();
        if (value instanceof Calendar)
            value = ((Calendar) value).getTime();
        if (value instanceof Date) {
            if (hasFormat)
                return new SimpleDateFormat(format, getLocale()).format((Date) value);
            return SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, getLocale())
                    .format((Date) value);
        }
        if (dataType == DataType.DATE && value instanceof Number)
            return format(new Date(((Number) value).longValue()), format, null);
        if (value instanceof Number) {
            try {
                DecimalFormat df = new DecimalFormat(hasFormat ? format : "0.##", DecimalFormatSymbols.getInstance(getLocale()));
                return df.format(value);
            } catch (IllegalArgumentException e) {
                // not a number pattern: show the value as it is
                return value.toString();
            }
        }
        return value.toString();
    }
}
