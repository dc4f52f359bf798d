/*
 * Turns Android Image frames into YuvData buffers. getI420FromImage follows the crop rectangle and
 * the row and pixel strides. For YUV_420_888 it writes the Y, U and V planes one after another
 * into a single array, and for NV21 or YV12 it fills YuvData's separate plane arrays. processImage
 * is a simpler path that copies each YUV_420_888 plane's buffer unchanged and returns null instead
 * of throwing.
 */
package com.drasano.decoder.utils

import android.graphics.ImageFormat
import android.media.Image
import com.zenlenix.log.LogUtil
import com.drasano.data.YuvData

object ImageUtils {

    private fun isImageFormatSupported(image: Image): Boolean {
        when (image.format) {
            ImageFormat.YUV_420_888, ImageFormat.NV21, ImageFormat.YV12 -> return true
        }
        return false
    }

    /*Effects:
     *Converts YUV_420_888 to I420 byte array
     */
    fun getI420FromImage(image: Image): YuvData {
        // Any format other than YUV_420_888, NV21 and YV12 fails here with a RuntimeException that
        // names the format code.
        if (!isImageFormatSupported(image)) {
            throw RuntimeException("can't convert Image to byte array, format " + image.format)
        }
        if (image.format == ImageFormat.YUV_420_888) {
            val crop = image.cropRect
            val format = image.format
            val width = crop.width()
            val height = crop.height()
            val planes = image.planes
            // YUV_420_888 counts 12 bits per pixel, so a 640x480 crop needs 640*480*12/8 = 460800
            // bytes: 307200 for Y and 76800 for each chroma plane.
            val data = ByteArray(width * height * ImageFormat.getBitsPerPixel(format) / 8)
            // A single row buffer sized to the Y row stride is reused for every plane whose
            // samples are not packed.
            val rowData = ByteArray(planes[0].rowStride)
            var channelOffset = 0
            for (i in planes.indices) {
                when (i) {
                    0 -> {
                        channelOffset = 0
                    }

                    1 -> {
                        // I420 order: U starts after the full Y plane and V a quarter plane later,
                        // e.g. at 307200 and 384000 for 640x480.
                        channelOffset = width * height
                    }

                    2 -> {
                        channelOffset = ((width * height * 1.25).toInt())
                    }
                }
                val buffer = planes[i].buffer
                val rowStride = planes[i].rowStride
                val pixelStride = planes[i].pixelStride
                // Chroma planes are halved in both directions, so their width, height and crop
                // origin are shifted right by one.
                val shift = if (i == 0) 0 else 1
                val w = width shr shift
                val h = height shr shift
                // Starts reading at this plane's sample for the crop's top-left corner.
                buffer.position(rowStride * (crop.top shr shift) + pixelStride * (crop.left shr shift))
                for (row in 0 until h) {
                    var length: Int
                    if (pixelStride == 1) {
                        length = w
                        buffer[data, channelOffset, length]
                        channelOffset += length
                    } else {
                        // Interleaved rows are read only up to the last needed sample, e.g. w=320
                        // with pixelStride 2 reads 639 bytes, so no byte after it is requested;
                        // this matters on the final row, where no stride padding may follow.
                        length = (w - 1) * pixelStride + 1
                        buffer[rowData, 0, length]
                        for (col in 0 until w) {
                            data[channelOffset] = rowData[col * pixelStride]
                            channelOffset++
                        }
                    }
                    // Skipping the stride jump after the last row keeps position from going past
                    // the buffer's limit, which ByteBuffer.position rejects with
                    // IllegalArgumentException.
                    if (row < h - 1) {
                        buffer.position(buffer.position() + rowStride - length)
                    }
                }
            }
            return YuvData(data, width, height)
        } else {
            val crop = image.cropRect
            val width = crop.width()
            val height = crop.height()
            val data = YuvData(width, height)
            val planes = image.planes
            val rowData = ByteArray(planes[0].rowStride)
            for (i in planes.indices) {
                val buffer = planes[i].buffer
                val rowStride = planes[i].rowStride
                val pixelStride = planes[i].pixelStride
                val shift = if (i == 0) 0 else 1
                val w = width shr shift
                val h = height shr shift
                buffer.position((rowStride * (crop.top shr shift)) + (pixelStride * (crop.left shr shift)))
                // Each plane writes into its own array, so offset starts again at zero.
                var offset = 0
                for (row in 0 until h) {
                    var length: Int
                    if (pixelStride == 1) {
                        length = w
                        // Plane 0 goes to Y, plane 1 to U and plane 2 to V.
                        buffer[if (i == 0) data.Y else if (i == 1) data.U else data.V, offset, length]
                        offset += length
                    } else {
                        length = (w - 1) * pixelStride + 1
                        buffer[rowData, 0, length]
                        for (col in 0 until w) {
                            if (i == 1) {
                                data.U[offset] = rowData[col * pixelStride]
                            } else {
                                data.V[offset] = rowData[col * pixelStride]
                            }
                            offset += 1
                        }
                    }
                    if (row < h - 1) {
                        buffer.position(buffer.position() + rowStride - length)
                    }
                }
            }
            return data
        }
    }

    /**
     * Copies every remaining byte of each plane, so row padding, the image outside any crop and,
     * for interleaved chroma, the other channel's samples all end up in the arrays; the size comes
     * from image.width and image.height.
     */
    fun processImage(image: Image): YuvData? {
        kotlin.runCatching {
            // 提取YUV数据
            if (image.format == ImageFormat.YUV_420_888) {
                val planes = image.planes

                // Y 平面
                val yBuffer = planes[0].buffer
                val ySize = yBuffer.remaining()
                val yBytes = ByteArray(ySize)
                yBuffer[yBytes]

                // U 平面
                val uBuffer = planes[1].buffer
                val uSize = uBuffer.remaining()
                val uBytes = ByteArray(uSize)
                uBuffer[uBytes]

                // V 平面
                val vBuffer = planes[2].buffer
                val vSize = vBuffer.remaining()
                val vBytes = ByteArray(vSize)
                vBuffer[vBytes]

                // This return leaves processImage itself because runCatching is inline; every
                // other path, failures included, ends at return null.
                return YuvData(image.width, image.height, yBytes, uBytes, vBytes)
            }else {
                LogUtil.error("liveview 不支持的格式: ${image.format}")
            }
        }.onFailure {
            LogUtil.error("liveview 解码失败: $it")
        }
        return null
    }
}
