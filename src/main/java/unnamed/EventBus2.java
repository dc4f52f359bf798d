package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.Lazy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Every observer shares one subject. sendEvent also keeps the latest event of each class so that
 * observeSticky can replay it to a late subscriber.
 */
public final class EventBus2 {

    public final o66 subject;
    public static final Lazy instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceHolderFactory.INSTANCE);
    public Map eventCache = new ConcurrentHashMap();

    public static final Companion Companion = new Companion(null);

    public EventBus2() {

        o66 serializedSubject = mv4.C().A();
        Intrinsics.checkNotNullExpressionValue(serializedSubject, "toSerialized(...)");
        this.subject = serializedSubject;
    }


    public final void publish(Object o) {
        Intrinsics.checkNotNullParameter(o, "o");
        subject.b(o);
    }
    public final void sendEvent(Object event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // This is the same lock observeSticky takes. A send cannot change the cached entry while a
        // sticky stream is reading it and building its chain.
        synchronized (eventCache) {
            // The key is the event's exact runtime class, so each send replaces the earlier event
            // of that class. A subclass event is not replayed to observers of its supertype.
            eventCache.put(event.getClass(), event);
        }
        // The event is cached before it is published, so a sticky stream built after this point
        // replays it.
        publish(event);
    }


    public final bc4 observe(final Class eventType) {
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        bc4 observable = subject.u(eventType)
                .z(fj5.b())
                .y(fj5.b())
                .s(xa.d());
        Intrinsics.checkNotNullExpressionValue(observable, "observeOn(...)");
        return observable;
    }


    public final bc4 observeSticky(final Class eventType) {
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        bc4 observableResult;
        synchronized (this.eventCache) {
            bc4 typed = this.subject.u(eventType);
            Intrinsics.checkNotNullExpressionValue(typed, "ofType(...)");
            // The cache is read only once, here. Events sent later reach this observer only
            // through the live subject.
            Object stickyEvent = this.eventCache.get(eventType);

            if (stickyEvent != null) {
                // Replay the last cached event of this type before the live ones
                bc4 prepended = typed
                        .r(bc4.e(dc -> EventBus2.observeSticky$lambda$1$lambda$0(eventType, stickyEvent, dc)));
                observableResult = prepended
                        .y(fj5.b())
                        .s(xa.d());
                Intrinsics.checkNotNull(observableResult);
            } else {
                bc4 obs = typed
                        .y(fj5.b())
                        .s(xa.d());
                Intrinsics.checkNotNull(obs);
                observableResult = obs;
            }
        }
        return observableResult;

    }

    public static final void observeSticky$lambda$1$lambda$0(Class eventType, Object stickyEvent, dc4 emitter) {
        Intrinsics.checkNotNullParameter(eventType, "$eventType");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // The cache key is the event's own class, so this cast matches the requested type.
        Object castEvent = eventType.cast(stickyEvent);
        if (castEvent != null) {
            emitter.b(castEvent);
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

    /** The shared bus, as Kotlin callers reach it. */
    public static EventBus2 getInstance() {
        return Companion.getInstance();
    }

    public static final Lazy getLazyInstance() {
        return instanceHolder;
    }
}
