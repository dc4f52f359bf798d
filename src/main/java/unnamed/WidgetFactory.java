/*
 * Builds a TimelineWidget from the given context, timeline view and time update listener.
 */
package unnamed;

import android.content.Context;

public abstract class WidgetFactory {
    public static Widget create(Context context, TimelineView timelineView, TimeUpdateListener timeUpdateListener, Dispatcher2 timelineReceiver) {
        return new TimelineWidget(context, timelineView, timeUpdateListener);
    }
}
