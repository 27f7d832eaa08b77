package com.norronex.xuni.core;

/**
 * The kind of value a column or axis holds.
 */
public enum DataType {
    OBJECT,
    STRING,
    INTEGER,
    DECIMAL,
    BOOLEAN,
    DATE
}
