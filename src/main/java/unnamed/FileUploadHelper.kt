/*
 * Collects a day's log, crash and flight-log files, zips them into the temp directory, uploads the
 * zip with short-lived credentials from the server, then reports the object path back to the
 * server. uploadLogsForDate runs the whole chain on an IO coroutine while holding the mutex.
 * zipPath is shared by the upload and cancelUpload, and the mutex keeps the cancel-side delete
 * from running while an upload is using the file. The zip is deleted once the upload attempt ends,
 * whether it succeeded or failed.
 */
package unnamed

import android.os.Build
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.OssAssumeRoleRes
import com.torrelin.atom.model.ProgressRequestBody
import com.torrelin.atom.model.UploadAppLogRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import java.io.File

class FileUploadHelper {
    companion object {
        /**
         * A synchronized lazy singleton, so every caller shares the same mutex, job and zipPath.
         */
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { FileUploadHelper() }

        /** The instance under the name FlightLostNextFragment calls. */
        fun get(): FileUploadHelper = instance
    }

    /**
     * Set inside the lock before each zip is built and read by deleteLocalFile; it is never reset
     * to null.
     */
    private var zipPath: String? = null
    /**
     * Only the most recently launched upload is held here, so cancelUpload cancels that one alone.
     */
    private var uploadJob: Job? = null
    private val apiService: ReportApi = ServiceFactory.create(ReportApi::class.java)
    private val mutex = Mutex()

    /**
     * Does nothing while zipPath is null or the file is already gone.
     */
    private fun deleteLocalFile() {
        zipPath?.apply {
            val file = File(this)
            if (file.exists()) {
                file.delete()
                LogUtil.infoWithTag("FileUploadHelper", "删除本地文件")
            }
        }
    }

    /**
     * Matches by file-name prefix in three directories and returns absolute paths in the order
     * logs, crash, flight logs. A missing directory or one without files adds nothing, and no
     * matches gives an empty list.
     */
    fun collectFilesByTag(timeTag: String): List<String> {
        val filesToZip = mutableListOf<String>()
        // 收集 logs
        val logsDir = File(LocalFileManager.instance.logsDir)
        if (logsDir.exists() && logsDir.isDirectory) {
            logsDir.listFiles()?.takeIf { it.isNotEmpty() }?.filter {
                it.name.startsWith(timeTag)
            }?.forEach {
                filesToZip.add(it.absolutePath)
            }
        }
        // 收集 crash
        val crashDir = File(LocalFileManager.instance.crashDir)
        if (crashDir.exists() && crashDir.isDirectory) {
            crashDir.listFiles()?.takeIf { it.isNotEmpty() }?.filter {
                it.name.startsWith(timeTag)
            }?.forEach {
                filesToZip.add(it.absolutePath)
            }
        }
        // 收集飞行日志
        val flightLogDir = File(LocalFileManager.instance.flightLogDir)
        if (flightLogDir.exists() && flightLogDir.isDirectory) {
            flightLogDir.listFiles()?.takeIf { it.isNotEmpty() }?.filter {
                it.name.startsWith(timeTag)
            }?.forEach {
                filesToZip.add(it.absolutePath)
            }
        }
        return filesToZip
    }

