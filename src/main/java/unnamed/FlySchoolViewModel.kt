/*
 * Bridges a web page to native code through JavascriptInterface methods and LiveData.
 * showFileByApp stores the PDF url, title and lang from JSON and, for type "pdf", looks in the
 * download dir for a file named after the URL. If it is there, openFileEvent fires; otherwise
 * downloadUrlEvent fires and then the downloaded stream. shareVideo decodes a base64 image into
 * memory and then either signals shareResultLiveData at once, below API 29, or writes share.jpg to
 * the cache dir and posts its path on pdfPathLiveData.
 */
package unnamed

import java.io.InputStream
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.repository.OtaRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder

import org.json.JSONObject

class FlySchoolViewModel : BaseWebViewModel() {
    companion object {
        private const val TAG = "FlySchoolViewModel"
    }

    var pdfUrl: String? = null
        private set
    var fileTitle: String? = null
        private set
    var lang: String? = null
        private set
    val shareDataLiveData: MutableLiveData<String> = MutableLiveData()
    private var shareImageBytes: ByteArray? = null //分享图片bytes
    private var shareMessage: String? = null //分享语
    val shareResultLiveData: MutableLiveData<Boolean> = MutableLiveData() //分享图片通知原生
    val pdfPathLiveData: MutableLiveData<String> = MutableLiveData()
    private val downloadResultLiveData: MutableLiveData<InputStream?> = MutableLiveData()
    val downloadResult: LiveData<InputStream?>
        get() = downloadResultLiveData
    val downloadUrlEvent: ErrorTracker<String> = ErrorTracker()
    val openFileEvent: ErrorTracker<Unit> = ErrorTracker()
    fun getFileNameFromUrl(): String? {
        try {
            // The decoded segment must already be a bare name: "guide%20v2.pdf" gives "guide
            // v2.pdf", but "a%2F..%2Fb.pdf" decodes to "a/../b.pdf", whose name "b.pdf" differs,
            // so null is returned; any parse or decode exception also gives null.
            val segment = Uri.parse(this.pdfUrl).lastPathSegment ?: return null
            val decoded = URLDecoder.decode(segment, "UTF-8")
            val name = File(decoded).name
            if (name != decoded || name == "." || name == "..") {
                return null
            }
            return name
        } catch (exception: Exception) {
            return null
        }
    }

    @JavascriptInterface
    fun showFileByApp(data: String) {
        //type pdf
        try {
            // Malformed JSON throws and is only logged below; optString returns "" for a missing
            // key, so pdfUrl can be empty.
            val jSONObject = JSONObject(data)
            pdfUrl = jSONObject.optString("data")
            val type = jSONObject.optString("type")
            fileTitle = jSONObject.optString("title")
            lang = jSONObject.optString("lang")
            LogUtil.eTag(
                TAG,
                "showFileByApp pdfUrl=$pdfUrl,type=$type,title=$fileTitle,lang=$lang"
            )
            if (type == "pdf") {
                openOrDownloadPdf()
            }
        } catch (e: Exception) {
            LogUtil.eTag(TAG, "showFileByApp ${e.message}")
        }
    }

    fun openOrDownloadPdf() {
        viewModelScope.launch(Dispatchers.Main) {
            val fileName = getFileNameFromUrl()
            LogUtil.eTag(TAG, "fileName=$fileName")
            // A null or empty name ends the coroutine without firing any event.
            if (TextUtils.isEmpty(fileName)) {
                LogUtil.eTag(TAG, "showFileByApp 获取文件名失败")
                return@launch
            }
            val file =
                File(LocalFileManager.getInstanceLazy().getDownloadDir() + File.separator + fileName)
            if (file.exists()) {
                openFileEvent.value = Unit
            } else {
                // The URL event is set before the download starts; if download returns null,
                // downloadResult receives null. pdfUrl is non-null here, because a null URL makes
                // getFileNameFromUrl fail and return early.
                downloadUrlEvent.setValue(pdfUrl)
                downloadResultLiveData.value = OtaRepository.download(pdfUrl!!)?.byteStream()
            }
        }
    }

    @JavascriptInterface
    fun shareData(data: String) {
        // postValue is used because JavascriptInterface calls arrive on a WebView background
        // thread, not the main thread.
        shareDataLiveData.postValue(data)
    }

    @JavascriptInterface
    fun isAppSupportRenderPdf(data: String): String {
        // The argument is ignored; the page is always told that PDF rendering is supported.
        return "true"
    }

    @JavascriptInterface
    // 用于获取图片base64bytes->保存本地图片->赋值成功->通知原生触发分享
    fun shareVideo(data: String) {
        try {
            val jsonObject = JSONObject(data)
            this.shareMessage = jsonObject.optString("msg")
            val url: String = jsonObject.getString("data")
            this.shareImageBytes =
                Base64.decode(url.split(",")[1], 0)
            // Below API 29 the bytes stay in memory and nothing is written to disk.
            if (Build.VERSION.SDK_INT < 29) {
                shareResultLiveData.postValue(true)
                return
            }
            saveImage(LocalFileManager.getInstanceLazy().cacheDir + File.separator + "share.jpg")
        } catch (e: Exception) {
            LogUtil.eTag(TAG, "shareVideo ${e.message}")
        }
    }

    fun saveImage(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Each share overwrites the same share.jpg, and the path is posted only after the
                // write succeeds.
                FileOutputStream(path).use { fileOutputStream ->
                    fileOutputStream.write(this@FlySchoolViewModel.shareImageBytes)
                }
                this@FlySchoolViewModel.pdfPathLiveData.postValue(path)
            } catch (e: Exception) {
                LogUtil.eTag(TAG, "保存图片失败 ${e.message}")
            }
        }
    }

}
