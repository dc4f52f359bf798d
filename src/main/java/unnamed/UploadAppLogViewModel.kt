/*
 * Gathers log, crash, flight, replay and temp log files that match a time tag, zips a path list
 * and uploads the zip, reporting each stage through LiveData. collectLogFiles builds a path list
 * on the IO dispatcher. startOssUpload zips the paths in logFiles to zipPath; on zip SUCCESS it
 * wires the uploader callbacks and posts the role response. oracleUploadFile sends zipPath to a
 * URL. Every callback shares the cancelled flag and zipPath. cancelUpload sets cancelled, deletes
 * the zip and resets the uploader, and the upload callbacks call it again after they post a
 * result.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.SCFeedbackType
import com.torrelin.atom.bean.UploadOssResult
import com.torrelin.atom.model.OssAssumeRoleRes
import com.torrelin.atom.model.UploadAppLogRequest
import com.torrelin.atom.model.repository.ReportRepository
import com.torrelin.network.model.CommResponse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 收集日志文件，打包后上传
 */
class UploadAppLogViewModel:ViewModel(){

    /**
     * startOssUpload sets this to a fresh temp-dir zip and deleteLocalZip sets it back to null.
     * oracleUploadFile reads it with !!, so it must be non-null then, which means after a start
     * and before any cancelUpload.
     */
    var zipPath:String? = null

    /**
     * Kept so cancelUpload can cancel the zip-and-upload coroutine.
     */
    private var uploadJob:Job? = null

    /**
     * Job of the latest collectLogFiles scan; cancelReadLog cancels and clears it.
     */
    private var readLogJob:Job? = null

    /**
     * startOssUpload zips these paths and totalFileSize sums them. Only this class can replace the
     * list reference, but the list itself is mutable, so callers change its contents in place.
     */
    var logFiles:MutableList<String> = mutableListOf()
        private set

    var tag:String = ""

    var uploader = LogUploader()
        private set

    /**
     * Starts true, and within this class only cancelUpload assigns it. A caller must therefore set
     * it false before startOssUpload; otherwise the zip SUCCESS branch returns early and neither
     * callbacks nor results are posted.
     */
    var cancelled: Boolean = true

    /**
     * Holds UploadOssResult(true, path) on success and UploadOssResult(false, ...) on every
     * failure path.
     */
    val uploadResultLiveData: MutableLiveData<UploadOssResult> = MutableLiveData()

    /**
     * Holds a percent value: the uploader path computes it from byte counts, and the oracle path
     * posts its number as given.
     */
    val progressLiveData = MutableLiveData<Float>()

    /**
     * Set only after the zip succeeded while not cancelled. It is separate from
     * ossAssumeRoleLiveData, which holds the raw repository response.
     */
    val assumeRoleResultLiveData = MutableLiveData<OssAssumeRoleRes?>()

    val totalFileSize:Long
    get() {
        var totalSize: Long = 0
        try {
            logFiles.forEach {
                val file = File(it)
                totalSize += file.length()
            }
        }catch (ex:Throwable){
        }
        return totalSize
    }

    /**
     * 获取问题类型
     */
    val feedbackTypes = mutableListOf<SCFeedbackType>()
    val feedbackTypeCodes: String
        get() {
            // A comma goes in only once the buffer already holds text, so codes 3, 7, 12 give
            // "3,7,12" with no leading comma.
            val mStr = StringBuffer()
            feedbackTypes.forEach {
                if (!TextUtils.isEmpty(mStr)) {
                    mStr.append("," + it.code.toString())
                } else {
                    mStr.append(it.code.toString())
                }

            }
            return mStr.toString()
        }

    val ossAssumeRoleLiveData = MutableLiveData<CommResponse<OssAssumeRoleRes>>()
    //获取OSS授权信息
    fun getOssAssumeRole(): Job =
        viewModelScope.launch {
            // Runs on the scope's default main dispatcher, so setValue is used; readers observe it
            // through getOssAssumeRoleLiveData.
            ossAssumeRoleLiveData.value = ReportRepository.getOssAssumeRole()
        }
    val getOssAssumeRoleLiveData: LiveData<CommResponse<OssAssumeRoleRes>>
        get() = ossAssumeRoleLiveData


