package unnamed

import com.torrelin.atom.model.ESimInfo
import com.torrelin.atom.model.repository.A4GLinkRepository
import com.torrelin.network.model.CommonRequestData

/** Server queries of the 4G module's data plan. */
class A4GApi private constructor() {
    companion object {
        private val instance = A4GApi()

        @JvmStatic
        fun getInstance(): A4GApi = instance
    }

    /**
     * Fetches the eSIM's data plan (residual flow) for [id]; with [notify] the result goes to the
     * 4G data listeners as a new eSIM info. Null when the server gives none.
     */
    suspend fun queryResidualFlow(id: String, notify: Boolean): ESimInfo? {
        val info = A4GLinkRepository.queryESimInfo(CommonRequestData(id)).data ?: return null
        if (notify) {
            val manager = A4gDataManager.getInstance()
            manager.setEsimInfo(info)
            manager.listeners.forEach { it.onESimInfoChanged(info) }
        }
        return info
    }
}
