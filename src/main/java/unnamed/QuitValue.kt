package unnamed

/** What goes with the quit-gallery key: a fresh request id, as CMDQuitGallery sends it. */
object QuitValue {
    @JvmStatic fun getDefault(): Short = RequestIdGenerator.nextId()
}
