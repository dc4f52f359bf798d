package unnamed

import com.torrelin.atom.bean.CameraModeItem
import com.torrelin.resource.R

/**
 * The rows of the AI panel (AIFollowParamFragment): the short films (the eight types that
 * ExecuteAIParam.isShortFilm names) and the follow modes (spotlight, follow, parallel; follow is the
 * default pick at position 1). Each call builds fresh rows, all enabled.
 */
object AiModeItems {
    private fun item(type: AiExecuteType, name: Int, normal: Int, selected: Int) =
        CameraModeItem(type, name, normal, selected)

    fun shortfilmItems(): MutableList<CameraModeItem<AiExecuteType>> = mutableListOf(
        item(AiExecuteType.CIRCLE, R.string.AI_QuickShots_Circle, R.mipmap.icon_circle_nor, R.mipmap.icon_circle_select),
        item(AiExecuteType.SCREW, R.string.Spiral, R.mipmap.icon_spiral_nor, R.mipmap.icon_spiral_select),
        item(AiExecuteType.COMET, R.string.Boomerang, R.mipmap.icon_boomerang_nor, R.mipmap.icon_boomerang_select),
        item(AiExecuteType.SKYWARD, R.string.Rocket, R.mipmap.icon_rocket_nor, R.mipmap.icon_rocket_select),
        item(AiExecuteType.RECESS, R.string.Dronie, R.mipmap.icon_dronie_nor, R.mipmap.icon_dronie_select),
        item(AiExecuteType.HITCHCOCK, R.string.Dolly_Zoom, R.mipmap.icon_hitchcock_parallel_retreat_nor, R.mipmap.icon_hitchcock_parallel_retreat_hl),
        item(AiExecuteType.WEIGHTLESS_SHUTTLE, R.string.Weightlessness, R.mipmap.icon_weightlessness_nor, R.mipmap.icon_weightlessness_select),
        item(AiExecuteType.SHIFT, R.string.Shift, R.mipmap.icon_shift_nor, R.mipmap.icon_shift_select),
    )

    fun followItems(): MutableList<CameraModeItem<AiExecuteType>> = mutableListOf(
        item(AiExecuteType.AI_FOCUS, R.string.Spotlight, R.mipmap.icon_focus_nor, R.mipmap.icon_focus_hl),
        item(AiExecuteType.AI_FOLLOW, R.string.Follow, R.mipmap.icon_follow_nor, R.mipmap.icon_follow_hl),
        item(AiExecuteType.AI_ADJOINT, R.string.Parallel, R.mipmap.icon_parallel_nor, R.mipmap.icon_parallel_select),
    )
}
