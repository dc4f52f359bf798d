/*
 * Runs a one-time app-upgrade query for the home screen. Any network change other than NONE calls
 * checkAppUpgrade. Two flags allow at most one request in flight and no new request once one has
 * returned. A thrown request is only logged and leaves checked false, so the next network change
 * asks again.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.ota.OtaUpgradeRequest
import com.torrelin.atom.model.ota.OtaUpgradeResponseData
import com.torrelin.atom.model.repository.OtaRepository
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.getOrNull
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.launch

/**
 * The home screen's app-upgrade check: once a network is up, asks the server for a newer app once
 * per screen, keeps the answer, and raises appUpgradeEvent when it holds an app package.
 */
class MainOtaViewModel : ViewModel(), NetworkStateListener {
    /**
     * Holds the last server response; it stays empty until a request returns.
     */
    private val upgradeResult = MutableLiveData<CommResponse<OtaUpgradeResponseData>?>()
    private val appUpgradeEvent = MutableLiveData<Boolean>()
    /**
     * True only while a request is running, so overlapping network events cannot start a second
     * one.
     */
    private var checking = false
    /**
     * Set only after a response arrives, never on failure.
     */
    private var checked = false

    /**
     * The property's default Java getter name would clash with getUpgradeResultLiveData below, so
     * it is renamed; both give the same LiveData.
     */
    @get:JvmName("upgradeResult")
    val upgradeResultLiveData: LiveData<CommResponse<OtaUpgradeResponseData>?> get() = upgradeResult

    fun getUpgradeResultLiveData(): LiveData<CommResponse<OtaUpgradeResponseData>?> = upgradeResult

    fun getAppUpgradeEvent(): LiveData<Boolean> = appUpgradeEvent

    /**
     * Network changes with NONE are ignored, so the check waits for a connection.
     */
    override fun onNetworkChanged(type: NetworkType) {
        if (type != NetworkType.NONE) checkAppUpgrade()
    }

    fun checkAppUpgrade() {
        if (checking || checked) return
        checking = true
        viewModelScope.launch {
            try {
                val response = OtaRepository.upgrade(OtaUpgradeRequest().apply { init() })
                // Set before publishing, so an observer that calls checkAppUpgrade in reaction
                // finds the check done and returns.
                checked = true
                upgradeResult.value = response
                // False when the response has no data or its data has a null appPkg.
                appUpgradeEvent.value = response.getOrNull()?.appPkg != null
            } catch (e: Exception) {
                LogUtil.errorWithTag("MainOtaViewModel", "app upgrade check failed: $e")
            } finally {
                // Clears the in-flight flag on success and failure alike, so a failed check can be
                // retried.
                checking = false
            }
        }
    }
}
