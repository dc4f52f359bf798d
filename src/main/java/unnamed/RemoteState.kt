package unnamed

/** Remote-controller inputs: the four stick axes, the two wheels and four PWM outputs, 16 bits each. */
class RemoteState : BasePacket() {
    var leftRockerUpDown = 0
    var leftRockerLeftRight = 0
    var rightRockerUpDown = 0
    var rightRockerLeftRight = 0
    var leftWheel = 0
    var rightWheel = 0
    var pwm1 = 0
    var pwm2 = 0
    var pwm3 = 0
    var pwm4 = 0

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        if (dataLen < 20) return
        val v = IntArray(10) { ByteUtils.readUnsignedShort(data, offset + it * 2).toInt() }
        leftRockerUpDown = v[0]; leftRockerLeftRight = v[1]; rightRockerUpDown = v[2]; rightRockerLeftRight = v[3]
        leftWheel = v[4]; rightWheel = v[5]; pwm1 = v[6]; pwm2 = v[7]; pwm3 = v[8]; pwm4 = v[9]
    }
}
