package com.norronex.xuni.core;

/**
 * One entry of an {@link Event}: the handler and the object it was added for.
 */
public class EventHandler {

    private final IEventHandler handler;
    private final Object self;

    public EventHandler(IEventHandler handler, Object self) {
        this.handler = handler;
        this.self = self;
    }

    public IEventHandler getHandler() {
        return handler;
    }

    public Object getSelf() {
        return self;
    }
}
