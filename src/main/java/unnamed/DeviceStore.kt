package unnamed

/** The connected drone's stored state as smart transfer checks it. */
class DeviceStore private constructor() {
    /** The drone has answered the activation query as activated (DeviceHolder's activation packet). */
    fun isActive(): Boolean = DeviceHolder.getActivationInfo()?.isValid() == true

    companion object {
        private val instance = DeviceStore()
        fun getInstance(): DeviceStore = instance
    }
}
