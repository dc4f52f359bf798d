/*
 * Logs into RTM with the given info. On success it calls setStageC(3) in an IO coroutine of the
 * manager's scope.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private fun A4gDataManager.subscribeTopic(rtmInfo: String) {
    A4gLinkManager.getInstance().loginRtm(rtmInfo) { isSuccess, isCanStop ->
        if (isSuccess) {
            this.scope.launch(Dispatchers.IO) {
                this@subscribeTopic.setStageC(3)
            }
        } else if (isCanStop) {
            // A stoppable failure resets stage B unless retryStage is 0 or 1, then restarts
            // subscription. Failures not flagged isCanStop do nothing.
            if (retryStage != 0 && retryStage != 1) {
                setStageB(0)
            }
            startTopicSubscribe()
        }
    }
}
