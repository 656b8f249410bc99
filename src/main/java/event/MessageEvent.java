/*
 * Carries only a string key, and subscribers tell events apart by comparing it.
 */
package event;

/**
 * An event on the bus; key names what happened, e.g. "eventBus.logout".
 */
public class MessageEvent {
    public final String key;

    public MessageEvent(String key) {
        this.key = key;
    }
}
