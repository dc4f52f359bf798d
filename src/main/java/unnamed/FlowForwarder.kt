package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every emitted value to [stage], running the emission in [pipeline]
 * without dispatching.
 */
class FlowForwarder(
    stage: FlowCollector<Any?>,
    private val pipeline: CoroutineContext
) : FlowCollector<Any?> {

    /**
     * Counted once at construction so each emit reuses the count instead of scanning the pipeline
     * context again.
     */
    private val state = ThreadContextUtils.countThreadElements(pipeline)
    private val collector: suspend (Any?) -> Unit = { stage.emit(it) }

    override suspend fun emit(element: Any?) {
        // Runs the emission in pipeline on the caller's thread, with no dispatch.
        return UndispatchedContextUtils.runInContext(pipeline, element, state, collector)
    }

}
