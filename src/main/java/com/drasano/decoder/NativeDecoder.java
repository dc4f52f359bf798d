/*
 * Bridges Java to a decoder in the native_decoder library: static methods set up, feed and control
 * the native side, and native code hands each decoded frame back through onYuvCallback to every
 * registered listener. Listeners share one synchronized list, so registration can happen on other
 * threads while callbacks run. The private init is reached only through initHardDecoder or
 * initSoftDecoder.
 */
package com.drasano.decoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeDecoder {
    private static final List<OnYuvCallbackListener> listeners;

    private static native int init(boolean isHard, boolean isFrom4G, int width, int height, byte[] extra, int extraLen, int videoFps);

    public static native int decode(byte[] data, int dataSize, boolean isFrame);

    public static native boolean isInit();

    public static native void resume();

    public static native void pause();

    public static native void flush();

    public static native void destroy();


    static {
        System.loadLibrary("native_decoder");
        listeners = Collections.synchronizedList(new ArrayList<OnYuvCallbackListener>());
    }


    // Called from native code with each decoded frame.
    public static void onYuvCallback(int width, int height, byte[] y, byte[] u, byte[] v) {
        // Loops over a snapshot array so listeners added or removed during a callback do not break
        // iteration.
        for (OnYuvCallbackListener listener : listeners.toArray(new OnYuvCallbackListener[0])) {
            if (listener != null) {
                listener.onYuvCallback(width, height, y, u, v);
            }
        }
    }

    public static int initHardDecoder(boolean isFrom4G, int width, int height, byte[] extraData, int extraLen){
        // Hardware setup passes the frame size and extra data, with the frame rate fixed at 1.
        return init(true, isFrom4G, width, height, extraData, extraLen, 1);
    }

    public static int initSoftDecoder(boolean isFrom4G, int videoFps){
        // Software setup passes zero size and no extra data, only the frame rate.
        return init(false, isFrom4G, 0, 0, null, 0, videoFps);
    }

    public static void setListener(OnYuvCallbackListener listener) {
        // Skips a listener already in the list, so a second registration does not cause a second
        // call per frame.
        if (listeners.contains(listener)){
            return;
        }
        listeners.add(listener);
    }

    public static void removeListener(OnYuvCallbackListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public interface OnYuvCallbackListener {
        void onYuvCallback(int width, int height, byte[] y, byte[] u, byte[] v);
    }
}
