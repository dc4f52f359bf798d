/*
 * After a topic unsubscribe succeeds, shows a message, then updates the link manager's channels
 * with the stored info and retry count, then sets stage 4. A failed unsubscribe is ignored.
 */
package unnamed

private class TopicUnsubscribeCallback(
    private val manager: A4gDataManager,
    private val rtcInfo: String,
    private val rtmInfo: String,
    private val retryCount: Int,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            manager.showMessage("退订Topic频道成功,重新订阅Topic")
            A4gLinkManager.getInstance()
                .updateChannels(rtcInfo, rtmInfo, retryCount)
            manager.setStage(4)
        }
    }
}
