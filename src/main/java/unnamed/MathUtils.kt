package unnamed

/** Bounds, minimum/maximum and the 16:9 video area fitted into a view. */
object MathUtils {
    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
    @JvmStatic fun clamp(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)
    @JvmStatic fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
    @JvmStatic fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
    @JvmStatic fun clampDouble(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

    @JvmStatic fun atMost(value: Int, max: Int): Int = value.coerceAtMost(max)
    @JvmStatic fun atMost(value: Long, max: Long): Long = value.coerceAtMost(max)
    @JvmStatic fun atMost(value: Float, max: Float): Float = value.coerceAtMost(max)
    @JvmStatic fun coerceAtMost(value: Int, max: Int): Int = value.coerceAtMost(max)
    @JvmStatic fun atLeast(value: Int, min: Int): Int = value.coerceAtLeast(min)
    @JvmStatic fun atLeast(value: Long, min: Long): Long = value.coerceAtLeast(min)
    @JvmStatic fun atLeast(value: Float, min: Float): Float = value.coerceAtLeast(min)
    @JvmStatic fun coerceAtLeast(value: Int, min: Int): Int = value.coerceAtLeast(min)

    @JvmStatic fun min(a: Int, b: Int): Int = kotlin.math.min(a, b)
    @JvmStatic fun min(a: Float, b: Float): Float = kotlin.math.min(a, b)
    @JvmStatic fun min(a: Double, b: Double): Double = kotlin.math.min(a, b)
    @JvmStatic fun max(a: Int, b: Int): Int = kotlin.math.max(a, b)
    @JvmStatic fun max(a: Float, b: Float): Float = kotlin.math.max(a, b)
    @JvmStatic fun max(a: Double, b: Double): Double = kotlin.math.max(a, b)

    /** A running countdown only goes down: the smaller of the new and the current value. */
    @JvmStatic fun bound(newValue: Int, current: Int): Int = kotlin.math.min(newValue, current)

    /** Width of the largest 16:9 area inside width x height. */
    @JvmStatic fun fitWidth(width: Int, height: Int): Int = kotlin.math.min(width, height * 16 / 9)

    /** Height of a 16:9 area of the given width, at most maxHeight. */
    @JvmStatic fun fitHeight(width: Int, maxHeight: Int): Int = kotlin.math.min(width * 9 / 16, maxHeight)

    @JvmStatic fun calcScreenWidth(width: Int, height: Int): Int = fitWidth(width, height)
    @JvmStatic fun calcScreenHeight(width: Int, maxHeight: Int): Int = fitHeight(width, maxHeight)
}
