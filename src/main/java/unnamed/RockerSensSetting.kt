package unnamed

/**
 * The stick sensitivity of the three speed gears, sent whole with CommandCatalog.SUB_8 (its fields in
 * order: low, normal, high). Any gear other than normal and high reads the low set.
 */
class RockerSensSetting(
    val low: RockerSpeedSens,
    val normal: RockerSpeedSens,
    val high: RockerSpeedSens
) {
    fun getSpeedParam(speed: SpeedLevel): RockerSpeedSens = when (speed) {
        SpeedLevel.SPEED_NORMAL -> normal
        SpeedLevel.SPEED_HIGH -> high
        else -> low
    }

    /** [type] 1 up/down sensitivity, 2 turn sensitivity, 3 move sensitivity, 4 maximum turn speed. */
    fun getSensValue(speed: SpeedLevel, type: Int): Int {
        val sens = getSpeedParam(speed)
        return when (type) {
            1 -> sens.upSens
            2 -> sens.turnSens
            3 -> sens.moveSens
            else -> sens.turnSpeed
        }
    }
}
