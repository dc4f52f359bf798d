package unnamed

import com.torrelin.atom.model.ProgressRequestBody
import com.torrelin.atom.model.repository.ReportRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * Puts one file to a pre-authorised upload URL (the object store's write link the server hands
 * out). Progress is reported in whole percent; success and failure are told on the main thread.
 */
class OssUploader {
    private var successCallback: (() -> Unit)? = null
    private var failCallback: ((String) -> Unit)? = null
    private var progressCallback: ((Int) -> Unit)? = null

    fun setSuccessCallback(callback: () -> Unit) {
        successCallback = callback
    }

    fun setFailCallback(callback: (String) -> Unit) {
        failCallback = callback
    }

    fun setFailureCallback(callback: (String) -> Unit) = setFailCallback(callback)

    fun setProgressCallback(callback: (Int) -> Unit) {
        progressCallback = callback
    }

    fun upload(url: String, file: File) {
        CoroutineScope(Dispatchers.IO).launch {
            val body = ProgressRequestBody(file, "application/octet-stream".toMediaTypeOrNull()) { done, total ->
                if (total > 0) progressCallback?.invoke((done * 100 / total).toInt())
            }
            val error = runCatching { ReportRepository.uploadFile(url, body) }
                .fold({ if (it.isSuccessful) null else "HTTP ${it.code()}" }, { it.toString() })
            withContext(Dispatchers.Main) {
                if (error == null) successCallback?.invoke() else failCallback?.invoke(error)
            }
        }
    }
}

/** The object store uploader with temporary credentials. */
typealias AliOssUploader = LogUploader
