package unnamed

/** What a box sent back to the camera asks for (its bbox_id): select it, select and re-frame it, or move the framing. */
enum class BoxActionType(val code: Int) {
    SELECT(1), ADJUST(2), SELECT_ADJUST(3)
}