    //打包文件并上传
    fun startOssUpload(assumeRoleRes:OssAssumeRoleRes){
        uploadJob = viewModelScope.launch(Dispatchers.IO) {
            // Removes any zip left from a previous run before a new path is made.
            deleteLocalZip()
            //生成本地文件
            zipPath = "${LocalFileManager.instance.tempDir}${File.separator}${DateUtils.currentTimeTag()}.zip"
            OssUploadManager.INSTANCE.zipFilesWithCallback(logFiles, zipPath!!){
                // FAILURE posts a failed result unless the upload was cancelled. STOP comes only from
                // cancelUpload.
                if(it == AssumeRoleState.SUCCESS){
                    LogUtil.infoWithTag(TAG, "开始上传阿里云或者oracle 大小:${File(zipPath!!).length()} 文件数量:${logFiles.size} isCancel:$cancelled ociSwitch:${assumeRoleRes.ociSwitch}")
                    try {
                        // Returning here skips both the callback wiring and the role post, so a
                        // cancel during zipping changes no LiveData.
                        if(cancelled) return@zipFilesWithCallback
                        val isOracle = assumeRoleRes.ociSwitch
                        // When ociSwitch is true, no uploader callbacks are wired and only the
                        // role post below runs.
                        if(!isOracle){
                            // Each callback reads cancelled when it fires, so a cancel between
                            // wiring and firing suppresses the post. Success and failure both call
                            // cancelUpload after posting, which deletes the zip and sets
                            // cancelled.
                            uploader.setSuccessCallback {
                                if(!cancelled){
                                    viewModelScope.launch (Dispatchers.Main){
                                        uploadResultLiveData.value = UploadOssResult(true, it)
                                        cancelUpload()
                                    }
                                }
                            }
                            uploader.setFailureCallback {
                                if(!cancelled){
                                    viewModelScope.launch (Dispatchers.Main){
                                        uploadResultLiveData.value = UploadOssResult(false, "")
                                        cancelUpload()
                                    }
                                }
                            }
                            uploader.setProgressCallback {currentSize,totalSize ->
                                if(!cancelled){
                                    // Progress is posted only when FeatureSwitch.isEnabled returns
                                    // true for this key and value; results are posted either way.
                                    if(FeatureSwitch.isEnabled("UPLOAD_APP_LOG", 30)){
                                        viewModelScope.launch (Dispatchers.Main){
                                            // For example, 512 of 2048 bytes gives 512/2048*100 =
                                            // 25.0.
                                            val progress = currentSize.toFloat() / totalSize.toFloat() * 100
                                            LogUtil.infoWithTag(TAG, "currentSize:${currentSize}  totalSize:${totalSize}  当前文件上传进度：$progress")
                                            progressLiveData.value = progress
                                        }
                                    }
                                }
                            }
                        }
                        // Posted for both ociSwitch values and only after the callbacks above are
                        // set, so an observer reacting to it finds the uploader already wired.
                        viewModelScope.launch (Dispatchers.Main){
                            assumeRoleResultLiveData.value = assumeRoleRes

                        }
                    }catch (Ex:Throwable){
                    }
                } else if(it == AssumeRoleState.FAILURE && !cancelled){
                    viewModelScope.launch (Dispatchers.Main){
                        uploadResultLiveData.value = UploadOssResult(false, "")
                    }
                }
            }

        }
    }

    /**
     * Uploads the existing zip to url+path. The zip is not rebuilt here, so startOssUpload must
     * have produced zipPath first.
     */
    fun oracleUploadFile(url:String, path:String){
        viewModelScope.launch {
            val localPath = zipPath!!
            val file = File(localPath)

            val ossUploader = OssUploader()
            // Posts path, not the joined URL, and then cancelUpload deletes the local zip.
            ossUploader.setSuccessCallback {
                LogUtil.errorWithTag(TAG, "oracleUploadFile success")
                uploadResultLiveData.value = UploadOssResult(true, path)
                cancelUpload()
            }
            // Unlike success, this cancels first and posts afterwards; neither callback checks
            // cancelled, only progress does.
            ossUploader.setFailCallback {
                LogUtil.errorWithTag(TAG, "oracleUploadFile fail")
                cancelUpload()
                uploadResultLiveData.value = UploadOssResult(false, "")
            }
            ossUploader.setProgressCallback {
                if(!cancelled){
                    if(FeatureSwitch.isEnabled("UPLOAD_APP_LOG", 30)){
                        LogUtil.errorWithTag(TAG, "oracleUploadFile progress: $it%")
                        // The callback value is used directly as the percent and posted with
                        // postValue.
                        progressLiveData.postValue(it.toFloat())
                    }

                }
            }

            // url "U/" and path "p.zip" upload to "U/p.zip"; no separator is inserted.
            ossUploader.upload("${url}${path}",file)

        }

    }

