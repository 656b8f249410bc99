/*
 * Forwards register, unregister, isRegistered and post to EventBus.getDefault(), so code that uses
 * this wrapper and code that uses the default bus directly reach the same subscribers.
 */
package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus, on greenrobot's default EventBus.
 */
public class EventBusManager {
    /**
     * Built eagerly when the class loads, and holds no state of its own.
     */
    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
