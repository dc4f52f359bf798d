package unnamed

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/** Rounds readings (speeds, voltages, dB) half up for display. */
object NumberRounder {
    @JvmStatic
    @JvmOverloads
    fun round(value: Double, digits: Int = 2): Double =
        if (value.isNaN() || value.isInfinite()) value else BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    @JvmOverloads
    fun round(value: Float, digits: Int = 2): Float = round(value.toString().toDouble(), digits).toFloat()

    /** Two decimals, such as "3.85". */
    @JvmStatic
    fun format(value: Number): String = String.format(Locale.US, "%.2f", value.toDouble())
}
