package unnamed

/**
 * The device info report that the flight screen hands to the settings pages when it opens
 * (KernelActivity reads the last one through [getInfo] into SettingViewModel.getDeviceInfo). The tree
 * holds neither its message id nor its layout, so no link creates one yet and [last] stays empty.
 */
class DeviceRevInfo : BasePacket() {
    companion object {
        @Volatile
        var last: DeviceRevInfo? = null

        @JvmStatic
        fun getInfo(): DeviceRevInfo? = last
    }
}
