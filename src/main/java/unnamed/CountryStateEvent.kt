package unnamed

/** The flight controller's answer to the country state (CommandID.CMD_COUNTRY_STATE): status 0 = set. */
class CountryStateEvent : BasePacket() {
    val isReady: Boolean get() = isValid()
}
