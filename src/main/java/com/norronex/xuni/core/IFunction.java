package com.norronex.xuni.core;

/**
 * A function object: item creators, sort converters, default renderers and the like.
 */
public interface IFunction {

    Object execute(Object... params);
}
