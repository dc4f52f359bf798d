package unnamed

import android.content.Context
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView

/**
 * The picker of an AI short film's distance (param2, in metres): orbit shots (circle, screw,
 * comet), recess, skyward and hitchcock. With the range limited the longer distances are left
 * out, so an index means the same value in both lists. [onPicked] gets the index that stopped
 * at the centre.
 */
class AiParamPicker(
    context: Context,
    values: List<Int>,
    selectIndex: Int,
    recyclerView: PickerRecyclerView,
    onPicked: (Int) -> Unit
) : TextPickerController<Int>(context, values, selectIndex, recyclerView, { "${it}m" }) {

    init {
        recyclerView.setOnScrollStoppedListener(onPicked)
    }

    companion object {
        private val ORBIT = listOf(10, 20, 30, 40, 50)
        private val RECESS = listOf(20, 40, 60, 80, 100, 120)
        private val SKYWARD = listOf(20, 40, 60, 80, 100, 120)
        private val HITCHCOCK = listOf(10, 20, 30, 40, 50)
        private const val LIMITED_COUNT = 3

        private fun indexIn(values: List<Int>, value: Int?) = values.indexOf(value).coerceAtLeast(0)
        private fun limited(values: List<Int>, limited: Boolean) = if (limited) values.take(LIMITED_COUNT) else values

        fun orbitOptions(type: AiExecuteType): List<Int> = ORBIT
        fun orbitIndex(value: Int?): Int = indexIn(ORBIT, value)
        fun recessOptions(limitedRange: Boolean): List<Int> = limited(RECESS, limitedRange)
        fun recessIndex(value: Int?): Int = indexIn(RECESS, value)
        fun skywardOptions(limitedRange: Boolean): List<Int> = limited(SKYWARD, limitedRange)
        fun skywardIndex(value: Int?): Int = indexIn(SKYWARD, value)
        fun hitchcockOptions(limitedRange: Boolean): List<Int> = limited(HITCHCOCK, limitedRange)
        fun hitchcockIndex(value: Int?): Int = indexIn(HITCHCOCK, value)

        /** The distance at [index] of [type]'s list, or null for a type without one. */
        fun valueAt(type: AiExecuteType?, index: Int): Int? = when (type) {
            AiExecuteType.COMET, AiExecuteType.SCREW, AiExecuteType.CIRCLE -> ORBIT
            AiExecuteType.RECESS -> RECESS
            AiExecuteType.SKYWARD -> SKYWARD
            AiExecuteType.HITCHCOCK -> HITCHCOCK
            else -> null
        }?.getOrNull(index)
    }
}
