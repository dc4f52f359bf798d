/*
 * Shows SD card storage usage and cache sizes, and lets the user clear the log or gallery cache,
 * format the card or unmount it. The init block wires click handlers, subscribes to the view
 * model's LiveData and then requests stats, which come back through sdCardStatsLiveData to fill
 * the text fields and the usage bar. A format shows a progress dialog and starts a 60-second
 * countdown, and either the card reporting MOUNTED or the countdown finishing ends it. Cache
 * clears do their file work on the IO dispatcher and then update the UI on Main.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.bean.StopWriteMsg
import com.torrelin.atom.dialog.ClearProgressDialog
import com.torrelin.atom.dialog.FormatProgressDialog
import com.torrelin.resource.R
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.sc.utils.SdCardManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CacheClearType
import unnamed.DataClearerManager
import unnamed.DialogManager
import unnamed.MessageBus
import unnamed.SdStorageBinding
import unnamed.ToastHelper
import unnamed.UserStorageViewModel
import unnamed.ViewUtils

class SDStorageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = SdStorageBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * ViewModelProvider returns the instance stored in the hosting owner, so any other view or
     * fragment that asks the same owner gets this same view model and its LiveData. A context that
     * is not a ViewModelStoreOwner throws here while the view is being built.
     */
    private val viewModel: UserStorageViewModel =
        ViewModelProvider(
            context as? ViewModelStoreOwner
                ?: throw IllegalArgumentException("Context must be a ViewModelStoreOwner")
        )[UserStorageViewModel::class.java]
    /**
     * This is an unchecked cast: the view can only be hosted in a FragmentActivity, and any other
     * context throws ClassCastException.
     */
    private val activity = context as FragmentActivity
    /**
     * This field and the countdown below are shared by the format start, the timeout, the MOUNTED
     * observer and detach, and each of them resets the other.
     */
    private var formatProgressDialog: FormatProgressDialog? = null
    private var countDownController: CountDownController? = null

    /**
     * Handlers and observers are registered before the first stats request is made.
     */
    init {
        setupClickListeners()
        observeViewModel()
        loadStats()
    }

    /**
     * The timer starts before the dialog is shown and the format is requested. The unmount button
     * stays disabled until the timeout or the MOUNTED observer turns it back on.
     */
    fun startFormatSdCard() {
        startFormatTimeout()
        formatProgressDialog = FormatProgressDialog().setContent(activity.getString(R.string.PTD1_Toast_Do_not_pull_out_the_SD_card_while_formatting))
        formatProgressDialog?.showAllowingStateLos(activity)
        viewModel.formatSdCard()
        binding.tvPopSd.isEnabled = false
    }

    // Gives up on formatting if the card is not mounted again within 60 seconds
    private fun startFormatTimeout() {
        // A running timer is cancelled first, so a repeated format cannot leave two timers that
        // would each fire onFinish.
        countDownController?.cancel()
        countDownController = CountDownController(
            remainingSeconds = 60,
            onFinish = {
                binding.tvPopSd.isEnabled = true
                formatProgressDialog?.dismiss()
                formatProgressDialog = null
                ToastHelper.showToast(
                    activity, activity.getString(R.string.PTD1_Toast_SD_card_formatting_timed_out_Please_try_again),
                    R.mipmap.icon_toast_progress_fail
                )
            })
        countDownController?.start()
    }

    private fun loadStats() {
        viewModel.loadSdCardStats()
    }

    private fun setupClickListeners() {
        ViewUtils.setSafeClickListener(binding.tvClearCache) {
            // The first tap shows the cache detail group and switches the arrow to point up, and
            // the next tap hides it again.
            if (binding.group.visibility == GONE) {
                binding.group.visibility = VISIBLE
                binding.tvClearCache.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.button_arrow_top,
                    0
                )
            } else {
                binding.group.visibility = GONE
                binding.tvClearCache.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.button_arrow_unfold,
                    0
                )
            }
        }

        ViewUtils.setSafeClickListener(binding.tvClearLocalCache) {
            // The check compares the shown text against a zero-size string. Any zero rendered
            // another way still opens the dialog, but clearLocalLog then checks the real size
            // again.
            if (binding.tvLocalMemory.text == "0" + context.getString(R.string.unit_b)) {
                return@setSafeClickListener
            }
            DataClearerManager.showClearLogsDialog(activity) {
                clearLocalLog()
            }
        }
        ViewUtils.setSafeClickListener(binding.tvClearGalleryCache) {
            if (binding.tvGalleryMemory.text == "0" + context.getString(R.string.unit_b)) {
                return@setSafeClickListener
            }
            DataClearerManager.showClearGalleryCacheDialog(activity) {
                clearGalleryCache()
            }
        }

        ViewUtils.setSafeClickListener(binding.tvFormat) {
            // Format and unmount are both refused while isCameraAvailable() returns true.
            if (viewModel.isCameraAvailable()) {
                ToastHelper.showToast(
                    activity,
                    R.string.PTD1_Toast_This_operation_is_not_available_during_shooting
                )
                return@setSafeClickListener
            }
            DialogManager.getInstance().showTwoButton(
                activity,
                activity.getString(R.string.Popup_Format_the_SD_card_title),
                activity.getString(R.string.PTD1_Popup_Format_the_SD_card_tips),
                {
                    startFormatSdCard()
                }
            )
        }

        ViewUtils.setSafeClickListener(binding.tvPopSd) {
            if (viewModel.isCameraAvailable()) {
                ToastHelper.showToast(
                    activity,
                    R.string.PTD1_Toast_This_operation_is_not_available_during_shooting
                )
                return@setSafeClickListener
            }
            viewModel.unmountSdCard()
        }
    }

    private fun observeViewModel() {
        // Observers use the activity as their lifecycle owner, so they stay active for as long as
        // the activity lives, not just while this view is attached.
        viewModel.sdCardStatsLiveData.observe(activity) { bean ->
            binding.viewSdStorageUsed.setProgress(
                bean.othersProgress,
                bean.galleryProgress,
                bean.flightProgress,
                bean.logProgress
            )
            binding.tvLocalMemory.text = bean.logCacheSize
            binding.tvGalleryMemory.text = bean.galleryCacheSize
            binding.tvTotalMemory.text = bean.cacheSize
            // The result is shown as used size and total size joined by a slash.
            binding.tvSdStorage.text = bean.usedSize + "/" + bean.totalSize
        }

        viewModel.sdCardStatusLiveData.observe(activity) { status ->
            if (status == SDCardType.MOUNTED) {
                // The success toast appears only when the view model has a storage check pending.
                // Clearing the flag stops a later mount from repeating it.
                if (viewModel.storageCheckPendingLiveData.value == true) {
                    viewModel.clearStorageCheckPending()
                    formatProgressDialog?.dismiss()
                    ToastHelper.showToast(
                        activity, activity.getString(R.string.PTD1_Toast_Formatting_is_successful),
                        R.mipmap.toast_progress_end
                    )
                    viewModel.loadSdCardStats()
                }

                // Every MOUNTED status, pending or not, stops the timeout and closes the dialog,
                // so the timeout toast cannot also appear.
                countDownController?.cancel()
                formatProgressDialog?.dismiss()
                formatProgressDialog = null
                // The unmount button is turned back on 800 ms later through the view's own message
                // queue.
                postDelayed({
                    binding.tvPopSd.isEnabled = true
                }, 800)
            }
        }

        // Any refresh result, whatever its value, triggers a full stats reload.
        viewModel.refreshResultLiveData.observe(activity) {
            viewModel.loadSdCardStats()
        }
    }

    private fun clearGalleryCache() {
        // The method returns at once when there is no gallery cache, so no progress dialog is
        // shown.
        if (SdCardManager.getSdCardGalleryCacheSize() <= 0) return
        val dialog = ClearProgressDialog().setContent(activity.getString(R.string.PTD1_Toast_Erase_in_progress))
        dialog.showAllowingStateLos(activity)
        // The work runs in the activity's lifecycleScope, so it is cancelled when the activity is
        // destroyed. UI changes are switched back to Main.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            var galleryCacheSize = ""
            var logCacheSize = ""
            // 清除图册缓存
            SdCardManager.clearGalleryCache()
            galleryCacheSize = SdCardManager.getSdCardGalleryCacheSizeWithUnit()
            // The total field briefly shows the combined log and gallery size, and loadSdCardStats
            // below then refreshes every field.
            logCacheSize = SdCardManager.getLogAndGalleryUsedSize()
            DataClearerManager.reportCacheCleared(CacheClearType.GALLERY)
            withContext(Dispatchers.Main) {
                dialog.dismissAllowingStateLoss()
                ToastHelper.showSuccessToast(activity, R.string.Toast_Clearance_succeeded)
                binding.tvGalleryMemory.text = galleryCacheSize
                binding.tvTotalMemory.text = logCacheSize
                viewModel.loadSdCardStats()
            }
        }
    }

    private fun clearLocalLog() {
        // A zero or negative log size returns early, with no dialog and no clearing.
        if (SdCardManager.getSdCardLogCacheSize() <= 0) return
        val dialog = ClearProgressDialog().setContent(activity.getString(R.string.PTD1_Toast_Erase_in_progress))
        dialog.showAllowingStateLos(activity)
        activity.lifecycleScope.launch(Dispatchers.IO) {
            var localCacheSize = ""
            var logCacheSize = ""
            // 清除本地日志
            SdCardManager.clearLocalLog()
            // After the logs are deleted, a StopWriteMsg is posted, but only when a storage mode
            // is known. A null SD path is sent as an empty string.
            viewModel.storageModeLiveData.value?.let { sCardTypeAndStorageMode ->
                MessageBus.post(
                    StopWriteMsg(
                        (SdCardManager.getSdCardPath() ?: ""), sCardTypeAndStorageMode
                    )
                )
            }

            // Sizes are read again after clearing, so the fields show what is left on the card.
            localCacheSize = SdCardManager.getSdCardLogCacheSizeWithUnit()
            logCacheSize = SdCardManager.getLogAndGalleryUsedSize()
            DataClearerManager.reportCacheCleared(CacheClearType.LOG)
            withContext(Dispatchers.Main) {
                dialog.dismissAllowingStateLoss()
                ToastHelper.showSuccessToast(activity, R.string.Toast_Clearance_succeeded)
                binding.tvLocalMemory.text = localCacheSize
                binding.tvTotalMemory.text = logCacheSize
                viewModel.loadSdCardStats()
            }
        }
    }

    /**
     * Cancelling the timer stops onFinish from touching this view or showing a toast after detach,
     * and the format dialog is closed and dropped.
     */
    override fun onDetachedFromWindow() {
        countDownController?.cancel()
        formatProgressDialog?.dismiss()
        formatProgressDialog = null
        super.onDetachedFromWindow()
    }


}
