/*
 * Receives calls from a web page through JavaScript bridge methods and turns them into LiveData
 * events. A purchase result is posted as raw text. A receipt arrives as JSON whose data field
 * holds base64 text after a comma. It is decoded into receiptBytes and, from Android Q on, written
 * to the cache directory at once; below Q it is kept for a later saveReceiptImage call.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.CommonToast
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class CareWebViewModel : BaseWebViewModel() {
    var buyResultLive = MutableLiveData<String>()
        private set

    companion object {
        private const val TAG = "CareWebViewModel"
    }

    private var receiptBytes: ByteArray? = null

    var message: String? = null
        private set

    @JavascriptInterface
    fun buyCallback(data: String) {
        LogUtil.errorWithTag(TAG, "buyCallback $data")
        buyResultLive.postValue(data)
    }

    @JavascriptInterface
    fun downloadReceipt(data: String) {
        try {
            LogUtil.errorWithTag(TAG, "downloadReceipt")
            val obj = JSONObject(data)
            // optString returns an empty string when msg is missing, which later selects the
            // default toast.
            message = obj.optString("msg")
            // Keeps the text after the first comma of a data URL. With no comma the index fails,
            // and the catch below logs it.
            val encoded = obj.getString("data").split(",")[1]
            receiptBytes = Base64.decode(encoded, Base64.DEFAULT)
            // Below Android Q the decoded bytes stay in receiptBytes and save_event asks the page
            // to save them once storage permission is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                save_event.postValue(true)
                return
            } else {
                saveReceiptImage(LocalFileManager.getInstance().cacheDir + File.separator + "care.jpg")
            }
        } catch (e: Exception) {
            LogUtil.errorWithTag(TAG, "downloadReceipt exception is ${e.message}")
        }
    }

    /**
     * Needs receiptBytes set by downloadReceipt. It writes on the IO dispatcher, then posts the
     * path and a toast that uses message when present.
     */
    fun saveReceiptImage(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val fos = FileOutputStream(path)
                fos.use { it.write(receiptBytes) }
                savePathLive.postValue(path)
                if (TextUtils.isEmpty(message)) {
                    commonToast.postValue(CommonToast(R.string.Tips_Downloaded_Successfully))
                } else {
                    commonToast.postValue(CommonToast(promptContent = message!!))
                }
            } catch (e: Exception) {
                LogUtil.errorWithTag(TAG, "保存图片失败 ${e.message}")
            }
        }
    }

    /**
     * Receives the file path only after the write has succeeded.
     */
    val savePathLive = MutableLiveData<String>()

    val save_event = MutableLiveData<Boolean>()

    val payEvent = MutableLiveData<Boolean>()

}
