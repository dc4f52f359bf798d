package unnamed

/**
 * What KeyCommandSender registers on the link: every kind of data listener (connect state, flight,
 * camera, FPV, remote controller, device) is one of these.
 */
interface DataListener
