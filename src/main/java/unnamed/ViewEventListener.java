/*
 * Callback interface that takes a view and an event; onEvent returns a boolean. Each of the seven
 * nested kinds is an empty abstract subclass of Event.
 */
package unnamed;

import android.view.View;

public interface ViewEventListener {
    boolean onEvent(View v, Event e);

    abstract static class Event {
    }

    abstract static class FlingEvent extends Event {
    }

    abstract static class SwipeEvent extends Event {
    }

    abstract static class DragEvent2 extends Event {
    }

    abstract static class LongPressEvent extends Event {
    }

    abstract static class PinchEvent extends Event {
    }

    abstract static class ScrollEvent extends Event {
    }

    abstract static class TapEvent extends Event {
    }
}
