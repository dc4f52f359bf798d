package unnamed

import io.agora.rtc2.video.VideoEncoderConfiguration

/**
 * Video settings: the camera's recording resolution (CameraViewModel) and the encoder settings
 * that RtcManager gives the 4G video channel (frame rate and orientation by their enum names).
 */
data class VideoConfig(
    val resolution: VideoResolution? = null,
    val dimensions: VideoEncoderConfiguration.VideoDimensions = VideoEncoderConfiguration.VD_1280x720,
    val frameRate: String = "FRAME_RATE_FPS_30",
    val orientationMode: String = "ORIENTATION_MODE_ADAPTIVE",
)
