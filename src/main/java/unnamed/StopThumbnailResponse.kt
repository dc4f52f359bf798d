package unnamed

/** Reply to the stop-thumbnails command; only its status and request id count. */
class StopThumbnailResponse : CamRevBaseMessage()
