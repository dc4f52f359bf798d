package unnamed

/** A panorama shot's notice from the camera: its stage and, while shooting, the progress in percent. */
class PanoramaNotify(private val type: PanoramaState, private val progress: Int = 0) {
    fun type(): PanoramaState = type
    fun progress(): Int = progress
    fun text(): String = "$progress%"
}
