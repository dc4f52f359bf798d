/*
 * Serves as the callback for unpacking the ball item's tar package, invoked with a success flag
 * and the unpacked path. On success, the download bookkeeping and the start of the synthesis plan
 * run in order inside one main-thread coroutine, at the view model's current preview level, with
 * its onSynthesisFailed as the failure hook. On failure, cleanup runs at once on the calling
 * thread, and only the failure report and the delayed follow-up are sent to the main thread.
 */
package com.drasano.gallery.viewmodel

import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.bean.SynthesisFailBus
import com.drasano.gallery.bean.SynthesisPlanBus
import com.drasano.gallery.bean.SynthesisState
import com.drasano.gallery.utils.BallSynthesisHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EventBus
import unnamed.FileUtil

/**
 * 合成小球资源包解压结果回调
 * @param path 下载的tar包地址
 * @param viewModel 主界面ViewModel
 * @param ballItem 小球文件引用
 * 如果解压成功，删除下载好的tar包，保存合成资源并开始合成
 * 反之，则删除合成资源包并通知合成失败
 */
class SynthesisDownloadCallback(
    private val path:String,
    private val viewModel:MainIndicatorViewModel,
    private val ballItem: RemoteFileItem
):(Boolean,String)->Unit {
    /**
     * srcPath is the unpacked location and is used only on success.
     */
    override fun invoke(isSuccess: Boolean, srcPath: String) {
        if (isSuccess) {
            LogUtil.infoWithTag("MainIndicatorViewModel", "解压后删除tar包 path:$path srcPath:${srcPath}")
            FileUtil.deleteFile(path)
            // The stitching starts once the download is marked done (its unpacked path): begun before, a
            // quick stitch's picture was then overwritten by that path, which the stitch deletes.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.onItemDownloaded(ballItem, srcPath)
                BallSynthesisHelper.getInstance().startSynthesisPlan(ballItem,srcPath,viewModel.curPreviewLevel,
                    viewModel::onSynthesisFailed
                )
            }
        } else {

            LogUtil.infoWithTag("MainIndicatorViewModel","合成失败 path:${path}")
            val manager = LocalFileManager.getInstance()
            LogUtil.infoWithTag("MainIndicatorViewModel", "删除合成资源包 Path:${manager.ballDir}")
            FileUtil.deleteDirectory(manager.ballDir)
            // The plan is cleared before SynthesisPlanBus is sent, so subscribers see the item
            // without a plan.
            ballItem.synthesisPlan = null
            EventBus.send(SynthesisPlanBus(ballItem))
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.synthesisFailBus.value = SynthesisFailBus(ballItem,SynthesisState.FAIL)

                // After 300 ms a SynthesisPlanBus with null follows, so subscribers get the item
                // with its plan cleared first, then a null one.
                delay(300)
                EventBus.send(SynthesisPlanBus(null))
            }
        }
    }
}
