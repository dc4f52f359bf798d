/*
 * Runs one panorama stitching job at a time in the background and reports it through AppEventBus
 * and an optional callback. startSynthesisPlan checks the input and starts a countdown guard. It
 * then calls PanoramaLib.stitcher, copies the output to DCIM and saves it as a local file record,
 * while progress updates set synthesisPlan on the item and post it. The shared fields taskJob,
 * countDownTimer and isTimeOut link the worker, the timeout callback and release, so progress or
 * results that arrive after a timeout or cancel are ignored. Each ending runs on the main thread,
 * where it posts a null SynthesisPlanBus after 300 ms and calls release.
 */
package com.drasano.gallery.utils

import android.text.TextUtils
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.PreviewLevel
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.bean.SynthesisPlan
import com.drasano.gallery.bean.SynthesisPlanBus
import com.drasano.gallery.bean.SynthesisState
import com.drasano.gallery.panorama.PanoramaLib
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.AppEventBus
import unnamed.FileUtil
import unnamed.LocalFileDao

class BallSynthesisHelper {

    companion object {
        const val TAG = "BallSynthesisHelper"

        const val TIME_OUT = 300

        fun getInstance(): BallSynthesisHelper = instance
        @get:JvmName("getInstanceValue")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BallSynthesisHelper()
        }
    }

    /**
     * Set by the countdown's onFinish. Once true, the progress, result and exception handling in
     * the worker stop reporting, so nothing is reported after the timeout outcome.
     */
    private var isTimeOut = false
    private var countDownTimer: CountDownController? = null
    /**
     * True only for an existing directory with at least one entry. listFiles() returns null on an
     * I/O error, and that counts as invalid.
     */
    private fun isImageDirValid(imageDir: File): Boolean {
        return if (imageDir.isDirectory) {
            val children = imageDir.listFiles()
            children?.isNotEmpty() ?: false
        } else {
            false
        }
    }

    /**
     * Shared failure cleanup: removes the ball working directory, clears the item's plan, posts
     * the item and reports FAIL. It does not post the trailing null event or call release; callers
     * do both.
     */
    private fun onSynthesisFail(
        ballItem: RemoteFileItem,
        result: ((RemoteFileItem, SynthesisState) -> Unit)? = null
    ) {
        LogUtil.infoWithTag(TAG, "合成失败 删除合成资源包 Path:${LocalFileManager.getInstance().ballDir}")
        FileUtil.deleteDirectory(LocalFileManager.getInstance().ballDir)
        ballItem.synthesisPlan = null
        AppEventBus.post(
            SynthesisPlanBus(ballItem)
        )
        result?.invoke(ballItem, SynthesisState.FAIL)
    }

    /**
     * Same cleanup as onSynthesisFail but reports TIMEOUT. It is called from the countdown's
     * onFinish rather than from the worker's own result handling.
     */
    private fun onSynthesisTimeout(
        ballItem: RemoteFileItem,
        result: ((RemoteFileItem, SynthesisState) -> Unit)? = null
    ) {
        LogUtil.infoWithTag(TAG, "合成超时 删除合成资源包 Path:${LocalFileManager.getInstance().ballDir}")
        FileUtil.deleteDirectory(LocalFileManager.getInstance().ballDir)
        ballItem.synthesisPlan = null
        AppEventBus.post(
            SynthesisPlanBus(ballItem)
        )
        result?.invoke(ballItem, SynthesisState.TIMEOUT)
    }

    private var taskJob: Job? = null
    /**
     * Stops the current job and countdown and drops both references. Every ending calls it, and it
     * does nothing when both fields are already null.
     */
    fun release() {
        LogUtil.infoWithTag(TAG, "合成任务关闭")
        taskJob?.cancel()
        taskJob = null

        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun startSynthesisPlan(
        ballItem: RemoteFileItem,
        srcPath: String,
        level: PreviewLevel,
        result: ((RemoteFileItem, SynthesisState) -> Unit)? = null
    ) {
        // Reset before the new job so that a timeout left from an earlier run does not silence
        // this one.
        isTimeOut = false
        // Starting a new plan cancels the previous coroutine; the previous countdown is replaced
        // further down.
        taskJob?.cancel()
        taskJob = CoroutineScope(
            Dispatchers.IO
        ).launch {
            // Any failure of the synthesis task is reported as FAIL
            runCatching {
                // The source images sit in .tmp under srcPath, which must be a non-empty
                // directory.
                val imageDir = File(srcPath, ".tmp")
                val configPath = PanoramaLib.prepareConfig()
                // Invalid input fails at once, before any countdown is started.
                if (configPath.isNullOrEmpty() || !isImageDirValid(imageDir)) {
                    LogUtil.infoWithTag(
                        TAG,
                        "invalid synthesis input configPath:${configPath} imagePath:${imageDir.absolutePath}"
                    )
                    onSynthesisFail(ballItem, result)
                    // Every ending repeats this pattern: the item event is posted first, and then,
                    // after a 300 ms delay on Main, a null plan is posted and release runs.
                    launch(Dispatchers.Main) {
                        delay(300L)
                        AppEventBus.post(
                            SynthesisPlanBus(null)
                        )
                        release()
                    }
                    // This return ends the whole coroutine. runCatching is inline, so returning to
                    // the launch label from inside its lambda is allowed.
                    return@launch
                }
                LogUtil.infoWithTag(
                    TAG,
                    "开始合成任务 srcPath:${srcPath} ballItem:${ballItem} level:${level} 超时时间:${TIME_OUT}"
                )
                // Drops any countdown left by a previous job so that its onFinish cannot mark this
                // job as timed out.
                if (countDownTimer != null) {
                    countDownTimer?.cancel()
                    countDownTimer = null
                }
                // If the countdown finishes first, isTimeOut is set, the item is reported as
                // TIMEOUT and the ending runs as a child of this job. Progress and results that
                // arrive after that point are ignored.
                countDownTimer = CountDownController(
                    TIME_OUT,
                    onFinish = {
                        isTimeOut = true
                        LogUtil.infoWithTag(TAG, "合成任务超时")
                        onSynthesisTimeout(ballItem, result)
                        this@launch.launch(Dispatchers.Main) {
                            delay(300L)
                            AppEventBus.post(
                                SynthesisPlanBus(null)
                            )
                            release()
                        }
                    }
                )
                countDownTimer?.start()

                // Returns once stitching ends, and the result may be null. level.code is passed
                // straight through to the library.
                val bean: PanoramaLib.StitcherResult? =
                    PanoramaLib.stitcher(
                        configPath,
                        imageDir.absolutePath,
                        level.code,
                        object : PanoramaLib.ProgressLogCallBack {
                            override fun onLog(log: String) {
                                LogUtil.infoWithTag(TAG, log)
                            }

                            override fun onProgress(progress: Float) {
                                if (!isTimeOut && this@launch.isActive) {
                                    ballItem.localPath = null
                                    // Progress is scaled and truncated, so 0.425 becomes 42.
                                    // localPath stays cleared and the plan path stays empty until
                                    // the copy succeeds.
                                    ballItem.synthesisPlan = SynthesisPlan("", (progress * 100).toInt())
                                    AppEventBus.post(
                                        SynthesisPlanBus(ballItem)
                                    )
                                }
                            }
                        }
                    )
                // Only a job that is still active stops the countdown. A cancelled job leaves
                // countDownTimer alone, because release may already have cleared it or a newer job
                // may own it.
                if (this@launch.isActive) {
                    countDownTimer?.cancel()
                    countDownTimer = null
                }
                if (!isTimeOut && this@launch.isActive) {
                    LogUtil.infoWithTag(TAG, "合成任务结果: ${bean?.result} path:${bean?.path}")
                    // A null result or a null or empty path becomes "", which takes the failure
                    // branch below.
                    val path = if (bean?.path.isNullOrEmpty()) {
                        ""
                    } else {
                        bean?.path!!
                    }
                    if (!TextUtils.isEmpty(path)) {
                        // Copies the stitched file into DCIM. The callback reports whether the
                        // copy succeeded and gives the copied path.
                        LocalUtil.copyFileToDCIM(
                            File(path),
                            ballItem
                        ) { success, targetPath ->
                            if (!success || TextUtils.isEmpty(targetPath)) {
                                LogUtil.infoWithTag(
                                    TAG,
                                    "合成任务失败 文件拷贝异常"
                                )
                                onSynthesisFail(ballItem, result)
                                this@launch.launch(Dispatchers.Main) {
                                    delay(300L)
                                    AppEventBus.post(
                                        SynthesisPlanBus(null)
                                    )
                                    release()
                                }
                                return@copyFileToDCIM
                            }
                            LogUtil.infoWithTag(
                                TAG,
                                "删除合成资源包 Path:${LocalFileManager.getInstance().ballDir}"
                            )
                            // The working directory is removed here only after a successful copy;
                            // failure paths remove it in onSynthesisFail.
                            FileUtil.deleteDirectory(LocalFileManager.getInstance().ballDir)

                            LogUtil.infoWithTag(TAG, "球形拷贝完成 path:$targetPath")
                            ballItem.localPath = targetPath
                            // The plan now holds the final path at 100, so listeners receive a
                            // completed plan.
                            ballItem.synthesisPlan = SynthesisPlan(
                                targetPath!!, 100
                            )
                            val localPath = ballItem.localPath
                            if (localPath != null) {
                                LogUtil.infoWithTag(
                                    TAG,
                                    "合成任务完成 ballItem:${ballItem}"
                                )
                                // If the conversion returns null, execution falls through to the
                                // failure handling after this block.
                                val localFileItem = MediaFileUtils.remoteFileAttrToLocalFile(ballItem, localPath)
                                if (localFileItem != null) {
                                    // Reads the width and height of the copied ball file and
                                    // writes them into the local record.
                                    MediaRetrieverHelper.retrieverBallInfoMetadata(localPath) { _, width, height ->
                                        MediaRetrieverHelper.writeLocalBallFile(
                                            localFileItem,
                                            width, height
                                        )
                                    }
                                    // The record is saved and the callback receives SUCCESS before
                                    // the main-thread events and release.
                                    LocalFileDao.saveAll(mutableListOf(localFileItem))
                                    result?.invoke(ballItem, SynthesisState.SUCCESS)
                                    this@launch.launch(Dispatchers.Main) {
                                        // Registers the new file with the media index, posts the
                                        // finished item, and after 300 ms posts the null plan.
                                        localFileItem.localAbsPath?.let {
                                            LocalFileManager.getInstance().notifyMediaAdded(File(it))
                                        }
                                        AppEventBus.post(
                                            SynthesisPlanBus(ballItem)
                                        )
                                        delay(300L)
                                        AppEventBus.post(
                                            SynthesisPlanBus(null)
                                        )
                                        release()
                                    }
                                    return@copyFileToDCIM
                                }
                            }
                            // Reached only when the local record could not be built, since
                            // targetPath was already checked as non-empty.
                            LogUtil.infoWithTag(TAG, "合成任务失败 ballItem:$ballItem")
                            onSynthesisFail(ballItem, result)
                            this@launch.launch(Dispatchers.Main) {
                                delay(300L)
                                AppEventBus.post(
                                    SynthesisPlanBus(null)
                                )
                                release()
                            }
                        }
                    } else {
                        LogUtil.infoWithTag(TAG, "合成任务失败 ballItem:$ballItem")
                        onSynthesisFail(ballItem, result)
                        this@launch.launch(Dispatchers.Main) {
                            delay(300L)
                            AppEventBus.post(
                                SynthesisPlanBus(null)
                            )
                            release()
                        }
                    }
                }
            }.onFailure {
                // runCatching also catches CancellationException. The check below therefore keeps
                // a cancel or a timeout from also being reported as FAIL.
                LogUtil.infoWithTag(TAG, "合成任务异常 ${it.message}")
                if (!isTimeOut && this@launch.isActive) {
                    onSynthesisFail(ballItem, result)
                    this@launch.launch(Dispatchers.Main) {
                        delay(300L)
                        AppEventBus.post(
                            SynthesisPlanBus(null)
                        )
                        release()
                    }
                }
            }
        }
    }
}
