package unnamed

/**
 * The remote controller's key and stick readings as the flight-control debug page shows them: the
 * key state and function, the four stick axes and the two wheels. The tree holds no parser for this
 * report, so the fields keep their defaults until one fills them.
 */
class RemoterKeyData : BasePacket() {
    var keyState = 0
    var keyFunction = 0
    var leftRockerHorizontal = 0
    var leftRockerVertical = 0
    var rightRockerHorizontal = 0
    var rightRockerVertical = 0
    var leftWheel = 0
    var rightWheel = 0
}
