package com.norronex.xuni.core.pooling;

/**
 * A pool of reusable objects. newObject hands out a freed object, or a new one from the factory
 * when none is free; freeObject takes an object back, keeping at most MAX_FREE_OBJECT_INDEX of
 * them.
 */
public class ObjectPool<T extends PoolObject> {

    /**
     * How many freed objects the pool keeps: the size it was made for.
     */
    public final int MAX_FREE_OBJECT_INDEX;

    private final PoolObjectFactory<T> factory;
    private final Object[] freeObjects;
    private int freeCount = 0;

    public ObjectPool(PoolObjectFactory<T> factory, int maxFreeObjects) {
        this.factory = factory;
        this.MAX_FREE_OBJECT_INDEX = Math.max(0, maxFreeObjects);
        this.freeObjects = new Object[this.MAX_FREE_OBJECT_INDEX];
    }

    @SuppressWarnings("unchecked")
    public synchronized T newObject() {
        T object;
        if (freeCount == 0) {
            object = factory.createPoolObject();
        } else {
            object = (T) freeObjects[--freeCount];
            freeObjects[freeCount] = null;
        }
        object.initializePoolObject();
        return object;
    }

    public synchronized void freeObject(T object) {
        if (object == null)
            return;
        object.finalizePoolObject();
        if (freeCount < freeObjects.length)
            freeObjects[freeCount++] = object;
    }
}
