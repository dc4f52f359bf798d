package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** Ids of camera requests: 1 up to Short.MAX_VALUE, then again from 1. */
object RequestIdGenerator {
    private val counter = AtomicInteger(0)

    @JvmStatic fun nextId(): Short =
        counter.updateAndGet { if (it >= Short.MAX_VALUE) 1 else it + 1 }.toShort()
}
