/*
 * Sets eSIM state 0, then tells every listener there is no SIM, passing the isTrialOut flag along.
 */
package unnamed

class ListenersDisableAllCoroutine(
    private val manager: A4gDataManager,
    private val isTrialOut: Boolean
) {
    fun run() {
        manager.setEsimState(0)
        // 触发 onSimStateChanged 事件，无 SIM 卡
        for (listener in manager.listeners) {
            listener.onSimStateChanged(false, isTrialOut)
        }
    }
}
