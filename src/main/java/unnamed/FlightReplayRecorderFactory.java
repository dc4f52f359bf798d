/*
 * Function0 that builds the FlightReplayRecorder singleton; INSTANCE is the initializer of the
 * recorder's synchronized lazy, which calls invoke on the first getInstance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FlightReplayRecorderFactory extends Lambda<FlightReplayRecorder> implements Function0<FlightReplayRecorder> {
    public static final FlightReplayRecorderFactory INSTANCE = new FlightReplayRecorderFactory();

    public FlightReplayRecorderFactory() {
        super(0);
    }

    @Override
    public final FlightReplayRecorder invoke() {
        return new FlightReplayRecorder(null);
    }
}
