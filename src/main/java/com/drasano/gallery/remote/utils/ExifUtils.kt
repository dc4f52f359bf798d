package com.drasano.gallery.remote.utils

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Reads and writes the photo fields of EXIF text: rationals such as "28/10" or "0.001", pixel
 * counts such as "4000 pixels", GPS degrees, minutes and seconds, and the media type that the
 * camera stores as a decimal number in the maker note.
 */
object ExifUtils {

    /** Shutter time for display: "1/1000" below a second, whole or decimal seconds above. */
    fun getSsString(num: Int, den: Int): String {
        if (den == 0) return ""
        if (num >= den) {
            val seconds = num.toDouble() / den
            return if (seconds % 1.0 == 0.0) "${seconds.toInt()}" else String.format(Locale.US, "%.1f", seconds)
        }
        if (num == 0) return "0"
        return "1/${(den.toDouble() / num).roundToInt()}"
    }

    /** EXIF "yyyy:MM:dd HH:mm:ss" as "yyyy-MM-dd HH:mm:ss"; throws on other text. */
    fun convertDateFormat(exifDate: String): String {
        val date = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(exifDate.trim())
            ?: throw IllegalArgumentException(exifDate)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
    }

    /**
     * The reverse of convertDateFormat: the stored "yyyy-MM-dd HH:mm:ss" text, or the drone's "yyyyMMddHHmmss" that
     * a downloaded file keeps (MediaFileUtils.remoteFileAttrToLocalFile), back as EXIF date text.
     */
    fun convertDateFormat1(storedDate: String): String {
        val pattern = if (storedDate.trim().all { it.isDigit() }) "yyyyMMddHHmmss" else "yyyy-MM-dd HH:mm:ss"
        val date = SimpleDateFormat(pattern, Locale.US).parse(storedDate.trim())
            ?: throw IllegalArgumentException(storedDate)
        return SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(date)
    }

    /** A decimal as numerator and denominator, up to three decimal places: 2.8 gives [14, 5]. */
    fun toFraction(value: Double): IntArray {
        var den = 1
        while (den < 1000 && abs(value * den - (value * den).roundToInt()) > 1e-6) den *= 10
        val num = (value * den).roundToInt()
        val g = gcd(abs(num), den).coerceAtLeast(1)
        return intArrayOf(num / g, den / g)
    }

    /** An exposure time ("1/1000", "0.001" or "2") as numerator and denominator. */
    fun handleShutterNumDen(shutter: String?): IntArray {
        val text = shutter?.trim()?.substringBefore(' ') ?: return IntArray(0)
        if (text.contains('/')) {
            val parts = text.split('/')
            return intArrayOf(parts[0].toDouble().roundToInt(), parts[1].toDouble().roundToInt())
        }
        val seconds = text.toDouble()
        if (seconds <= 0.0) return IntArray(0)
        return if (seconds >= 1.0) toFraction(seconds) else intArrayOf(1, (1 / seconds).roundToInt())
    }

    /** Degrees, minutes and seconds as decimal degrees. */
    fun handleLatLng(degrees: Int, minutes: Int, seconds: Float): Double =
        degrees + minutes / 60.0 + seconds / 3600.0

    /** "22° 30' 15.5\"" as [22, 30, 15.5]; null when the text is not of that form. */
    fun handleLatLngDMS(dms: String?): FloatArray? {
        val numbers = dms?.let { Regex("-?\\d+(\\.\\d+)?").findAll(it).map { m -> m.value.toFloat() }.toList() }
        if (numbers == null || numbers.size < 3) return null
        return floatArrayOf(numbers[0], numbers[1], numbers[2])
    }

    fun handleIso(iso: String?): Int? = iso?.trim()?.split(',', ' ')?.firstOrNull()?.toIntOrNull()

    /** Exposure bias as a decimal text ("-1/3" gives "-0.33"). */
    fun handleEv(ev: String?): String = rationalText(ev?.substringBefore(' '))

    /** F-number as a decimal text ("28/10" or "f/2.8" gives "2.8"). */
    fun handleFnumber(fNumber: String?): String = rationalText(fNumber?.removePrefix("f/")?.removePrefix("F"))

    /** "4000 pixels" or "4000" as 4000; 0 when there is no number. */
    fun handlePixels(pixels: String?): Int = pixels?.trim()?.substringBefore(' ')?.toIntOrNull() ?: 0

    /** GPS altitude in metres ("1234/10", "123.4" or "123.4 metres" gives 123.4); null when absent. */
    fun handleAltitude2(altitude: String?): Double? = altitude?.let { rationalText(it.trim().substringBefore(' ')).toDoubleOrNull() }

    fun handleFrameRate(rate: String?): Double = rate?.let { rationalText(it).toDoubleOrNull() } ?: 0.0

    /** The media type number of the maker note, or def when the note holds none. */
    fun convertMaker(makerNote: String?, def: Int): Int = makerNote?.trim()?.toIntOrNull() ?: def

    /** A duration ("83", "83 seconds" or "00:01:23") in whole seconds; 0 when unknown. */
    fun convertDuration(duration: String?): Int {
        val text = duration?.trim() ?: return 0
        if (text.contains(':')) return text.split(':').fold(0) { acc, part -> acc * 60 + (part.toDoubleOrNull()?.toInt() ?: 0) }
        return text.substringBefore(' ').toDoubleOrNull()?.toInt() ?: 0
    }

    private fun rationalText(value: String?): String {
        val text = value?.trim() ?: throw NumberFormatException("null")
        val number = if (text.contains('/')) {
            val parts = text.split('/')
            parts[0].toDouble() / parts[1].toDouble()
        } else text.toDouble()
        return String.format(Locale.US, "%.2f", number).trimEnd('0').trimEnd('.')
    }

    private fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)
}
