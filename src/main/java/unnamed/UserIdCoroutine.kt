/*
 * Handles RemoteControllerInfo packets. A non-empty uid becomes the remote SN. A null or empty uid
 * leaves the remote SN as it was. State 2 is set either way, and other packets are ignored.
 */
package unnamed

class UserIdCoroutine(
    private val event: BasePacket,
    private val manager: A4gDataManager
) {
    fun run() {
        if (event is RemoteControllerInfo) {
            val uid = event.uid
            if (uid != null) {
                if (uid.isEmpty()) {
                    // 如果uid为空，做空处理（不更新）
                } else {
                    // uid有效，更新remoteSn
                    manager.setRemoteSn(uid)
                }
            } else {
                // uid为null，也视为空处理
                // 不更新remoteSn
            }
            manager.setState(2)
        }
    }
}
