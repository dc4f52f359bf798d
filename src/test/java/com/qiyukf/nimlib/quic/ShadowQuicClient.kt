package com.qiyukf.nimlib.quic

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the native library quicclient-jni (a QUIC transport), which does not exist here.
 * Under Robolectric (robolectric.properties lists this shadow) QuicClient's class set-up counts the
 * library as loaded and its six native methods land here: create hands out a handle, destroy frees
 * it. There is no QUIC stack, so a connect fails its handshake (the sink hears FAIL, connect returns
 * -1), sends are dropped and the statistics are all zero.
 */
@Implements(QuicClient::class)
class ShadowQuicClient {
    companion object {
        private var nextHandle = 1L
        private val sinks = HashMap<Long, QuicSink>()

        @JvmStatic @Implementation
        fun __staticInitializer__() {
            ReflectionHelpers.setStaticField(QuicClient::class.java, "libraryLoaded", true)
        }
    }

    @Implementation
    protected fun nativeCreate(sink: QuicSink, j: Long, j2: Long, i: Int, i2: Int, i3: Int): Long = synchronized(sinks) {
        val handle = nextHandle++
        sinks[handle] = sink
        handle
    }

    @Implementation
    protected fun nativeConnect(handle: Long, address: String, data: ByteArray?): Int {
        val sink = synchronized(sinks) { sinks[handle] } ?: return -1
        sink.onStateChanged(QuicHskStatus.FAIL.value)
        return -1
    }

    @Implementation
    protected fun nativeSend(handle: Long, i: Int, data: ByteArray?) {}

    @Implementation
    protected fun nativeClose(handle: Long, i: Int) {}

    @Implementation
    protected fun nativeGetQuicStats(handle: Long): QuicStats = QuicStats(0, 0, 0, 0, 0)

    @Implementation
    protected fun nativeDestroy(handle: Long) {
        synchronized(sinks) { sinks.remove(handle) }
    }
}
