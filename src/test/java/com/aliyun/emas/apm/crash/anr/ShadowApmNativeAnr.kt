package com.aliyun.emas.apm.crash.anr

import android.os.Looper
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the native library crashlytics-anr (the ANR signal hook), which does not exist here.
 * Under Robolectric (robolectric.properties lists this shadow) ApmNativeAnr's class set-up counts the
 * library as loaded and its two native methods land here: initSignal installs the hook for a trace
 * file, setAnrTracePath moves it to another. [signalQuit] does what the library does when the
 * process gets SIGQUIT: it tells the Java side, writes the main thread's stack to the trace file
 * and tells that the trace is written.
 */
@Implements(ApmNativeAnr::class)
class ShadowApmNativeAnr {
    companion object {
        /** The trace file that the hook writes to; null until it is installed. */
        @JvmStatic var tracePath: String? = null
            private set

        @JvmStatic @Implementation
        fun __staticInitializer__() {
            ReflectionHelpers.setStaticField(ApmNativeAnr::class.java, "LIB_ANR_LOADED", true)
        }

        @JvmStatic fun signalQuit() {
            val path = checkNotNull(tracePath) { "no ANR hook installed" }
            ReflectionHelpers.callStaticMethod<Any>(ApmNativeAnr::class.java, "onANRSignal")
            File(path).writeText(Looper.getMainLooper().thread.stackTrace.joinToString("\n"))
            ReflectionHelpers.callStaticMethod<Any>(ApmNativeAnr::class.java, "onAnrTraceDumped")
        }
    }

    @Implementation
    protected fun initSignal(path: String, connectSocket: String) {
        tracePath = path
    }

    @Implementation
    protected fun setAnrTracePath(path: String) {
        tracePath = path
    }
}