    /**
     * Cancels the job, then deletes the zip once no upload holds the mutex. Cancelling does not stop
     * a blocking network call that is already running.
     */
    fun cancelUpload() {
        // The job is cancelled before the reference is cleared. A body already inside the lock
        // keeps running until its blocking calls return.
        uploadJob?.cancel()
        uploadJob = null
        // Takes the lock, so the delete waits until any running upload releases it.
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock { deleteLocalFile() }
        }
    }

    fun uploadLogsForDate(year: String, month: String, day: String) {
        // Each call starts a new coroutine and overwrites uploadJob. Earlier jobs are not
        // cancelled; they queue on the mutex.
        uploadJob = CoroutineScope(Dispatchers.IO).launch {
            // Skips all work if the job was cancelled before it started.
            if (!isActive) return@launch
            mutex.withLock {
                // Parsing to Int drops leading zeros, for example year "0099" becomes "99". Input
                // that is not numeric throws NumberFormatException here, outside the try below.
                val filesTag = year.toInt().toString() + DateFormatUtil.pad(month.toInt()) + DateFormatUtil.pad(day.toInt())
                // The hyphenated form names the zip and the remote object, and it is sent as the
                // day field.
                val namePrefix = year.toInt().toString() + "-" + DateFormatUtil.pad(month.toInt()) + "-" + DateFormatUtil.pad(day.toInt())
                val files = mutableListOf<String>()
                files.addAll(collectFilesByTag(filesTag))
                // With no matching files there is no zip and no network call.
                if (files.isNotEmpty()) {
                    zipPath = LocalFileManager.instance.tempDir + File.separator + namePrefix + ".zip"
                    ZipUtil.zipFilesQuietly(files, zipPath!!)
                    LogUtil.infoWithTag("FileUploadHelper", "开始上传阿里云 大小:" + File(zipPath!!).length() + " 文件数量:" + files.size)
                    val zipFile = File(zipPath!!)
                    // The upload is attempted only if zipping produced a file.
                    if (zipFile.exists()) {
                        try {
                        // Any exception from here on is caught below, and the zip is still
                        // deleted.
                        val ossAssumeRoleRes: CommResponse<OssAssumeRoleRes> = apiService.getOssAssumeRole()
                        if (ossAssumeRoleRes.code == RequestConfig.successCode) {
                            LogUtil.infoWithTag("FileUploadHelper", "ossAssumeRoleResponse success")
                            val ossRole = ossAssumeRoleRes.data
                            if (ossRole != null) {
                                // The decrypted secret is used only by the SDK branch.
                                val pass = AuthCipher.decrypt(ossRole.accessKeySecret, AuthCipher.key())
                                // The key depends only on the user id and the date, so uploading
                                // the same day again uses the same object key.
                                val objectPath = "client/applog/${LoginUtil.getUserId()}/$namePrefix.zip"
                                LogUtil.infoWithTag("FileUploadHelper", "开始上传阿里云 path:$objectPath 本地存储的文件路径:$zipPath")
                                LogUtil.infoWithTag("FileUploadHelper", "request bucket=${ossRole.bucketName}," +
                                        "endpoint,objectKey=$objectPath,filePath=$zipPath")
                                // When ociSwitch is true, the file is sent with an HTTP PUT to the
                                // decrypted URL with objectPath appended. Otherwise it goes
                                // through the OSS SDK using STS credentials.
                                if (ossRole.ociSwitch) {
                                    val mediaType = "application/zip".toMediaType()
                                    // The progress callback is empty, so no progress is reported.
                                    val requestBody = ProgressRequestBody(zipFile, mediaType) { bytesWritten, contentLength ->
                                    }
                                    val ociPar = AuthCipher.decrypt(ossRole.ociParUrl, AuthCipher.key())
                                    val url = ociPar + objectPath
                                    val ossResult = apiService.uploadFile(url, requestBody)
                                    // Only a successful response triggers uploadAppLog; a failure
                                    // is not logged.
                                    if (ossResult.isSuccessful) {
                                        uploadAppLog(objectPath, namePrefix)
                                    }
                                } else {
                                    val credentialProvider = OSSStsTokenCredentialProvider(ossRole.accessKeyId, pass, ossRole.securityToken)
                                    val conf = ClientConfiguration()
                                    // Timeouts are given in milliseconds: 15 * 1000 = 15000 ms.
                                    conf.connectionTimeout = 15 * 1000
                                    conf.socketTimeout = 15 * 1000
                                    conf.maxConcurrentRequest = 5
                                    conf.maxErrorRetry = 2
                                    val oss: OSS = OSSClient(FeatureFlags.context, ossRole.endpoint, credentialProvider, conf)
                                    val objectKey = objectPath
                                    val put = PutObjectRequest(ossRole.bucketName, objectKey, zipPath)
                                    put.setCRC64(OSSRequest.CRC64Config.YES)
                                    // putObject blocks, and on failure the OSS SDK throws, which
                                    // is caught below.
                                    val putObjectResult = oss.putObject(put)
                                    // The server is told about the object only when a result came
                                    // back.
                                    if (putObjectResult != null) {
                                        uploadAppLog(objectPath, namePrefix)
                                    }
                                }
                            }
                        } else {
                            // The zip is still deleted by the finally block.
                            LogUtil.errorWithCaller("FileUploadHelper ossAssumeRoleResponse fail code is ${ossAssumeRoleRes.code} msg is ${ossAssumeRoleRes.message}, subMsg is ${ossAssumeRoleRes.subMessage}")
                        }
                        } catch (e: Exception) {
                            LogUtil.errorWithCaller("FileUploadHelper upload fail: ${e.message}")
                        } finally {
                        // Runs after every path, including a failed role request or an exception,
                        // so the zip is not reused.
                        deleteLocalFile()
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the uploaded object with the server and only logs a non-success code. Exceptions
     * propagate to the caller's catch, and day receives the hyphenated namePrefix.
     */
    private suspend fun uploadAppLog(objectPath: String, day: String) {
        val response = apiService.uploadAppLog(UploadAppLogRequest("3.4.2", objectPath, Build.BRAND + " " + Build.MODEL, day))
        if (response.code == RequestConfig.successCode) {
            LogUtil.infoWithTag("FileUploadHelper", "getUploadAppLog success,commonRes=$response")
        } else {
            LogUtil.errorWithCaller("FileUploadHelper getUploadAppLog fail code is ${response.code} msg is ${response.message}, subMsg is ${response.subMessage}")
        }
    }
}
