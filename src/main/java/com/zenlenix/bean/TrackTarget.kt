package com.zenlenix.bean

import android.graphics.Point
import android.graphics.Rect
import com.google.gson.Gson

/**
 * The AI tracking state that the camera reports as JSON: [selected_id] is the state of all boxes
 * (a SelectedType code) and [bboxes] the target boxes in video (image-transmission) units.
 */
data class TrackTarget(
    var selected_id: Int = 0,
    var bboxes: MutableList<Box> = mutableListOf()
) {
    /**
     * One target box. [bbox_id] carries the action sent back to the camera (a BoxActionType or
     * SelectedType code), [class_id] the object class (AITargetType). The rects are the view-pixel
     * places of the icons drawn on the box and their padded hit areas; they are not sent.
     */
    data class Box(
        var bbox_id: Int = 0,
        var class_id: Int = 0,
        var x: Int = 0,
        var y: Int = 0,
        var width: Int = 0,
        var height: Int = 0,
        var mode: Int = 0
    ) {
        @Transient var deleteRect: Rect? = null
        @Transient var middleRect: Rect? = null
        @Transient var targetTypeRect: Rect? = null
        @Transient var clickDeleteRect: Rect? = null
        @Transient var clickMiddleRect: Rect? = null
        @Transient var clickSelectRect: Rect? = null

        /** The object class of the box, null for a class the app does not know. */
        val targetType: AITargetType? get() = AITargetType.findType(class_id)

        /** Where the unselected-state icon is drawn: the centre rect that deleteRect holds in that state. */
        val drawRect: Rect? get() = deleteRect

        fun isDeleteRectContain(point: Point): Boolean = clickDeleteRect?.contains(point.x, point.y) == true

        fun isMiddleRectContain(point: Point): Boolean = clickMiddleRect?.contains(point.x, point.y) == true

        fun isDrawRectContain(point: Point): Boolean = clickSelectRect?.contains(point.x, point.y) == true

        /** A copy of the box's values, without the icon rects. */
        fun clone(): Box = copy()

        fun toJson(): String = Gson().toJson(this)
    }

    /** A target is picked (the AI start sends the track command only then). */
    val isSelected: Boolean get() = selected_id == unnamed.SelectedType.SELECT.code

    /** No target picked: NORMAL; a picked target with a person box: TARGET; without one: FIXED_UNPEOPLE. */
    fun targetType(): TargetType = when {
        !isSelected -> TargetType.NORMAL
        bboxes.any { it.targetType == AITargetType.PERSON } -> TargetType.TARGET
        else -> TargetType.FIXED_UNPEOPLE
    }
}
