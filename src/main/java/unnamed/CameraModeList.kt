/*
 * Builds the rows of the camera mode panel as CameraModeItem entries, each holding a mode value, a
 * name string and a plain and a picked icon. captureModes lists the four main modes with none
 * marked picked; each sub-mode list reads the view model's current sub-mode once and marks the row
 * whose mode equals it. Rows are built anew on each call, so a list reflects the current sub-mode
 * only as it was when the list was asked for.
 */
package unnamed

import com.torrelin.atom.bean.CameraModeItem
import com.torrelin.resource.R

/**
 * The rows of the camera mode panel: the four main modes and each one's sub-modes, with their
 * names and icons (plain and picked). A sub-mode row is marked picked when it is the camera's
 * current sub-mode.
 */
object CameraModeList {
    /**
     * Picking is an equals check on Any: a row is picked only when current equals mode, so a null
     * current, or one of another type, leaves every row unpicked.
     */
    private fun item(mode: Any, name: Int, normal: Int, selected: Int, current: Any? = null) =
        CameraModeItem<Any>(mode, name, normal, selected, isSelect = mode == current)

    /**
     * The first of the cameraSubMode pair in maxZoomLive's current value; null when that value or
     * its pair is missing, which leaves every sub-mode row unpicked.
     */
    private fun current(vm: CameraViewModel): Any? = vm.maxZoomLive.value?.cameraSubMode?.first

    /**
     * No current is passed, so each main-mode row comes out unpicked.
     */
    fun captureModes(): List<CameraModeItem<Any>> = listOf(
        item(CameraMode.TAKE_PHOTO, R.string.Photo, R.mipmap.icon_take_photo_mode_nor, R.mipmap.icon_take_photo_mode_select),
        item(CameraMode.RECORD, R.string.Video, R.mipmap.icon_record_mode_nor, R.mipmap.icon_record_mode_select),
        item(CameraMode.DELAY_SHOT, R.string.Hyperlapse, R.mipmap.icon_time_lapse_mode_nor, R.mipmap.icon_time_lapse_mode_select),
        item(CameraMode.PANORAMIC_PHOTO, R.string.Pano, R.mipmap.icon_panorama_mode_nor, R.mipmap.icon_panorama_mode_select),
    )

    /**
     * Reading current once through let makes all rows of one list compare against the same value,
     * e.g. a current of CameraSubMode.BKT picks only the AEB row.
     */
    fun photoSubModes(vm: CameraViewModel): List<CameraModeItem<Any>> = current(vm).let { cur ->
        listOf(
            item(CameraSubMode.TAKE_PHOTO, R.string.Single, R.mipmap.icon_photo2_nor, R.mipmap.icon_photo2_hl, cur),
            item(CameraSubMode.TAKE_CONTINUOUS_SHOOT, R.string.Continuous_Shooting, R.mipmap.icon_continuous_shooting_nor, R.mipmap.icon_continuous_shooting_nor, cur),
            item(CameraSubMode.BKT, R.string.AEB, R.mipmap.icon_brk_nor, R.mipmap.icon_brk_select, cur),
            item(CameraSubMode.TAKE_8K, R.string.Photo_8K, R.mipmap.icon_8k_nor, R.mipmap.icon_8k_select, cur),
        )
    }

    fun recordSubModes(vm: CameraViewModel): List<CameraModeItem<Any>> = current(vm).let { cur ->
        listOf(
            item(CameraSubMode.RECORD, R.string.Video, R.mipmap.icon_camera_record_nor, R.mipmap.icon_record_mode_select, cur),
            item(CameraSubMode.SLOW_MOTION, R.string.Slow_Motion, R.mipmap.icon_slo_nor, R.mipmap.icon_slo_select, cur),
            item(CameraSubMode.LAPSE, R.string.Interval_Timer, R.mipmap.icon_timed_shooting_nor, R.mipmap.icon_timed_shooting_select, cur),
            item(CameraSubMode.AI_NIGHT, R.string.AI_Night_Mode, R.mipmap.icon_night_video_nor, R.mipmap.icon_night_video_select, cur),
            item(CameraSubMode.WEIGHTLESSNESS, R.string.Weightlessness, R.mipmap.icon_weightlessness_nor, R.mipmap.icon_weightlessness_select, cur),
        )
    }

    fun delayShotSubModes(vm: CameraViewModel): List<CameraModeItem<Any>> = current(vm).let { cur ->
        listOf(
            item(CameraSubMode.DELAY_SHOT_FREE, R.string.Free, R.mipmap.icon_free_delay_nor, R.mipmap.icon_free_delay_select, cur),
            item(CameraSubMode.DELAY_SHOT_SURROUND, R.string.Hyperlapse_Circle, R.mipmap.icon_surround_delay_nor, R.mipmap.icon_surround_delay_select, cur),
            item(CameraSubMode.DELAY_SHOT_ORIENTATION, R.string.Course_Lock, R.mipmap.icon_directional_delay_nor, R.mipmap.icon_directional_delay_select, cur),
            item(CameraSubMode.DELAY_SHOT_ORBIT, R.string.Waypoint, R.mipmap.icon_trajectory_delay_nor, R.mipmap.icon_trajectory_delay_select, cur),
        )
    }

    /**
     * Its four entries are distinct enum constants, so at most one row can be picked.
     */
    fun panoramicSubModes(vm: CameraViewModel): List<CameraModeItem<Any>> = current(vm).let { cur ->
        listOf(
            item(CameraSubMode.HORIZONTAL_180, R.string.Horizontal_180, R.mipmap.icon_level_nor, R.mipmap.icon_level_select, cur),
            item(CameraSubMode.VERTICAL_180, R.string.Vertical, R.mipmap.icon_vertical_nor, R.mipmap.icon_vertical_select, cur),
            item(CameraSubMode.SUPER_WIDE_ANGLE, R.string.Wide_Angle, R.mipmap.icon_wide_angle_nor, R.mipmap.icon_wide_angle_select, cur),
            item(CameraSubMode.SPHERICAL, R.string.Sphere, R.mipmap.icon_sphericity_nor, R.mipmap.icon_sphericity_select, cur),
        )
    }
}
