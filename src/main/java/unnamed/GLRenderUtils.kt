package unnamed

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * GLES 2 helpers shared by the renderers. Every call needs a current GL context.
 */
object GLRenderUtils {

    /** A direct buffer in native byte order holding [data], positioned at 0. */
    fun createFloatBuffer(data: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(data)
            position(0)
        }

    /** Compiles both shaders and links them; a shader that fails to compile gives id 0. */
    fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource))
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
        GLES20.glLinkProgram(program)
        return program
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /** Uploads [bitmap] as a linear, edge-clamped 2D texture; the texture keeps the bitmap's size. */
    fun bitmapToTexture(bitmap: Bitmap): ARTexture {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return ARTexture(ids[0], bitmap.width, bitmap.height)
    }

    /** Disables the vertex attribute arrays at these locations. */
    fun disableAttribArrays(vararg handles: Int) {
        for (handle in handles) GLES20.glDisableVertexAttribArray(handle)
    }

    /**
     * Ends a draw: disables the attribute arrays of the two attribute locations and unbinds the
     * 2D texture whose sampler sits at [textureHandle].
     */
    fun disableHandles(positionHandle: Int, texCoordHandle: Int, textureHandle: Int) {
        disableAttribArrays(positionHandle, texCoordHandle)
        if (textureHandle >= 0) GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }
}
