/*
 * Wraps a native QUIC client loaded through JNI. initialize creates the native object and stores
 * its handle; connect, send, close and getQuicStats forward to it, and cleanUp destroys it. A
 * handle of 0 means there is no native object. Every forwarding method checks for it, so calls
 * made before initialize or after cleanUp do nothing, return -1 or return null.
 */
package com.qiyukf.nimlib.quic;

import com.qiyukf.nimlib.log.core.util.Logger2;

public class QuicClient {
    private static final String TAG = "QuicClient";
    /**
     * Stays false if the library fails to load, in which case calling any native method throws
     * UnsatisfiedLinkError.
     */
    private static boolean libraryLoaded = false;
    private long nativeHandle;

    static {
        try {
            System.loadLibrary("quicclient-jni");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libraryLoaded = false;
        }
    }

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    private native void nativeClose(long handle, int i);

    private native int nativeConnect(long handle, String address, byte[] data);

    private native long nativeCreate(QuicSink quicSink, long j, long j2, int i, int i2, int i3);

    private native void nativeDestroy(long handle);

    private native QuicStats nativeGetQuicStats(long handle);

    private native void nativeSend(long handle, int i, byte[] data);

    public void cleanUp() {
        if (this.nativeHandle != 0) {
            nativeDestroy(this.nativeHandle);
            // Resetting the handle to 0 makes a second cleanUp, including the one from finalize,
            // skip nativeDestroy.
            this.nativeHandle = 0;
        }
    }

    public void close(int i) {
        if (this.nativeHandle != 0) {
            nativeClose(this.nativeHandle, i);
        }
    }

    public int connect(String address, byte[] data) {
        return this.nativeHandle == 0 ? -1 : nativeConnect(this.nativeHandle, address, data);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            cleanUp();
        } finally {
            super.finalize();
        }
    }

    public QuicStats getQuicStats() {
        if (this.nativeHandle == 0) {
            return null;
        }
        return nativeGetQuicStats(this.nativeHandle);
    }

    public boolean initialize(QuicSink quicSink, long j, long j2, int i, int i2, int i3) {
        Logger2.d(TAG, String.format("initialize %s %s %s %s %s", Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)));
        this.nativeHandle = nativeCreate(quicSink, j, j2, i, i2, i3);
        // Returns false when native creation yields a 0 handle.
        return this.nativeHandle != 0;
    }

    public void send(int i, byte[] data) {
        if (this.nativeHandle != 0) {
            nativeSend(this.nativeHandle, i, data);
        }
    }
}
