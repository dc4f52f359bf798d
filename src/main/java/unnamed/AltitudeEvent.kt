package unnamed

/** The drone's answer to an altitude-limit setting: value is the limit it applied. */
class AltitudeEvent : StatusPacket()

/** The name StateUpdateLambda gives it. */
typealias FlightValueEvent = AltitudeEvent
