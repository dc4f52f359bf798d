/*
 * Drives a care exchange request, and packages and uploads app log files. A request given to
 * startCareExchange flows through switchMap into resultLive. uploadToOss zips fileList on the IO
 * dispatcher and uploads the archive to one of two stores, chosen by the server response. On
 * success it reports the object key through uploadAppLog into uploadStatusLive. cancelUpload is
 * the shared cleanup for success, failure and explicit cancel: it deletes the zip, resets the
 * uploader and cancels the job.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.CareExchangeRequest
import com.torrelin.atom.model.OssAssumeRoleRes
import com.torrelin.atom.model.UploadAppLogRequest
import com.torrelin.atom.model.repository.CommonRepository
import com.torrelin.atom.model.repository.ReportRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommResponse
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CareExchangeViewModel : ViewModel() {
    val stateLive = MutableLiveData<Any>()
    val messageLive = MutableLiveData<Any>()
    val cancelEvent = ErrorTracker<Unit?>()
    val retryEvent = ErrorTracker<Unit?>()

    var calendar: Calendar = Calendar.getInstance()
        private set
    var zipPath: String? = null
    /**
     * Files zipped by uploadToOss. The reference can't be replaced from outside, but the list can
     * be filled. An empty list makes uploadToOss return before any archive is created.
     */
    var fileList: MutableList<String> = ArrayList()
        private set
    private var uploadJob: Job? = null
    var userId: String = ""
    private var cancelled = true
    var lastYear = 0
    var currentYear = 0
    var currentDay = 0
    var currentMonth = 0
    var filePath: String? = null
    var mUploader: AliOssUploader = AliOssUploader()
        private set

    private val careExchangeRequestLive = MutableLiveData<CareExchangeRequest>()
    /**
     * Each request set into careExchangeRequestLive switches resultLive to a new LiveData returned
     * by applyCareExchange.
     */
    val resultLive = careExchangeRequestLive.switchMap {
        CommonRepository.applyCareExchange(it)
    }

    fun startCareExchange(data: CareExchangeRequest) {
        careExchangeRequestLive.value = data
    }

    private val _downloadLive = MutableLiveData<CommResponse<OssAssumeRoleRes>>()
    val downloadLive: LiveData<CommResponse<OssAssumeRoleRes>>
        get() = _downloadLive

    private val _uploadStatusLive = MutableLiveData<CommResponse<*>>()
    val uploadStatusLive: LiveData<CommResponse<*>>
        get() = _uploadStatusLive

    fun uploadAppLog(data: UploadAppLogRequest) = viewModelScope.launch {
        // viewModelScope runs on the main dispatcher, so value can be assigned directly. This
        // launch is separate from uploadJob, so the cancelUpload called in the success callbacks
        // does not stop the report.
        _uploadStatusLive.value = ReportRepository.uploadAppLog(data)
    }

    companion object

    /**
     * 压缩日志并上传到 oracle 或阿里云
     */
    fun uploadToOss(res: OssAssumeRoleRes, context: Context) {
        uploadJob = viewModelScope.launch(Dispatchers.IO) {
            if (fileList.isEmpty()) {
                return@launch
            }
            // A fresh path under the temp directory, named by the current time, replaces any
            // earlier zipPath before anything is written.
            zipPath = LocalFileManager.getInstance()
                .tempDir + File.separator + TimeFormatter.currentTimeString() + ".zip"
            // 上传前删除本地文件
            deleteLocalFile()
            ZipUtil.zipFilesQuietly(fileList, zipPath!!)
            LogUtil.infoWithTag("CareExchangeViewModel", "开始上传阿里云或者oracle 大小:${File(zipPath!!).length()} 文件数量:${fileList.size}")
            // Exceptions from decrypting or starting an upload are caught here, logged and
            // cleaned up through cancelUpload.
            runCatching {
                // The key is both the remote object name and the value reported by uploadAppLog.
                // It calls currentTimeString a second time, so its file name can differ from the
                // local archive's name.
                val key = "client/applog/${LoginUtil.getUserId()}/${TimeFormatter.currentTimeString()}.zip"

                // ociSwitch selects an upload to the decrypted pre-authenticated URL with the key
                // appended, instead of the key-and-secret upload through mUploader.
                if (res.ociSwitch) {
                    OssUploader().apply {
                        setSuccessCallback {
                            cancelUpload()
                            uploadAppLog(
                                UploadAppLogRequest(
                                    "3.4.2", key, "${Build.BRAND} ${Build.MODEL}", userId
                                )
                            )
                        }
                        setFailureCallback { cancelUpload() }
                    }.upload(
                        AuthCipher.decrypt(res.ociParUrl, AuthCipher.secretKey()) + key,
                        File(zipPath!!)
                    )
                } else {
                    // The secret is decrypted before any callback is set, so a decryption error
                    // reaches onFailure without starting an upload.
                    val secret = AuthCipher.decrypt(res.accessKeySecret, AuthCipher.secretKey())
                    mUploader.setSuccessCallback {
                        cancelUpload()
                        uploadAppLog(
                            UploadAppLogRequest(
                                "3.4.2", key, "${Build.BRAND} ${Build.MODEL}", userId
                            )
                        )
                    }
                    mUploader.setFailureCallback { cancelUpload() }
                    mUploader.upload(
                        context,
                        res.accessKeyId,
                        secret,
                        res.securityToken,
                        res.bucketName,
                        res.endpoint,
                        key,
                        zipPath!!
                    )
                }
            }.onFailure {
                LogUtil.infoWithTag("CareExchangeViewModel", "上传失败: ${it.message}")
                cancelUpload()
            }
        }
    }

    /**
     * Stops a zip in progress, deletes the archive, resets mUploader, then cancels and clears the
     * job. With no upload running it only logs and resets, because uploadJob is then null.
     */
    fun cancelUpload() {
        LogUtil.infoWithTag("CareExchangeViewModel", "取消上传任务")
        ZipUtil.stopZip()
        cancelled = true
        deleteLocalFile()
        mUploader.reset()
        uploadJob?.cancel()
        uploadJob = null
    }

    /**
     * 删除本地文件
     */
    fun deleteLocalFile() {
        // Does nothing when zipPath is null or the file is absent, and logs only when a file
        // existed.
        zipPath?.let {
            File(it).apply {
                if (exists()) {
                    delete()
                    LogUtil.infoWithTag("CareExchangeViewModel", "删除本地文件")
                }
            }
        }
    }

}
