package unnamed

/** Told when the phone's location service has been turned on from the GPS dialog. */
interface GpsDialogListener {
    fun onGpsOpened() {}
}