    /**
     * Runs on the main dispatcher, and the response goes into uploadAppLogLiveData.
     */
    fun uploadLog(uploadAppLogRequest: UploadAppLogRequest) = viewModelScope.launch {
        uploadAppLogLiveData.value = ReportRepository.uploadAppLog(uploadAppLogRequest)
    }
    val uploadAppLogLiveData = MutableLiveData<CommResponse<*>>()
    fun getUploadAppLogLiveData(): LiveData<CommResponse<*>> = uploadAppLogLiveData

    fun cancelReadLog(){
        LogUtil.infoWithTag(TAG, "cancelReadLog 结束任务")
        readLogJob?.cancel()
        readLogJob = null
    }

    /**
     * Called both for user cancels and after any uploader result is posted. It leaves cancelled
     * true and zipPath null, so the next upload needs cancelled reset.
     */
    fun cancelUpload(){
        LogUtil.infoWithTag(TAG, "取消上传任务")
        OssUploadManager.INSTANCE.stopZip()
        cancelled = true
        deleteLocalZip()
        uploader.reset()
        uploadJob?.cancel()
        uploadJob = null
    }
    
    /**
     * Clears zipPath even when no file exists at that path.
     */
    fun deleteLocalZip(){
        zipPath?.let {
            val file = File(it)
            if(file.exists()){
                file.delete()
                LogUtil.infoWithTag(TAG, "删除本地文件")
            }
        }
        zipPath = null
    }
    

