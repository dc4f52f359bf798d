package unnamed

/** Where a camera log frame comes from: the camera's Linux system or the gimbal. */
enum class CameraSource { LINUX, GIMBAL }
