package com.norronex.xuni.core.globalization;

import com.norronex.xuni.core.DataType;

/**
 * Turns a value (number or date) into display text with a format string.
 */
public interface IXuniValueFormatter {

    String format(Object value, String format);

    String format(Object value, String format, DataType dataType);
}
