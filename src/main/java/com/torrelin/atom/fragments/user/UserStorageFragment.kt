/*
 * Shows how much space local logs and the gallery cache use, and lets the user clear either one.
 * initData reads both byte counts from DataClearerManager once, then writes them and their sum
 * into three labels through formatSize. initListener wires a header that opens and closes the
 * clear options, plus two buttons that each open a dialog. A dialog's confirm action deletes files
 * on the IO dispatcher, then switches to Main to show a toast, refresh the labels and log the
 * clear through reportClearCache.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.ReportClearCacheRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CacheClearType
import unnamed.OperationLogger
import unnamed.DataClearerManager
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.NumberUtils
import unnamed.ParamHolder
import unnamed.StorageFragmentBinding
import unnamed.ViewUtils

class UserStorageFragment : BaseFragment<StorageFragmentBinding>() {
    /**
     * Builds a record from the current user id, the current time in epoch milliseconds and the
     * type's code, then writes its text form to both logs.
     */
    private fun reportClearCache(type: CacheClearType) {
        val info = ReportClearCacheRequest(
            operatorId = LoginUtil.getUserId(),
            clearTime = System.currentTimeMillis(),
            clearType = type.code
        )
        // The same text goes to the local log and to OperationLogger.
        LogUtil.errorWithTag(TAG, "clear cache success, info is $info")
        OperationLogger.record("clear cache success, info is $info")
    }

    /**
     * Picks the largest binary unit the size reaches and divides in Float. For example, 1536 bytes
     * fails the GB and MB checks but meets 1024, so it becomes 1536 / 1024f = 1.5 before
     * NumberUtils.round and the KB unit string. Zero and negative sizes fall through to the else
     * branch.
     */
    private fun formatSize(size: Long): String {
        return when {
            // 1024 * 1024 * 1024 is 1073741824, which still fits in Int, so the threshold is
            // computed without overflow before it is compared with the Long.
            size >= 1024 * 1024 * 1024 -> {
                "${NumberUtils.round(size / (1024 * 1024 * 1024 * 1f), 2)}${getString(R.string.unit_gb)}"
            }

            size >= 1024 * 1024 -> {
                "${NumberUtils.round(size / (1024 * 1024 * 1f), 2)}${getString(R.string.unit_mb)}"
            }

            size >= 1024 -> {
                "${NumberUtils.round(size / (1024 * 1f), 2)}${getString(R.string.unit_kb)}"
            }

            size > 0 -> {
                "${NumberUtils.round(size.toFloat(), 2)}${getString(R.string.unit_b)}"
            }

            else -> {
                "0${getString(R.string.unit_b)}"
            }
        }
    }

    /**
     * The directory is cleared whenever the user confirms. The clear flag, which the caller sets
     * from the label text, only decides whether the toast and the label refresh happen.
     */
    private fun showClearGalleryDialog(clear: Boolean) {
        val content = getString(R.string.Popup_Clear_the_cache_tips)
        DialogManager.getInstance().showConfirmDialog(
            requireActivity(),
            getString(R.string.Clear_Gallery_Cache),
            content,
            {
                // File deletion runs off the main thread, and lifecycleScope cancels this job if
                // the fragment's lifecycle is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    DataClearerManager.clearCacheDirectory()
                    // Nothing was shown as cached: skip the toast and the size refresh
                    if (!clear) {
                        return@launch
                    }
                    // Toasts and view updates must run on the main thread, so control switches
                    // back before touching mBind.
                    withContext(Dispatchers.Main) {
                        with(FragmentToast) {
                            showToastResource(R.string.Toast_Clearance_succeeded)
                        }
                        // Sizes are read again after the clear. The gallery figure counts as 0
                        // unless droneState reports a connection, and only the gallery and total
                        // labels change here, so the log label keeps its old text.
                        val localLogSize = DataClearerManager.localLogBytes
                        val localGallerySize =
                            if (ParamHolder.instance.droneState?.isDroneConnected() == true) DataClearerManager.cacheSize else 0L
                        mBind.tvGalleryMemory.text = formatSize(localGallerySize)
                        mBind.tvTotalMemory.text = formatSize(localLogSize + localGallerySize)
                        reportClearCache(CacheClearType.GALLERY)
                    }
                }
            }
        )
    }

    private fun showClearLogsDialog(clear: Boolean) {
        val title = getString(R.string.Popup_Clear_local_logs_title)
        val message = getString(R.string.Popup_Clear_local_logs_details)
        val tips = getString(R.string.Popup_Clear_local_logs_tips)
        DialogManager.getInstance().showDetailedDialog(
            requireActivity(),
            title,
            message,
            {
                lifecycleScope.launch(Dispatchers.IO) {
                    DataClearerManager.clearLocalDirectories()
                    // Nothing was shown as cached: skip the toast and the size refresh
                    if (!clear) {
                        return@launch
                    }
                    withContext(Dispatchers.Main) {
                        with(FragmentToast) {
                            showToastResource(R.string.Toast_Clearance_succeeded)
                        }
                        // This mirrors the gallery path with the roles swapped. The log size is 0
                        // unless droneState reports a connection, the gallery size is used as
                        // read, and the gallery label is left untouched.
                        val localLogSize =
                            if (ParamHolder.instance.droneState?.isDroneConnected() == true) DataClearerManager.localLogBytes else 0L
                        val localGallerySize = DataClearerManager.cacheSize
                        mBind.tvLocalMemory.text = formatSize(localLogSize)
                        mBind.tvTotalMemory.text = formatSize(localLogSize + localGallerySize)
                        reportClearCache(CacheClearType.LOG)
                    }
                }
            },
            tips = tips,
            tipsColor = R.color.text_gray
        )
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): StorageFragmentBinding {
        // Passing false means the view is not attached to container here; it is only inflated
        // against it.
        return StorageFragmentBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // Each size is read once, so the total label is exactly the sum of the two values shown
        // beside it.
        val localLogSize = DataClearerManager.localLogBytes
        val localGallerySize = DataClearerManager.cacheSize

        mBind.tvLocalMemory.text = formatSize(localLogSize)
        mBind.tvGalleryMemory.text = formatSize(localGallerySize)
        mBind.tvTotalMemory.text = formatSize(localLogSize + localGallerySize)
        LogUtil.errorWithTag(
            TAG,
            "setMemorySize localLogSize: $localLogSize, localGallerySize: $localGallerySize"
        )
    }

    override fun initListener() {
        // with(ViewUtils) brings setSafeClickListener into scope for the three views below.
        with(ViewUtils) {
            mBind.tvClearCache.setSafeClickListener {
                // Toggles the options group and swaps the end arrow icon, showing the top arrow
                // while the group is open and the unfold arrow while it is closed.
                if (mBind.group.visibility == View.GONE) {
                    mBind.group.visibility = View.VISIBLE
                    mBind.tvClearCache.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.button_arrow_top,
                        0
                    )
                } else {
                    mBind.group.visibility = View.GONE
                    mBind.tvClearCache.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.button_arrow_unfold,
                        0
                    )
                }
            }
            mBind.tvClearLocalCache.setSafeClickListener {
                // Compares the label with the literal "0B". Any other text, including a zero built
                // with a different unit string, counts as something to clear.
                val clear = !mBind.tvLocalMemory.text.equals("0B")
                showClearLogsDialog(clear)
            }
            mBind.tvClearGalleryCache.setSafeClickListener {
                val clear = !mBind.tvGalleryMemory.text.equals("0B")
                showClearGalleryDialog(clear)
            }
        }
    }

    override fun initObserver() {
        LogUtil.errorWithTag(TAG, "initObserver")
    }

    companion object {
        private const val TAG = "UserSettingPermissionFragment"
    }

}
