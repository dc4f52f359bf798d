/*
 * Bridges a web page to the app through three JavaScript methods: error text, an importing flag
 * and Japanese aircraft data are republished as LiveData.
 */
package unnamed

import android.webkit.JavascriptInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.bean.JapanRidType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RidJapanViewModel : BaseWebViewModel() {

    companion object {
        private const val TAG = "RidJapanViewModel"
    }

    val pendingLive = MutableLiveData<JapanRidType>()
    val importingLive = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<String>()

    @JavascriptInterface
    fun showError(data: String) {
        LogUtil.errorWithTag(TAG, "showError data=$data")
        errorLive.postValue(extractData(data))
    }

    @JavascriptInterface
    fun showImporting(data: String) {
        LogUtil.errorWithTag(TAG, "showImporting data=$data")
        // Only an extracted value of exactly "1" counts as importing; any other value posts false.
        importingLive.postValue(extractData(data) == "1")
    }

    /**
     * 写入日本飞机信息
     */
    @JavascriptInterface
    fun writeAircraft(data: String) {
        LogUtil.errorWithTag(TAG, "writeAircraft data=$data")
        // Switching to Main lets the result be assigned with value instead of posted from the
        // bridge thread.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // Gson returns null for empty input, which the check below skips. Malformed JSON
                // throws and is logged.
                val ridType = Gson().fromJson(data, JapanRidType::class.java)
                if (ridType != null) {
                    LogUtil.errorWithTag(TAG, "writeAircraft Type=$ridType")
                    pendingLive.value = ridType
                }
            } catch (e: Exception) {
                LogUtil.errorWithTag(TAG, "writeAircraft fail:${e.message}")
            }
        }
    }

}
