/*
 * Six constants naming causes of a flush: explicit, timer, session change, persisted events,
 * threshold and eager event.
 */
package unnamed;

public enum FlushTrigger {

    EXPLICIT,

    TIMER,

    SESSION_CHANGE,

    PERSISTED_EVENTS,

    EVENT_THRESHOLD,

    EAGER_FLUSHING_EVENT
}
