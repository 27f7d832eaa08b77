package com.norronex.xuni.core.pooling;

/**
 * An object an {@link ObjectPool} hands out again after it is freed.
 */
public interface PoolObject {

    /**
     * Called when the pool hands the object out.
     */
    void initializePoolObject();

    /**
     * Called when the object goes back to the pool.
     */
    void finalizePoolObject();
}
