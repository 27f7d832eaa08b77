package com.norronex.xuni.core.pooling;

/**
 * Makes the objects of an {@link ObjectPool} when it has no free one.
 */
public interface PoolObjectFactory<T extends PoolObject> {

    T createPoolObject();
}
