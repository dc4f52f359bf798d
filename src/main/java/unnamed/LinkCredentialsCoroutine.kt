/*
 * Applies received server info. It sets stage 2, sets the info and then state 11. It saves sn,
 * netAccessLicCode and deviceType as JSON under key_net_access_liccode, and then tells each
 * listener.
 */
package unnamed

import com.torrelin.atom.bean.NetAccessLicCode
import com.torrelin.atom.model.A4GServerInfo

class LinkCredentialsCoroutine(
    private val manager: A4gDataManager,
    private val info: A4GServerInfo
) {
    fun run() {
        manager.setStage(2)
        manager.setServerInfo(info) // 设置服务器信息
        manager.setState(11)
        val cached = NetAccessLicCode(
            info.sn,
            info.netAccessLicCode,
            info.deviceType
        )
        val store = PreferenceStore.get()
        store.put("key_net_access_liccode", cached.toJson())
        for (listener in manager.listeners) {
            listener.onServerInfoChanged(info)
        }
    }
}