    /**
     * Reports through result with status 0 (started), 1 (finished) or 2 (failed), always passing
     * the same list instance. Files are appended in this order: logs, crash, flight log, replay
     * (with the map database), temp 4G and Agora logs, then clearLogDir.
     */
    fun collectLogFiles(timeTag:String,result: (Int,MutableList<String>) -> Unit){

        val list:MutableList<String> = mutableListOf()
        // Called synchronously before the scan; the empty list passed here is the one later filled
        // on the IO thread.
        result.invoke(0,list)
        readLogJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                var dir = File(LocalFileManager.instance.getLogsDir())
                if(dir.exists() && dir.isDirectory){
                    val logFiles = dir.listFiles()
                    if(logFiles != null && logFiles.isNotEmpty()){
                        val filesList  = mutableListOf<File>()
                        logFiles.forEach {
                            val name = it.name
                            // Prefix match: timeTag "x" takes "x.log" and "x_2.log" but not
                            // "ax.log".
                            if(name.startsWith(timeTag)){
                                filesList.add(it)
                            }
                        }
                        filesList.forEach {
                            list.add(it.absolutePath)
                        }
                    }
                }
                dir = File(LocalFileManager.instance.crashDir)
                if(dir.exists() && dir.isDirectory){
                    val logFiles = dir.listFiles()
                    if(logFiles != null && logFiles.isNotEmpty()){
                        val filesList = mutableListOf<File>()
                        logFiles.forEach {
                            val name = it.name
                            if(name.startsWith(timeTag)){
                                filesList.add(it)
                            }
                        }
                        filesList.forEach {
                            list.add(it.absolutePath)
                        }
                    }
                }
                dir = File(LocalFileManager.instance.flightLogDir)
                if(dir.exists() && dir.isDirectory){
                    val logFiles = dir.listFiles()
                    if(logFiles != null && logFiles.isNotEmpty()){
                        val filesList = mutableListOf<File>()
                        logFiles.forEach {
                            val name = it.name
                            if(name.startsWith(timeTag)){
                                filesList.add(it)
                            }
                        }
                        filesList.forEach {
                            list.add(it.absolutePath)
                        }
                    }
                }
                // A failure in the replay scan is only logged, and collection goes on to the temp
                // directories instead of reaching status 2.
                try {
                    dir = File(LocalFileManager.instance.getFlightReplayDir())
                    if(dir.exists() && dir.isDirectory){
                        val xmpFiles = dir.listFiles()
                        //若是没文件则不上传
                        if(xmpFiles != null && xmpFiles.isNotEmpty()){
                            val filesList = mutableListOf<File>()
                            //文件名去掉扩展名后为时间，与timeTag对应的日期比较
                            xmpFiles.forEach {
                                val name = it.name
                                val fileTime = name.substringBefore(".", "").toLongOrNull() ?: return@forEach
                                // The part of the name before the first dot must parse as a Long
                                // time. A name with no dot or a non-numeric prefix is skipped, and
                                // the scan goes on with the remaining replay files.
                                val isTime = DateMatcher.matches(fileTime, DateUtils.toMillis(timeTag,"yyyyMMdd"))
                                // DateUtils.toMillis parses timeTag with the yyyyMMdd pattern, and
                                // DateMatcher.matches compares each file's number with it; files
                                // in this directory get no name-prefix test.
                                if (isTime) {
                                    filesList.add(it)
                                }

                            }
                            if(filesList.isNotEmpty()){
                                //有匹配的文件时再加入地图数据库文件
                                val mapDbFile = File(LocalFileManager.mapDbPath)
                                if(mapDbFile.exists()){
                                    list.add(mapDbFile.absolutePath)
                                }
                            }
                            // Matching replay files go after the map database path, which is added
                            // at most once.
                            filesList.forEach {
                                list.add(it.absolutePath)
                            }
                        }
                    }
                }catch (ex:Throwable){
                    LogUtil.errorWithTag(TAG, "get flight relay file err:${ex.message}")
                }

                // Both temp log subdirectories are checked only when tempDir itself exists.
                dir = File(LocalFileManager.instance.tempDir)
                if(dir.exists() && dir.isDirectory){
                    val temLogdir = File(LocalFileManager.instance.getTemp4GLogsDir())
                    if(temLogdir.exists() && temLogdir.isDirectory){
                        val logFiles = temLogdir.listFiles()
                        if(logFiles != null && logFiles.isNotEmpty()){
                            val filesList = mutableListOf<File>()
                            logFiles.forEach {
                                val name = it.name
                                if(name.startsWith(timeTag)){
                                    filesList.add(it)
                                }
                            }
                            filesList.forEach {
                                list.add(it.absolutePath)
                            }
                        }
                    }
                    val tempLogDir2 = File(LocalFileManager.instance.getTempAgoraSdkLogsDir())
                    if(tempLogDir2.exists() && tempLogDir2.isDirectory){
                        val logFiles2 = tempLogDir2.listFiles()
                        if(logFiles2 != null && logFiles2.isNotEmpty()){
                            val filesList2 = mutableListOf<File>()
                            logFiles2.forEach {
                                val name = it.name
                                if(name.startsWith(timeTag)){
                                    filesList2.add(it)
                                }
                            }
                            filesList2.forEach {
                                list.add(it.absolutePath)
                            }
                        }
                    }
                }
                //已有文件时再加入该目录下的全部文件
                if(list.isNotEmpty()){
                    dir = File(LocalFileManager.instance.clearLogDir)
                    if(dir.exists() && dir.isDirectory){
                        val logFiles = dir.listFiles()
                        if(logFiles != null && logFiles.isNotEmpty()){
                            // Every file here is taken without the timeTag filter, and only when
                            // another directory already contributed a path.
                            logFiles.forEach {
                                list.add(it.absolutePath)
                            }
                        }
                    }
                }


                LogUtil.infoWithTag(TAG,"timeTag:$timeTag 当前文件数量:${list.size}")
                // Status 1 is delivered on Main with the full list.
                withContext(Dispatchers.Main) {
                    result.invoke(1,list)
                }
                // Called after the result is delivered, so clearing readLogJob cannot suppress the
                // callback.
                cancelReadLog()
            }catch (ex:Throwable){
                // Status 2 passes whatever paths were gathered before the throwable.
                LogUtil.infoWithTag(TAG,"打开系统日志读取权限异常 e:${ex.message}")
                withContext(Dispatchers.Main) {
                    result.invoke(2,list)
                }
                cancelReadLog()
            }
        }
    }

    companion object{

        private const val TAG = "UploadAppLogViewModel"

    }

    // Added for UserFeedbackActivity (account4): its names for the log report and the pre-authenticated upload.
    fun uploadAppLog(request: UploadAppLogRequest) = uploadLog(request)
    /**
     * Delegates straight to oracleUploadFile, so the same zipPath precondition applies.
     */
    fun uploadFileToOss(url: String, path: String) = oracleUploadFile(url, path)
}
