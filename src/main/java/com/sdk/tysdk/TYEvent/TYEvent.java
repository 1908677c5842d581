package com.sdk.tysdk.TYEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus: post hands an event to every registered subscriber, on the posting thread.
 */
public class TYEvent {

    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final TYEvent DEFAULT = new TYEvent();
    /**
     * A copy-on-write list lets a subscriber unregister inside onEvent without breaking the loop
     * in post, which keeps walking the old snapshot.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static TYEvent getDefault() {
        return DEFAULT;
    }

    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Subscribers run in the order they registered. An exception from one stops the rest and
     * reaches the poster.
     */
    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
