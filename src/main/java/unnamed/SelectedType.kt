package unnamed

/** State of the AI target boxes (TrackTarget.selected_id); UNSELECT also cancels a box. */
enum class SelectedType(val code: Int) {
    UNSELECT(0), SELECT(1), LOS(2), VIRTUALLY(3)
}
