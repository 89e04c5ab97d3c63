/*
 * Pairs each lifecycle event kind with a Class stored beside it and exposes one shared constant
 * per kind, each named after its enum value. Instances are immutable value objects. Equality and
 * hashing use both the kind and the class, so a separately built instance with the same pair
 * equals the constant and finds the same map entry. toString shows both fields for logging.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public final class LifecycleEvent {
    /**
     * ALL stores the enum's own class as its paired type, unlike every other constant.
     */
    public static final LifecycleEvent ALL = new LifecycleEvent(LifecycleEvent.EventType.ALL, EventType.class);
    public static final LifecycleEvent CREATE = new LifecycleEvent(LifecycleEvent.EventType.CREATE, Bundle.class);
    public static final LifecycleEvent CREATE_PERSISTABLE = new LifecycleEvent(LifecycleEvent.EventType.CREATE_PERSISTABLE, PersistableBundleHolder.class);
    /**
     * Object.class is paired with each kind that carries no specific argument type.
     */
    public static final LifecycleEvent START = new LifecycleEvent(LifecycleEvent.EventType.START, Object.class);
    public static final LifecycleEvent POST_CREATE = new LifecycleEvent(LifecycleEvent.EventType.POST_CREATE, Bundle.class);
    public static final LifecycleEvent POST_CREATE_PERSISTABLE = new LifecycleEvent(LifecycleEvent.EventType.POST_CREATE_PERSISTABLE, PersistableBundleHolder.class);
    public static final LifecycleEvent RESUME = new LifecycleEvent(LifecycleEvent.EventType.RESUME, Object.class);
    public static final LifecycleEvent PAUSE = new LifecycleEvent(LifecycleEvent.EventType.PAUSE, Object.class);
    public static final LifecycleEvent STOP = new LifecycleEvent(LifecycleEvent.EventType.STOP, Object.class);
    public static final LifecycleEvent DESTROY = new LifecycleEvent(LifecycleEvent.EventType.DESTROY, Object.class);
    public static final LifecycleEvent SAVE_INSTANCE_STATE = new LifecycleEvent(LifecycleEvent.EventType.SAVE_INSTANCE_STATE, Bundle.class);
    public static final LifecycleEvent SAVE_INSTANCE_STATE_PERSISTABLE = new LifecycleEvent(LifecycleEvent.EventType.SAVE_INSTANCE_STATE_PERSISTABLE, PersistableBundleHolder.class);
    public static final LifecycleEvent CONFIGURATION_CHANGED = new LifecycleEvent(LifecycleEvent.EventType.CONFIGURATION_CHANGED, Configuration.class);
    public static final LifecycleEvent ACTIVITY_RESULT = new LifecycleEvent(LifecycleEvent.EventType.ACTIVITY_RESULT, ActivityResultCallback.class);
    public static final LifecycleEvent REQUEST_PERMISSIONS_RESULT = new LifecycleEvent(LifecycleEvent.EventType.REQUEST_PERMISSIONS_RESULT, PermissionsResultCallback.class);
    public static final LifecycleEvent RESTART = new LifecycleEvent(LifecycleEvent.EventType.RESTART, Object.class);
    public static final LifecycleEvent RESTORE_INSTANCE_STATE = new LifecycleEvent(LifecycleEvent.EventType.RESTORE_INSTANCE_STATE, Bundle.class);
    public static final LifecycleEvent RESTORE_INSTANCE_STATE_PERSISTABLE = new LifecycleEvent(LifecycleEvent.EventType.RESTORE_INSTANCE_STATE_PERSISTABLE, PersistableBundleHolder.class);
    public static final LifecycleEvent NEW_INTENT = new LifecycleEvent(LifecycleEvent.EventType.NEW_INTENT, Intent.class);
    public static final LifecycleEvent BACK_PRESSED = new LifecycleEvent(LifecycleEvent.EventType.BACK_PRESSED, Object.class);
    public static final LifecycleEvent ATTACHED_TO_WINDOW = new LifecycleEvent(LifecycleEvent.EventType.ATTACHED_TO_WINDOW, Object.class);
    public static final LifecycleEvent DETACHED_FROM_WINDOW = new LifecycleEvent(LifecycleEvent.EventType.DETACHED_FROM_WINDOW, Object.class);
    public static final LifecycleEvent ATTACH = new LifecycleEvent(LifecycleEvent.EventType.ATTACH, Context.class);
    public static final LifecycleEvent CREATE_VIEW = new LifecycleEvent(LifecycleEvent.EventType.CREATE_VIEW, Bundle.class);
    public static final LifecycleEvent VIEW_CREATED = new LifecycleEvent(LifecycleEvent.EventType.VIEW_CREATED, ViewCreatedCallback.class);
    public static final LifecycleEvent ACTIVITY_CREATED = new LifecycleEvent(LifecycleEvent.EventType.ACTIVITY_CREATED, Bundle.class);
    public static final LifecycleEvent VIEW_STATE_RESTORED = new LifecycleEvent(LifecycleEvent.EventType.VIEW_STATE_RESTORED, Bundle.class);
    public static final LifecycleEvent DESTROY_VIEW = new LifecycleEvent(LifecycleEvent.EventType.DESTROY_VIEW, Object.class);
    public static final LifecycleEvent DETACH = new LifecycleEvent(LifecycleEvent.EventType.DETACH, Object.class);
    /**
     * Never null in the shown constants; equals compares it by identity, which is enough for enum
     * values.
     */
    public final EventType eventType;
    /**
     * Must be non-null, because both equals and hashCode call methods on it.
     */
    public final Class callbackType;

    public EventType getEventType() {
        return this.eventType;
    }

    /**
     * The constructor is public and validates nothing, so callers can create pairs outside the
     * constants, such as CREATE with Object.class, and these will not equal CREATE.
     */
    public LifecycleEvent(EventType eventType, Class callbackArgumentType) {
        this.eventType = eventType;
        this.callbackType = callbackArgumentType;
    }

    /**
     * Uses an exact class match rather than instanceof, so only LifecycleEvent objects can compare
     * equal.
     */
    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        } else if (anObject != null && LifecycleEvent.class == anObject.getClass()) {
            LifecycleEvent event = (LifecycleEvent)anObject;
            // The kind is checked first by reference, and the class equality runs only when the
            // kinds match.
            return this.eventType != event.eventType ? false : this.callbackType.equals(event.callbackType);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines both fields the same way equals compares them, so equal events always hash
        // alike; for example, two instances of (CREATE, Bundle.class) give the same value within
        // one run.
        return this.eventType.hashCode() * 31 + this.callbackType.hashCode();
    }

    @Override
    public String toString() {
        return "Event{eventType=" + this.eventType + ", callbackType=" + this.callbackType + '}';
    }

    /**
     * Each enum value has exactly one matching LifecycleEvent constant above, with the same name;
     * a new value needs its own constant added there.
     */
    public enum EventType {
        ALL,
        CREATE,
        START,
        RESUME,
        PAUSE,
        STOP,
        DESTROY,
        SAVE_INSTANCE_STATE,
        CONFIGURATION_CHANGED,
        ACTIVITY_RESULT,
        REQUEST_PERMISSIONS_RESULT,
        CREATE_PERSISTABLE,
        POST_CREATE,
        POST_CREATE_PERSISTABLE,
        RESTART,
        SAVE_INSTANCE_STATE_PERSISTABLE,
        RESTORE_INSTANCE_STATE,
        RESTORE_INSTANCE_STATE_PERSISTABLE,
        NEW_INTENT,
        BACK_PRESSED,
        ATTACHED_TO_WINDOW,
        DETACHED_FROM_WINDOW,
        ATTACH,
        CREATE_VIEW,
        VIEW_CREATED,
        ACTIVITY_CREATED,
        VIEW_STATE_RESTORED,
        DESTROY_VIEW,
        DETACH
    }
}
