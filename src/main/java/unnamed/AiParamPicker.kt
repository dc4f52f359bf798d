package unnamed

import android.content.Context
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView
import com.torrelin.protocol.data.bean.AiParam
import kotlin.math.roundToInt

/**
 * The picker of an AI shot's param (AiParam rows, labelled in metres or feet): the distance of a
 * short film (orbit shots: circle, screw, comet; recess, skyward, hitchcock) or the weightless
 * shuttle's speed. In the weightless list the index is the param. With the range limited the
 * films offer only their shorter distances, so an index means the same value in both lists.
 * [onScroll] gets the index that stopped at the centre.
 */
class AiParamPicker(
    context: Context,
    params: List<AiParam>,
    selectIndex: Int,
    recyclerView: PickerRecyclerView,
    onScroll: (Int) -> Unit
) : TextPickerController<AiParam>(context, params, selectIndex, recyclerView, { it.lable }) {
    private var params = params
    private var index = selectIndex

    init {
        recyclerView.setOnScrollStoppedListener {
            index = it
            onScroll(it)
        }
    }

    fun currentIndex(): Int = index

    fun currentParam(): AiParam? = params.getOrNull(index)

    override fun update(items: List<AiParam>, selectedPosition: Int) {
        params = items
        index = selectedPosition
        super.update(items, selectedPosition)
    }

    /** [animate] false jumps to the row instead of scrolling to it. */
    fun update(items: List<AiParam>, selectedPosition: Int, animate: Boolean) {
        if (animate) {
            update(items, selectedPosition)
        } else {
            setParams(items, selectedPosition)
        }
    }

    fun setParams(items: List<AiParam>, selectedPosition: Int) {
        params = items
        index = selectedPosition
        super.update(items, selectedPosition)
        if (selectedPosition in items.indices) recyclerView.centerToPosition(selectedPosition)
    }

    companion object {
        private val ORBIT = listOf(10, 20, 30, 40, 50)
        private val RECESS = listOf(20, 40, 60, 80, 100, 120)
        private val SKYWARD = listOf(20, 40, 60, 80, 100, 120)
        private val HITCHCOCK = listOf(10, 20, 30, 40, 50)
        /** Weightless shuttle speeds in m/s; the param is the speed. */
        private const val MAX_SPEED = 10
        private const val LIMITED_COUNT = 3
        private const val FEET_PER_METER = 3.2808f

        private fun feet(): Boolean = PreferenceStore.create().getBoolean("key_unit", false)

        private fun distances(type: AiExecuteType, values: List<Int>, ft: Boolean) = values.map {
            AiParam(type, if (ft) "${(it * FEET_PER_METER).roundToInt()}ft" else "${it}m", it)
        }

        /** The rows a type offers, labelled in feet when [ft]. */
        fun buildParamList(type: AiExecuteType, ft: Boolean): List<AiParam> = when (type) {
            AiExecuteType.WEIGHTLESS_SHUTTLE -> (0..MAX_SPEED).map {
                AiParam(type, if (ft) "${(it * FEET_PER_METER).roundToInt()}ft/s" else "${it}m/s", it)
            }
            AiExecuteType.COMET, AiExecuteType.SCREW, AiExecuteType.CIRCLE -> distances(type, ORBIT, ft)
            AiExecuteType.RECESS -> distances(type, RECESS, ft)
            AiExecuteType.SKYWARD -> distances(type, SKYWARD, ft)
            AiExecuteType.HITCHCOCK -> distances(type, HITCHCOCK, ft)
            else -> emptyList()
        }

        /** The weightless shuttle row of [param], null outside the list. */
        fun findParam(ft: Boolean, param: Int): AiParam? =
            buildParamList(AiExecuteType.WEIGHTLESS_SHUTTLE, ft).firstOrNull { it.param == param }

        /** The weightless shuttle row index of [param], the first row outside the list. */
        fun startIndex(ft: Boolean, param: Int): Int =
            buildParamList(AiExecuteType.WEIGHTLESS_SHUTTLE, ft).indexOfFirst { it.param == param }.coerceAtLeast(0)

        private fun limited(type: AiExecuteType, limitedRange: Boolean) =
            buildParamList(type, feet()).let { if (limitedRange) it.take(LIMITED_COUNT) else it }

        fun orbitOptions(type: AiExecuteType): List<AiParam> = buildParamList(type, feet())
        fun orbitIndex(value: Int?): Int = ORBIT.indexOf(value).coerceAtLeast(0)
        fun recessOptions(limitedRange: Boolean): List<AiParam> = limited(AiExecuteType.RECESS, limitedRange)
        fun recessIndex(value: Int?): Int = RECESS.indexOf(value).coerceAtLeast(0)
        fun skywardOptions(limitedRange: Boolean): List<AiParam> = limited(AiExecuteType.SKYWARD, limitedRange)
        fun skywardIndex(value: Int?): Int = SKYWARD.indexOf(value).coerceAtLeast(0)
        fun hitchcockOptions(limitedRange: Boolean): List<AiParam> = limited(AiExecuteType.HITCHCOCK, limitedRange)
        fun hitchcockIndex(value: Int?): Int = HITCHCOCK.indexOf(value).coerceAtLeast(0)

        /** The param at [index] of [type]'s list, or null for a type without one. */
        fun valueAt(type: AiExecuteType?, index: Int): Int? =
            type?.let { buildParamList(it, false).getOrNull(index)?.param }
    }
}
