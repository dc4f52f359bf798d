/*
 * Encodes the text at the H error-correction level with a one-module margin into a square pixel
 * grid, copies it into a mutable bitmap and, given an icon, draws it scaled over the centre. Any
 * exception thrown on the way, from encoding or drawing, becomes a null result.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** QR codes as bitmaps, with an optional icon in the middle. */
object QrCodeUtil {
    /** Null when the text can't be encoded. */
    fun createQrCode(text: String, icon: Bitmap?, size: Int = 512): Bitmap? = runCatching {
        val hints = mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        // Bitmap.createBitmap from an int array gives an immutable bitmap, and Canvas throws on
        // one, so the mutable copy is needed before the icon is drawn.
        val bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
        if (icon != null) {
            // With size 512, the icon side is 102 and left is 205, so the icon fills 205..307 on
            // both axes.
            val side = size / 5
            val left = (size - side) / 2
            Canvas(bitmap).drawBitmap(icon, null, Rect(left, left, left + side, left + side), null)
        }
        bitmap
    }.getOrNull()
}
