package com.drasano.decoder

import android.util.Log
import java.util.Collections
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the native library native_decoder (the soft decoder), which does not exist here.
 * Under Robolectric (robolectric.properties lists this shadow) NativeDecoder's class set-up runs
 * without System.loadLibrary and its seven native methods land here: the stand-in keeps the
 * decoder's state (initialised, which codec, paused) and takes each unit that it is handed while
 * initialised and not paused; it draws no pictures, so no YUV frame comes back to the listeners.
 */
@Implements(NativeDecoder::class)
class ShadowNativeDecoder {
    companion object {
        private const val TAG = "StubNativeDecoder"
        private var init = false
        private var paused = false
        /** The units taken since the last init. */
        @JvmStatic var decoded = 0
            private set

        @JvmStatic @Implementation
        fun __staticInitializer__() {
            ReflectionHelpers.setStaticField(NativeDecoder::class.java, "listeners",
                Collections.synchronizedList(ArrayList<NativeDecoder.OnYuvCallbackListener>()))
        }

        @JvmStatic @Implementation
        fun init(isHard: Boolean, isFrom4G: Boolean, width: Int, height: Int, extra: ByteArray?, extraLen: Int, videoFps: Int): Int {
            Log.i(TAG, "init hard=$isHard h265=$isFrom4G ${width}x$height threads/fps=$videoFps")
            init = true
            paused = false
            decoded = 0
            return 0
        }

        @JvmStatic @Implementation
        fun decode(data: ByteArray, dataSize: Int, isFrame: Boolean): Int {
            if (!init || paused) return -1
            decoded++
            return 0
        }

        @JvmStatic @Implementation
        fun isInit(): Boolean = init

        @JvmStatic @Implementation
        fun resume() { paused = false }

        @JvmStatic @Implementation
        fun pause() { paused = true }

        @JvmStatic @Implementation
        fun flush() {}

        @JvmStatic @Implementation
        fun destroy() {
            if (init) Log.i(TAG, "destroy after $decoded units")
            init = false
        }
    }
}
