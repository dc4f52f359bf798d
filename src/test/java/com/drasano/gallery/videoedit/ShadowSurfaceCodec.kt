package com.drasano.gallery.videoedit

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowSurface
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the link that the phone's GPU makes between an encoder and the frames drawn for it,
 * which Robolectric's MediaCodec and EGL shadows leave out (robolectric.properties lists both
 * shadows): [createInputSurface] gives an encoder its input Surface, a window surface that EGL
 * makes on that Surface is tied to the encoder, and each eglSwapBuffers on it hands the encoder one
 * frame of the size it was configured with; [signalEndOfInputStream] hands it the end of the
 * stream. There is no GPU here, so a frame's bytes are blank: what the GL calls drew is not kept.
 * The other way, a decoder configured with a SurfaceTexture's Surface: each output buffer released
 * to be rendered tells that SurfaceTexture a frame is available (its frame listener), as the
 * phone's buffer queue does.
 */
@Implements(MediaCodec::class)
class ShadowSurfaceCodec : ShadowMediaCodec() {
    @RealObject
    private lateinit var codec: MediaCodec

    @Implementation
    fun createInputSurface(): Surface = Surface(SurfaceTexture(0)).also { encoders[it] = codec }

    private var output: Surface? = null

    @Implementation(minSdk = 27)
    override fun native_configure(keys: Array<String>?, values: Array<Any>?, surface: Surface?, crypto: MediaCrypto?,
                                  @ClassName("android.os.IHwBinder") descramblerBinder: Any?, flags: Int) {
        output = surface
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags)
    }

    @Implementation
    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        super.releaseOutputBuffer(index, render)
        // (Robolectric's native graphics mode keeps no texture on its surfaces.)
        val texture = output?.let { Shadow.extract<Any>(it) as? ShadowSurface }?.surfaceTexture ?: return
        if (render) ReflectionHelpers.callStaticMethod<Unit>(SurfaceTexture::class.java, "postEventFromNative",
            ClassParameter.from(WeakReference::class.java, WeakReference(texture)))
    }

    @Implementation
    fun signalEndOfInputStream() = queue(codec, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)

    companion object {
        private val encoders = ConcurrentHashMap<Surface, MediaCodec>()

        @JvmStatic
        fun frame(surface: Surface) {
            val codec = encoders[surface] ?: return
            val format = codec.inputFormat
            queue(codec, format.getInteger(MediaFormat.KEY_WIDTH) * format.getInteger(MediaFormat.KEY_HEIGHT) * 3 / 2, 0)
        }

        private fun queue(codec: MediaCodec, size: Int, flags: Int) {
            val index = codec.dequeueInputBuffer(-1)
            codec.getInputBuffer(index)!!.put(ByteArray(size))
            codec.queueInputBuffer(index, 0, size, 0, flags)
        }
    }
}
