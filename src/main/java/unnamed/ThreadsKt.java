package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kotlin.concurrent.thread in the form the decompiled callers use: the default-argument bridge,
 * where bit 0 of mask defaults start to true, bit 1 isDaemon to false, bit 2 the class loader to
 * null, bit 3 the name to null and bit 4 the priority to -1.
 */
public final class ThreadsKt {
    private ThreadsKt() {
    }

    @SuppressWarnings("unchecked")
    public static Thread thread$default(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name,
                                        int priority, Function0 block, int mask, Object marker) {
        return kotlin.concurrent.ThreadsKt.thread(
                (mask & 1) != 0 || start,
                (mask & 2) == 0 && isDaemon,
                (mask & 4) != 0 ? null : contextClassLoader,
                (mask & 8) != 0 ? null : name,
                (mask & 16) != 0 ? -1 : priority,
                (Function0<Unit>) block);
    }
}
