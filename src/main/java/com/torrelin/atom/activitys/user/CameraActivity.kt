/*
 * Launches the system camera to take a photo or record a video into a timestamped file in the DCIM
 * Camera folder, then returns that file's absolute path to the caller. onCreate starts the capture
 * only on a fresh launch. After recreation, it restores the pending path that onSaveInstanceState
 * saved, so onActivityResult can still report it. The KEY_CAM_TYPE extra selects video only when
 * it equals ACTION_VIDEO_CAPTURE. Any failure while preparing the capture is logged and the
 * activity closes.
 */
package com.torrelin.atom.activitys.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import unnamed.ResourceHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraActivity: Activity() {
    /**
     * Absolute path of the file the camera app is asked to write; empty until startCamera runs.
     */
    private var filePath = ""
    private fun startCamera() {
        try {
            // Names are unique only to the second, so two captures within one second map to the
            // same file.
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val videoDir: String = LocalFileManager.getInstance().getDcimDir() + File.separator + "Camera" + File.separator
            val videoDirFile = File(videoDir)
            // Creates the whole folder tree when it is missing, so the camera app has a place to
            // write.
            if (!videoDirFile.exists()) {
                videoDirFile.mkdirs()
            }
            val imageFile: File
            val actionStr: String
            // A missing or different extra value falls back to still-image capture.
            if (ACTION_VIDEO_CAPTURE == intent.getStringExtra(KEY_CAM_TYPE)) {
                imageFile = File(videoDirFile, "VID_$timeStamp.mp4")
                actionStr = ACTION_VIDEO_CAPTURE
            } else {
                imageFile = File(videoDirFile, "IMG_$timeStamp.jpg")
                actionStr = MediaStore.ACTION_IMAGE_CAPTURE
            }
            // Stored before launch, because onActivityResult reports this path rather than reading
            // it from the returned intent.
            filePath = imageFile.absolutePath
            // Another app cannot write to this raw path, so it gets a FileProvider content URI
            // plus the read/write grant flags below. getUriForFile throws if the file is outside
            // the provider's configured paths, and the catch handles that.
            val imageUri = FileProvider.getUriForFile(this, ResourceHelper.instance.fileProviderAuthority(this), imageFile)
            val videoCaptureIntent = Intent(actionStr)
            videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // The limit is in seconds, capping video at 60 s; the extra is also sent with image
            // requests.
            videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
            videoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(videoCaptureIntent, REQUEST_VIDEO_CAPTURE)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtil.errorWithTag(TAG, "启动相机失败: " + ex.message)
            // Closing without setResult leaves the caller with RESULT_CANCELED.
            finish()
        }
    }


    /**
     * On RESULT_OK with a known path, the path goes back under RESULT_PATH_CAM; otherwise the
     * caller sees RESULT_CANCELED. The activity finishes in both cases.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VIDEO_CAPTURE) {
            if (resultCode == RESULT_OK) {
                if (filePath.isNotEmpty()) {
                    val info = Intent()
                    info.putExtra(RESULT_PATH_CAM, filePath)
                    setResult(RESULT_OK, info)
                }
            } else {
                LogUtil.infoWithTag(TAG, "Recording canceled or failed")
            }
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_FILE_PATH, filePath)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipping startCamera on recreation avoids a second capture that would replace the
        // pending path.
        if (savedInstanceState == null) {
            startCamera()
        } else {
            filePath = savedInstanceState.getString(STATE_FILE_PATH) ?: ""
        }
    }

    companion object {
        private const val REQUEST_VIDEO_CAPTURE = 2001
        const val RESULT_PATH_CAM = "camFilePath"
        const val ACTION_VIDEO_CAPTURE = "android.media.action.VIDEO_CAPTURE"
        const val KEY_CAM_TYPE = "key_cam_type"
        private const val TAG = "CameraActivity"
        private const val STATE_FILE_PATH = "state_file_path"
    }
}
