package com.drasano.render.opengl;

import android.opengl.GLES20;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

/**
 * The GPU's side of {@link ShadowGLThread}'s draws (a Robolectric shadow over Robolectric's GLES20
 * shadow, listed in robolectric.properties): draws nothing, but keeps the float vertex arrays that
 * each glDrawArrays would have drawn (in the order they were pointed at) with the 2D texture bound,
 * so a test sees where a renderer placed its quads.
 */
@Implements(GLES20.class)
public class ShadowDrawGLES20 extends ShadowGLES20 {
    /** One draw: the bound 2D texture and its vertex arrays. */
    public static final class Draw {
        public final int texture;
        public final List<float[]> arrays;

        Draw(int texture, List<float[]> arrays) {
            this.texture = texture;
            this.arrays = arrays;
        }
    }

    private static final List<Draw> draws = new ArrayList<>();
    private static List<float[]> pending = new ArrayList<>();
    private static int texture2d;

    @Implementation
    protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
        if (ptr instanceof FloatBuffer) {
            FloatBuffer b = ((FloatBuffer) ptr).duplicate();
            float[] a = new float[b.remaining()];
            b.get(a);
            pending.add(a);
        }
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        if (target == GLES20.GL_TEXTURE_2D) texture2d = texture;
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        synchronized (draws) {
            draws.add(new Draw(texture2d, pending));
        }
        pending = new ArrayList<>();
    }

    @Resetter
    public static void reset() {
        synchronized (draws) {
            draws.clear();
        }
    }

    /** The draws so far (a copy). */
    public static List<Draw> draws() {
        synchronized (draws) {
            return new ArrayList<>(draws);
        }
    }
}
