/*
 * Every float and double rounding here goes through scaled, so all the round and decimal-format
 * variants share its half-up rule and its NaN handling. The int and ceil helpers use Kotlin's math
 * rounding instead, which breaks ties differently.
 */
package unnamed

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/** Rounding (half up) and number text for the app's displays. */
object NumberUtils {
    /**
     * Builds from the value's decimal text, not its binary value: 2.675 at scale 2 becomes 2.68,
     * where the binary double would give 2.67. NaN and either infinity turn into zero, unlike
     * NumberRounder.round, which hands them back.
     */
    private fun scaled(value: Double, scale: Int): BigDecimal =
        if (value.isNaN() || value.isInfinite()) BigDecimal.ZERO
        else BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP)

    @JvmStatic fun round(value: Float, scale: Int = 1): Float = scaled(value.toDouble(), scale).toFloat()
    @JvmStatic fun round(value: Double, scale: Int = 1): Double = scaled(value, scale).toDouble()
    @JvmStatic fun roundFloat(value: Float, scale: Int = 1): Float = round(value, scale)
    @JvmStatic fun roundTo(value: Float, scale: Int = 1): Float = round(value, scale)
    /**
     * Usable only inside the object; the JvmName stops it from compiling to the same static
     * roundTo(float, int) signature as the function above.
     */
    @JvmName("roundToExtension") fun Float.roundTo(scale: Int = 1): Float = round(this, scale)
    @JvmStatic fun roundToDecimals(value: Float, scale: Int): Float = round(value, scale)
    /**
     * Only this variant has JvmOverloads, so Java can call it with one argument; the others need
     * the scale from Java.
     */
    @JvmStatic @JvmOverloads fun formatDecimal(value: Float, scale: Int = 1): Float = round(value, scale)
    /** A frame rate such as 29.97 keeps two places. */
    @JvmStatic fun formatDecimal(value: Double, scale: Int = 2): Double = round(value, scale)
    @JvmStatic fun roundDouble(value: Double, scale: Int): Double = round(value, scale)

    /** A number's text rounded to scale decimals; text that is no number gives 0. */
    @JvmStatic fun parseAndRound(text: String?, scale: Int): Float = round(text?.toFloatOrNull() ?: 0f, scale)
    @JvmStatic fun formatString(text: String?, scale: Int): Float = parseAndRound(text, scale)

    /** Text with scale decimals, trailing zeros kept ("12.0"). */
    @JvmStatic fun formatDecimals(value: Float, scale: Int): String = scaled(value.toDouble(), scale).toPlainString()
    @JvmStatic fun format(value: Float): String = formatDecimals(value, 1)
    /** Whole numbers: the callers show one decimal only below their thresholds (UnitFormatter, FlightInfoFragment). */
    @JvmStatic fun formatRounded(value: Float): String = formatDecimals(value, 0)
    @JvmStatic fun formatFloat(value: Float): String = formatDecimals(value, 1)
    @JvmStatic fun formatNumber(value: Float): String = formatDecimals(value, 2)
    @JvmStatic fun formatNumber(value: Double): String = scaled(value, 2).toPlainString()

    /**
     * roundToInt breaks ties toward positive infinity, so -2.5f gives -2 where round(-2.5f, 0)
     * gives -3; NaN throws IllegalArgumentException instead of becoming zero.
     */
    @JvmStatic fun formatInt(value: Float): Int = value.roundToInt()
    @JvmStatic fun formatInt(value: Int): Int = value
    @JvmStatic fun roundToInt(value: Float): Int = value.roundToInt()
    @JvmStatic fun roundFloatToInt(value: Float): Int = value.roundToInt()
    @JvmStatic fun roundDoubleToInt(value: Double): Int = value.roundToInt()
    @JvmStatic fun toRoundedInt(value: Float): Int = value.roundToInt()
    @JvmStatic fun toInteger(value: Float): Int = value.roundToInt()
    @JvmStatic fun floatToInt(value: Float): Int = value.roundToInt()

    /**
     * 2.1f gives 3 and -2.1f gives -2; NaN converts to 0 here, whereas ceilToLong below throws on
     * NaN through roundToLong.
     */
    @JvmStatic fun ceil(value: Float): Long = ceil(value.toDouble()).toLong()
    @JvmStatic fun ceilToLong(value: Float): Long = ceil(value.toDouble()).roundToLong()

    @JvmStatic fun format(value: Float, scale: Int): String = formatDecimals(value, scale)
    @JvmStatic fun format(value: Long, scale: Int): String = formatDecimals(value.toFloat(), scale)
}

/** The same formatting under the name the storage screens use. */
typealias NumberFormatUtil = NumberUtils
