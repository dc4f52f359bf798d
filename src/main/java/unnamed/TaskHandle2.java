/*
 * Task handle that also collects flow values, and adds acceptance checks, state and cancellation.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

public interface TaskHandle2 extends TaskHandle, FlowCollector {
    boolean accepts(Object obj);

    TaskState getState();

    void cancel();
}
