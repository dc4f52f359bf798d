/*
 * Lists stick direction pairs. Each value ties a text label to two icon resources and two string
 * resources, one of each for its two opposing directions. findMode turns a stored label back into
 * a value and falls back to UNKNOWN.
 */
package com.torrelin.atom.bean

import com.torrelin.resource.R

enum class StickModePosition(
    var label: String, var groupRes1: Int, var groupRes2: Int, var groupDesc1: Int, var groupDesc2:
    Int
) {
    /**
     * Carries -1 in place of every resource id. findMode returns it for any label that matches no
     * entry.
     */
    UNKNOWN("UNKNOWN", -1, -1, -1, -1),
    LEFT_RIGHT(
        "LEFT_RIGHT",
        R.mipmap.icon_stick_left,
        R.mipmap.icon_stick_right,
        R.string.Settings_Control_Control_Stick_Mode_Left,
        R.string.Settings_Control_Control_Stick_Mode_Right
    ),
    TOP_BOTTOM(
        "TOP_BOTTOM", R.mipmap.icon_stick_forward,
        R.mipmap.icon_stick_backeward,
        R.string.Settings_Control_Control_Stick_Mode_Forward,
        R.string.Settings_Control_Control_Stick_Mode_Backward
    ),
    TURN_LEFT_RIGHT(
        "TURN_LEFT_RIGHT", R.mipmap.icon_stick_turn_left,
        R.mipmap.icon_stick_turn_right,
        R.string.Settings_Control_Control_Stick_Mode_Turn_Left,
        R.string.Settings_Control_Control_Stick_Mode_Turn_Right
    ),
    TURN_DOWN_UP(
        "TURN_DOWN_UP", R.mipmap.icon_stick_up,
        R.mipmap.icon_stick_down,
        R.string.Settings_Control_Control_Stick_Mode_Up,
        R.string.Settings_Control_Control_Stick_Mode_Down
    );

    companion object {
        /**
         * Labels are compared exactly and are case-sensitive, and a null label matches nothing.
         * For example, "left_right" yields UNKNOWN, not LEFT_RIGHT.
         */
        fun findMode(label: String?): StickModePosition {
            StickModePosition.values().forEach {
                if (it.label == label) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
