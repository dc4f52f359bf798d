/*
 * Supports watermarking a video. It renders a View into a bitmap and writes that bitmap as a PNG
 * into the temp directory. Once the watermarked file exists, it records the file in the local
 * database and announces it. Camera messages received as a CameraDataListener are forwarded to
 * rtmpProxy.
 */
package com.drasano.gallery.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

import androidx.lifecycle.ViewModel

import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.EditGalleryBus
import com.drasano.gallery.bean.WatermarkVideoBean
import com.drasano.gallery.remote.utils.MediaFileUtils

import java.io.File
import java.io.FileOutputStream

import unnamed.CameraDataListener
import unnamed.CameraMessage
import unnamed.EventBus
import unnamed.LocalFileDao
import unnamed.RtmpProxy

class VideoWatermarkModel : ViewModel(), CameraDataListener {

    var videoBean: WatermarkVideoBean? = null
    var rtmpProxy: RtmpProxy? = null

    /**
     * Returns null for an unmeasured view, because createBitmap rejects zero sizes. Otherwise it
     * draws the view into an ARGB_8888 bitmap of the view's current width and height.
     */
    fun captureView(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        if (view.isHardwareAccelerated) {
            val canvas = Canvas(bitmap).apply {
                drawColor(Color.TRANSPARENT)
            }
            view.draw(canvas)
        } else {
            val canvas = Canvas(bitmap)
            view.draw(canvas)
        }
        return bitmap
    }

    companion object {
        const val TAG = "VideoWatermarkModel"
    }

    override fun onReceiveDataFromCamera(subMsgId: Short, isSuccess: Boolean, data: Any) {
        //数据交给RtmpProxy处理
        if (data is CameraMessage) {
            rtmpProxy?.handleCamMessage(data)
        }
    }

    /**
     * 保存图片到本地目录（PNG格式）
     */
    fun saveBitmapToJpg(bitmap: Bitmap) {
        // runCatching swallows any failure, such as a missing temp directory, and then no file is
        // left. The name comes from the current millisecond, and the PNG format ignores the
        // quality value.
        Result.runCatching {
            val tempDir = File(LocalFileManager.instanceLazy.tempDir)
            val fileName = "${System.currentTimeMillis()}.png"
            val tempPicture = File(tempDir, fileName)
            FileOutputStream(tempPicture).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
        }
    }

    fun saveSuccess(filePath: String,srcVideoBean:WatermarkVideoBean) {

        //保存数据库
        val tempFile = File(filePath)
        if (!tempFile.exists()) return

        // Capture time and model are taken from the source video, replacing whatever
        // newLocalFileItem set.
        val localFileItem = MediaFileUtils.newLocalFileItem(tempFile).apply {
            captureTime = srcVideoBean.captureTime
            makermodel = srcVideoBean.makermodel
        }

        LogUtil.errorWithCaller("${TAG} 保存添加水印后的素材 item:${localFileItem}")

        // The item is stored first. The media notification runs only when the item has an absolute
        // path, while the event is posted in every case.
        LocalFileDao.saveItem(localFileItem)

        //发通知
        localFileItem.localAbsPath?.let { LocalFileManager.instanceLazy.notifyMediaAdded(File(it)) }
        EventBus.post(EditGalleryBus(localFileItem))
    }
}
