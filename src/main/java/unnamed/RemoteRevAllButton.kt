/*
 * Holds a button layout packet for two keys, C1 and C2, each with a short-press, long-press,
 * left-rocker and right-rocker function. parseData fills all eight slots from bytes that follow a
 * zero status byte. The assign methods give a function to one slot and clear it from every other
 * slot of the same kind, so a function sits on at most one press slot and one rocker.
 * resetToDefaults writes the exact set that isDefaultLayout tests.
 */
package unnamed

class RemoteRevAllButton : BasePacket(), Cloneable {
    /**
     * Becomes true only when parseData reads a zero status byte.
     */
    var valid = false

    /**
     * The slots stay null until parseData or resetToDefaults runs, so isDefaultLayout returns
     * false before then.
     */
    var c1ShortPress: ByteIndicator? = null
    var c1LongPress: ByteIndicator? = null
    var c1LeftRocker: ByteIndicatorAlt? = null
    var c1RightRocker: ByteIndicatorAlt? = null
    var c2ShortPress: ByteIndicator? = null
    var c2LongPress: ByteIndicator? = null
    var c2LeftRocker: ByteIndicatorAlt? = null
    var c2RightRocker: ByteIndicatorAlt? = null

    /**
     * Example: with c2LeftRocker == ISO, calling (TYPE_C1, RIGHT, ISO) sets c2LeftRocker to TBD
     * and then c1RightRocker to ISO.
     */
    fun assignWheelFunction(keyType: KeyType, wheelType: WheelType, functionType: ByteIndicatorAlt) {
        // 清除已占用该功能的rocker
        if (c1LeftRocker == functionType) c1LeftRocker = ByteIndicatorAlt.TBD
        if (c1RightRocker == functionType) c1RightRocker = ByteIndicatorAlt.TBD
        if (c2LeftRocker == functionType) c2LeftRocker = ByteIndicatorAlt.TBD
        if (c2RightRocker == functionType) c2RightRocker = ByteIndicatorAlt.TBD

        // 替换本身rocker的值
        if (keyType == KeyType.TYPE_C1) {
            if (wheelType == WheelType.LEFT) {
                c1LeftRocker = functionType
            } else {
                c1RightRocker = functionType
            }
        } else {
            if (wheelType == WheelType.LEFT) {
                c2LeftRocker = functionType
            } else {
                c2RightRocker = functionType
            }
        }
    }

    /**
     * Reads nine bytes from fromIndex: a status byte that must be zero, then C1 short, long, left
     * and right, then the same four for C2. totalLength is not read, so data must hold at least
     * fromIndex + 9 bytes, or indexing throws.
     */
    override fun parseData(data: ByteArray, fromIndex: Int, totalLength: Int) {
        var i = fromIndex
        if (data[i] != 0x00.toByte()) {
            // On a nonzero status byte the eight slots keep their previous values, and only valid
            // changes.
            valid = false
            return
        }
        valid = true
        // The pre-increment moves i past the status byte before each read, so the first slot comes
        // from fromIndex + 1.
        c1ShortPress = ByteIndicator.fromByte(data[++i])
        c1LongPress = ByteIndicator.fromByte(data[++i])
        c1LeftRocker = ByteIndicatorAlt.fromByte(data[++i])
        c1RightRocker = ByteIndicatorAlt.fromByte(data[++i])
        c2ShortPress = ByteIndicator.fromByte(data[++i])
        c2LongPress = ByteIndicator.fromByte(data[++i])
        c2LeftRocker = ByteIndicatorAlt.fromByte(data[++i])
        c2RightRocker = ByteIndicatorAlt.fromByte(data[++i])
    }

    /**
     * Narrows the return type so callers get a RemoteRevAllButton without casting.
     */
    public override fun clone(): RemoteRevAllButton {
        return super.clone() as RemoteRevAllButton
    }

    /**
     * 判断当前是否为默认布局
     *
     * @return true 为默认布局
     */
    fun isDefaultLayout(): Boolean = c1ShortPress == ByteIndicator.GIMBAL_ANGLE &&
            c1LongPress == ByteIndicator.CAMERA_MODE_SWITCH &&
            c1LeftRocker == ByteIndicatorAlt.SS &&
            c1RightRocker == ByteIndicatorAlt.ISO &&
            c2ShortPress == ByteIndicator.SPEED_SWITCH &&
            c2LongPress == ByteIndicator.CRUISE_CONTROL &&
            c2LeftRocker == ByteIndicatorAlt.WB &&
            c2RightRocker == ByteIndicatorAlt.EM

    /**
     * Applies the same exclusivity rule as assignWheelFunction to the four press slots. Any
     * actionType other than SHORT_PRESS writes the long-press slot, and any keyType other than
     * TYPE_C1 writes C2.
     */
    fun assignButtonFunction(
        keyType: KeyType,
        actionType: ActionType,
        functionType: ByteIndicator
    ) {
        // 清除已占用该功能的按键
        if (c1ShortPress == functionType) c1ShortPress = ByteIndicator.TBD
        if (c1LongPress == functionType) c1LongPress = ByteIndicator.TBD
        if (c2ShortPress == functionType) c2ShortPress = ByteIndicator.TBD
        if (c2LongPress == functionType) c2LongPress = ByteIndicator.TBD

        // 替换本身short press和long press值
        if (keyType == KeyType.TYPE_C1) {
            if (actionType == ActionType.SHORT_PRESS) {
                c1ShortPress = functionType
            } else {
                c1LongPress = functionType
            }
        } else {
            if (actionType == ActionType.SHORT_PRESS) {
                c2ShortPress = functionType
            } else {
                c2LongPress = functionType
            }
        }
    }

    /**
     * After this call isDefaultLayout returns true, and valid is left unchanged.
     */
    fun resetToDefaults() {
        c1ShortPress = ByteIndicator.GIMBAL_ANGLE
        c1LongPress = ByteIndicator.CAMERA_MODE_SWITCH
        c1LeftRocker = ByteIndicatorAlt.SS
        c1RightRocker = ByteIndicatorAlt.ISO

        c2ShortPress = ByteIndicator.SPEED_SWITCH
        c2LongPress = ByteIndicator.CRUISE_CONTROL
        c2LeftRocker = ByteIndicatorAlt.WB
        c2RightRocker = ByteIndicatorAlt.EM
    }

    override fun toString(): String {
        return "RemoteRevAllButton(" +
                "c1ShortPress=$c1ShortPress, " +
                "c1LongPress=$c1LongPress, " +
                "c1LeftRocker=$c1LeftRocker, " +
                "c1RightRocker=$c1RightRocker, " +
                "c2ShortPress=$c2ShortPress, " +
                "c2LongPress=$c2LongPress, " +
                "c2LeftRocker=$c2LeftRocker, " +
                "c2RightRocker=$c2RightRocker)"
    }
}
