package com.norronex.xuni.core.view.style;

/**
 * A styleable index and the value used when the attribute is not set.
 */
public class ResourceDefaultValuePair<T> {

    public int resId;
    public T value;
}
