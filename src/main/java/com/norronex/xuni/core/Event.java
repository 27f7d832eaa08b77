package com.norronex.xuni.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 <p>An event to which event handlers can be attached. To define an event:<br/></p>
 <pre><code>
 public class MyClass {
 private Event myEvent = new Event();
 }
 </code></pre>
 */
public class Event {

    /**
     * Handlers run in the order added; adding the same pair twice makes it run twice.
     */
    private List<EventHandler> handlers = new ArrayList<EventHandler>();

    /**
     * Adds an handler function to this event.
     *
     * @param value the handler function
     * @param self  the object used as 'this' inside the handler function
     */
    public synchronized void addHandler(IEventHandler value, Object self) {
        this.handlers.add(new EventHandler(value, self));
    }

    /**
     * Removes an handler function from this event.
     *
     * @param value the handler function
     * @param self  the object used as 'this' inside the handler function
     */
    public synchronized void removeHandler(IEventHandler value, Object self) {
        // Removes every entry whose handler and self both equal the given ones.
        Iterator<EventHandler> it = this.handlers.iterator();
        while (it.hasNext()) {
            EventHandler h = it.next();
            if (h.getHandler().equals(value) && (h.getSelf() == null ? self == null : h.getSelf().equals(self)))
                it.remove();
        }
    }

    /**
     * Removes all handler functions from this event.
     */
    public synchronized void removeAllHandlers() {
        this.handlers.clear();
    }

    /**
     * Raises the event (calls all handler functions) passing the given parameters.
     *
     * @param sender the first parameter to be passed to listeners
     * @param args   indicates event arguments
     */
    public synchronized void raise(Object sender, Object args) {
        // Runs under this event's lock, so a handler must not add or remove handlers of this event
        // while it is raised; self is not passed to handlers.
        if (this.handlers != null && this.handlers.size() > 0) {
            for (EventHandler h : this.handlers) {
                h.getHandler().call(sender, args);
            }
        }
    }

    /**
     * Returns true if this event has handlers attached.
     *
     * @return true if this event has handlers attached
     */
    public synchronized boolean hasHandlers() {
        return this.handlers.size() > 0;
    }

}
