package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Every observer shares one subject. sendEvent also keeps the latest event of each class so that
 * observeSticky can replay it to a late subscriber.
 */
public final class EventBus2 {

    public static final Lazy instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceHolderFactory.INSTANCE);
    public Map eventCache = new ConcurrentHashMap();
    private final List<Stream.Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public static final Companion Companion = new Companion(null);

    public static EventBus2 getInstance() {
        return Companion.getInstance();
    }

    public final void publish(Object o) {
        for (Stream.Subscription subscription : subscriptions) {
            subscription.offer(o);
        }
    }

    public final void sendEvent(Object event) {
        // This is the same lock observeSticky takes. A send cannot change the cached entry while a
        // sticky stream is reading it.
        synchronized (eventCache) {
            // The key is the event's exact runtime class, so each send replaces the earlier event
            // of that class. A subclass event is not replayed to observers of its supertype.
            eventCache.put(event.getClass(), event);
        }
        // The event is cached before it is published, so a sticky stream built after this point
        // replays it.
        publish(event);
    }

    /** Events of the type (subclasses too) published from now on, delivered on the main thread. */
    public final <T> Stream<T> observe(final Class<T> eventType) {
        return new Stream<>(this, eventType, null);
    }

    /** As observe, after first replaying the last event sent of exactly this type. */
    public final <T> Stream<T> observeSticky(final Class<T> eventType) {
        synchronized (this.eventCache) {
            // The cache is read here and again at each subscribe, so a subscriber replays the
            // latest event sent of this type.
            return new Stream<>(this, eventType, eventType.cast(this.eventCache.get(eventType)));
        }
    }

    /** A stream of one event type; each subscribe adds a consumer until its Disposable is disposed. */
    public static final class Stream<T> {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final EventBus2 bus;
        private final Class<T> eventType;
        private final T sticky;

        Stream(EventBus2 bus, Class<T> eventType, T sticky) {
            this.bus = bus;
            this.eventType = eventType;
            this.sticky = sticky;
        }

        public Disposable subscribe(Consumer<T> consumer) {
            Subscription subscription = new Subscription(consumer);
            bus.subscriptions.add(subscription);
            if (sticky != null) {
                Object latest;
                synchronized (bus.eventCache) {
                    latest = bus.eventCache.get(eventType);
                }
                subscription.offer(latest != null ? latest : sticky);
            }
            return subscription;
        }

        final class Subscription implements Disposable {
            private final Consumer<T> consumer;
            private volatile boolean disposed;

            Subscription(Consumer<T> consumer) {
                this.consumer = consumer;
            }

            void offer(Object event) {
                if (!eventType.isInstance(event)) {
                    return;
                }
                T typed = eventType.cast(event);
                mainHandler.post(() -> {
                    if (disposed) {
                        return;
                    }
                    try {
                        consumer.accept(typed);
                    } catch (Throwable e) {
                        // A failing consumer ends its own subscription, as an error ends an Rx chain.
                        Log.e("EventBus2", "Consumer failed; subscription disposed", e);
                        dispose();
                    }
                });
            }

            @Override
            public void dispose() {
                disposed = true;
                bus.subscriptions.remove(this);
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final EventBus2 getInstance() {
            return (EventBus2) EventBus2.getLazyInstance().getValue();
        }

    }

    public static final Lazy getLazyInstance() {
        return instanceHolder;
    }
}
