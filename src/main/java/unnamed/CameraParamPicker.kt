package unnamed

import android.content.Context
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView
import com.torrelin.protocol.data.bean.CamProModeParam

/** One row of the mode settings' param picker: its label and the mode param it sends. */
data class CameraParamItem(val label: String, val modeParam: CamProModeParam)

/**
 * The param picker of the photo and video sub-modes (CameraModeSettingFragment): burst count,
 * timed-shot interval (param1 in ms), slow-motion factor and bracketing frames.
 */
class CameraParamPicker(context: Context, items: List<CameraParamItem>, selectedPosition: Int, recyclerView: PickerRecyclerView) :
    TextPickerController<CameraParamItem>(context, items, selectedPosition, recyclerView, { it.label }) {

    companion object {
        private val CONTINUOUS = listOf(3L, 5L, 7L)
        private val LAPSE_MS = listOf(2000L, 3000L, 5000L, 7000L, 10000L, 15000L, 20000L, 30000L, 60000L)
        private val SLOW = listOf(2L, 4L, 8L)
        private val BKT = listOf(3L, 5L)

        private fun items(values: List<Long>, label: (Long) -> String) =
            values.map { CameraParamItem(label(it), CamProModeParam(param1 = it)) }

        private fun index(values: List<Long>, param1: Long) = values.indexOf(param1).coerceAtLeast(0)

        fun continuousList(): List<CameraParamItem> = items(CONTINUOUS) { "$it" }
        fun continuousIndex(param1: Long): Int = index(CONTINUOUS, param1)
        fun lapseList(): List<CameraParamItem> = items(LAPSE_MS) { "${it / 1000}s" }
        fun lapseIndex(param1: Long): Int = index(LAPSE_MS, param1)
        fun slowList(): List<CameraParamItem> = items(SLOW) { "${it}X" }
        fun slowIndex(param1: Long): Int = index(SLOW, param1)
        fun bktList(): List<CameraParamItem> = items(BKT) { "$it" }
        fun bktIndex(param1: Long): Int = index(BKT, param1)
    }
}
