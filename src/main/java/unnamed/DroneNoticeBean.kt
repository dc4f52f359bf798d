/*
 * Holds one drone notice: an error code, up to three text parameters, its creation time in
 * milliseconds, and display state. Equality and hash use only the error code, so sets and maps
 * treat two notices with the same code as one item even when their parameters differ.
 * isSameContent is the stricter check that also compares the parameters.
 */
package unnamed

data class DroneNoticeBean(
    val errorCode: DroneError = DroneError.UNKNOWN,
    var param1: String = "",
    var param2: String = "",
    var param3: String = "",
    val reminderTime: Long = System.currentTimeMillis(),
    var status: NoticeStatus = NoticeStatus.IGNORE,
    var isNeedPrompt: Boolean = true,
    var isPlayComplete: Boolean = false,
    var showTime: Int = 3,
    ) : Cloneable {
    val needPrompt: Boolean get() = isNeedPrompt

    /**
     * 判断错误码和对应的显示内容是否一致
     */
    fun isSameContent(newValue: DroneNoticeBean): Boolean {
        // Compares the error code first, then each parameter in order. The first mismatch returns
        // false.
        if (!isSameErrorCode(newValue)) {
            return false
        }
        if (newValue.param1 != this.param1) {
            return false
        }
        if (newValue.param2 != this.param2) {
            return false
        }
        if (newValue.param3 != this.param3) {
            return false
        }
        return true
    }

    /**
     * 判断错误码是否一致
     */
    fun isSameErrorCode(newValue: DroneNoticeBean): Boolean {
        return newValue.errorCode == this.errorCode
    }

    /**
     * Shallow field copy. The fields hold strings, enums and primitives, so reassigning them on
     * the copy leaves the original unchanged.
     */
    public override fun clone(): DroneNoticeBean {
        return super.clone() as DroneNoticeBean
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is DroneNoticeBean) {
            return false
        }
        return errorCode == other.errorCode
    }

    /**
     * Matches equals, since both depend only on errorCode.
     */
    override fun hashCode(): Int {
        return errorCode.code
    }

    override fun toString(): String {
        return "DroneNoticeBean(errorCode=${errorCode.name}, param1=$param1, param2=$param2, param3=$param3" +
                ", reminderTime=$reminderTime, status=$status, isNeedPrompt=$isNeedPrompt" +
                ", isPlayComplete=$isPlayComplete, showTime=$showTime)"
    }
}
