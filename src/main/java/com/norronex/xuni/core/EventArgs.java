package com.norronex.xuni.core;

/**
 * Base class for event arguments; {@link #empty} is passed when an event carries no data.
 */
public class EventArgs {

    public static final EventArgs empty = new EventArgs();
}
