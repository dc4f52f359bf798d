package unnamed

/** Receives audio captured for the controller link. */
interface AudioListener {
    fun onAudioData(data: ByteArray, sampleRate: Int, channelCount: Int)
}
