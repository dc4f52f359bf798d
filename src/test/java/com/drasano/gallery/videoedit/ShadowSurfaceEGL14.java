/*
 * Each EGL window surface gets a handle of its own, and the Android Surface it was made on is
 * remembered. A swap on that surface passes the Surface to ShadowSurfaceCodec.frame, which queues
 * one blank frame only if the Surface came from an encoder's createInputSurface.
 */
package com.drasano.gallery.videoedit;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The EGL side of {@link ShadowSurfaceCodec}: window surfaces made on an encoder's Surface, and their swaps. */
@Implements(EGL14.class)
public class ShadowSurfaceEGL14 extends ShadowEGL14 {
    /**
     * Each new surface takes the next handle above 1000, so no two surfaces made here share one.
     */
    private static final AtomicLong handles = new AtomicLong(1000);
    private static final Map<EGLSurface, Surface> windows = new ConcurrentHashMap<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object win, int[] attribs, int offset) {
        EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class, ClassParameter.from(long.class, handles.incrementAndGet()));
        // Only a Surface window is recorded; any other window object gets a handle whose swaps
        // hand on no frame.
        if (win instanceof Surface) windows.put(surface, (Surface) win);
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Surface win = windows.get(surface);
        if (win != null) ShadowSurfaceCodec.frame(win);
        // A swap reports success whether or not a frame was queued.
        return true;
    }
}
