/*
 * Applies an eSIM lookup result. Non-null info sets eSIM state 2, sets the info, refreshes and
 * sets state 12, then tells each listener about the info and that a SIM is present. Null info sets
 * eSIM state 0 and reports that there is no SIM.
 */
package unnamed

import com.torrelin.atom.model.ESimInfo

class EsimUpdateCoroutine(
    private val info: ESimInfo?,
    private val manager: A4gDataManager,
    private val isTrialOut: Boolean
) {
    fun run() {
        if (info != null) {
            manager.setEsimState(2)
            manager.setEsimInfo(info)
            manager.refreshEsim()
            manager.setState(12)

            // 触发 onSimStateChanged 事件，有 SIM 卡
            for (listener in manager.listeners) {
                listener.onESimInfoChanged(info)
                listener.onSimStateChanged(true, isTrialOut)
            }

        } else {
            manager.setEsimState(0)

            // 触发 onSimStateChanged 事件，无 SIM 卡
            for (listener in manager.listeners) {
                listener.onSimStateChanged(false, isTrialOut)
            }
        }
    }
}
