package unnamed

/** The RF test's readings at both ends of the image link: the remote's (rc) and the aircraft's (fc). */
class RfTestStatus(val rcRfInfo: RfInfo?, val fcRfInfo: RfInfo?) {
    class RfInfo(val gainA: Int?, val gainB: Int?, val snr: Int?, val mcs: Int?)
}
