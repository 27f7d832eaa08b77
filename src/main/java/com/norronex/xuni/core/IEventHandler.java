package com.norronex.xuni.core;

/**
 * A handler attached to an {@link Event}: called with the sender and the event arguments.
 */
public interface IEventHandler {

    void call(Object sender, Object args);
}
