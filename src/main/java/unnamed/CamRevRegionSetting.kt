package unnamed

/**
 * The camera's region setting: the country code it works under (KernelActivity turns it into a
 * RegionCode when the flight screen opens). The tree holds neither its message id nor its layout, so
 * no link creates one yet (DeviceManager.getRegionSetting stays empty until one does).
 */
class CamRevRegionSetting : BasePacket2() {
    var countryCode: String? = null

    fun getCode(): String? = countryCode
}
