package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrCodeGenerator {

    /**
     * A black-on-white QR code of [content], [size] pixels square, with [logo] (if any) drawn over
     * its centre at a fifth of the width; the high error correction keeps it readable. Null when
     * the content can't be encoded.
     */
    fun createQrBitmap(content: String, logo: Bitmap?, size: Int = 600): Bitmap? {
        val matrix = try {
            QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE, size, size,
                mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 1)
            )
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        val pixels = IntArray(size * size) { i -> if (matrix[i % size, i / size]) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        if (logo != null) {
            val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val side = size / 5
            val start = (size - side) / 2
            Canvas(result).drawBitmap(logo, null, Rect(start, start, start + side, start + side), null)
            return result
        }
        return bitmap
    }
}
