/*
 * Shows remote-controller storage usage and lets the user clear log and gallery caches or move
 * data to an SD card. The view gets a UserStorageViewModel from its hosting activity and reacts to
 * its LiveData for SD card state, storage stats, migration completion and migration errors.
 * Clearing runs on the IO dispatcher through DataClearerManager behind a progress dialog, then
 * updates the labels on the main thread and reloads stats. Migration starts only after a
 * confirmation dialog and shows a progress dialog held in migrateProgressDialog. That dialog
 * closes when a result or a known error arrives from the view model.
 */
package com.torrelin.atom.views

import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.zenlenix.bean.StopWriteMsg
import com.torrelin.atom.dialog.ClearProgressDialog
import com.torrelin.atom.dialog.MigrateDataProgressDialog
import com.torrelin.resource.R
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.system.enums.MigrateErrorEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CacheClearType
import unnamed.DataClearerManager
import unnamed.DialogManager
import unnamed.MessageBus
import unnamed.RemoteStorageBinding
import unnamed.ToastHelper
import unnamed.UserStorageViewModel
import unnamed.ViewUtils

class RemoteStorageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : ConstraintLayout(context, attrs, def) {

    /**
     * Inflated with attachToParent true, so the layout's views are added directly into this
     * ConstraintLayout.
     */
    private val binding = RemoteStorageBinding.inflate(LayoutInflater.from(context), this, true)
    private val viewModel: UserStorageViewModel
    private val activity: FragmentActivity

    /**
     * Kept so the result, error and dismiss paths can close the same dialog; null whenever no
     * migration dialog is held.
     */
    private var migrateProgressDialog: MigrateDataProgressDialog? = null

    /**
     * Passed to each newly built MigrateDataProgressDialog; set to true on every migrate click,
     * then replaced by the value the confirm dialog's close callback reports.
     */
    private var canDismiss = true

    /**
     * The context must be a ViewModelStoreOwner and must also be a FragmentActivity for the cast
     * below. Click listeners, the first stats load and the observers are then wired in that order
     * during construction.
     */
    init {
        if (context is ViewModelStoreOwner) {
            val vmProvider = ViewModelProvider(context)
            viewModel = vmProvider[UserStorageViewModel::class.java]
            activity = context as FragmentActivity
        } else {
            throw IllegalArgumentException("Context must be a ViewModelStoreOwner")
        }
        setupClickListeners()
        initStorage()
        observeViewModel()
    }

    private fun setupClickListeners() {
        // with(ViewUtils) brings its setOnSingleClickListener extension into scope for the bound
        // views.
        with(ViewUtils) {
            // Both the header and its tips label toggle the same collapsible group.
            arrayOf(binding.tvClearCache, binding.tvClearCacheTips).forEach {
                it.setOnSingleClickListener {
                    toggleGroupVisibility(it)
                }
            }
            binding.tvClearLocalCache.setOnSingleClickListener(block = ::onClearLocalClick)
            binding.tvClearGalleryCache.setOnSingleClickListener(block = ::onClearGalleryClick)
            binding.tvMigrateData.setOnSingleClickListener {
                onMigrateClick(it)
            }
        }
    }

    private fun toggleGroupVisibility(view: View) {
        // True when the group is hidden, so the click expands it and shows the upward arrow;
        // otherwise it collapses it and shows the unfold arrow.
        val vis = binding.group.visibility == View.GONE
        if (vis) {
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

    private fun onClearLocalClick(view: View) {
        // The clear runs only if the user confirms in the dialog; clearLocalLog then checks again
        // that there are log bytes to delete.
        DataClearerManager.showClearLogsDialog(activity) {
            clearLocalLog()
        }
    }

    private fun onClearGalleryClick(view: View) {
        // Skips the dialog when the label reads exactly "0" plus the byte unit, which is the text
        // the migration-result observer sets.
        if (binding.tvGalleryMemory.text == "0${context.getString(R.string.unit_b)}") {
            return
        }
        DataClearerManager.showClearGalleryCacheDialog(activity) {
            clearGalleryCache()
        }
    }

    private fun onMigrateClick(view: View) {
        // Migration is refused while the camera is in use: a toast is shown and no dialog opens.
        if (viewModel.isCameraAvailable()) {
            with(ToastHelper) {
                activity.showToast(R.string.PTD1_Toast_This_operation_is_not_available_during_shooting)
            }
            return
        }
        // Set before the dialog opens, so each attempt starts dismissable unless the close
        // callback reports otherwise.
        canDismiss = true
        DialogManager.getInstance().showConfirmDialog(
            activity,
            activity.getString(R.string.PTD1_Button_Transfer_data_to_SD_card),
            activity.getString(R.string.PTD1_Popup_Transfer_data_to_SD_card_tips),
            onYesAction = {
                migrateData()
            },
            tips = activity.getString(R.string.PTD1_Popup_Remote_controller_data_is_deleted_after_the_migration_is_completed),
            bottomTipsColor = R.color.text_gray,
            autoDismiss = true,
            showCloseButton = true,
            onCloseCallback = {
                canDismiss = it
            }
        )
    }

    private fun observeViewModel() {
        // If the card is not MOUNTED, the migrate button is disabled at once. Otherwise its state
        // is decided after a size check off the main thread.
        viewModel.sdCardStatusLiveData.observe(activity) { status ->
            if (status != SDCardType.MOUNTED) {
                with(ViewUtils) {
                    binding.tvMigrateData.setInteractiveAndAlpha(false)
                }
                binding.tvMigrateData.isEnabled = false
                return@observe
            }
            // 内部存储需要数据进行迁移
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // Sum of log bytes and gallery cache bytes. For example, 0 log bytes plus 2048
                // cache bytes gives 2048, which enables the button.
                val needMigrated =
                    DataClearerManager.localLogBytes + DataClearerManager.cacheSize
                withContext(Dispatchers.Main) {
                    // status is already MOUNTED on this path, so the result depends only on
                    // needMigrated being above zero.
                    val migrateBtnEnable = status == SDCardType.MOUNTED && needMigrated > 0L
                    with(ViewUtils) {
                        binding.tvMigrateData.setInteractiveAndAlpha(migrateBtnEnable)
                    }
                    binding.tvMigrateData.isEnabled = migrateBtnEnable
                }
            }
        }
        // Each stats update refreshes the four-part usage bar and the size labels; remote storage
        // is shown as used/total.
        viewModel.storageStatsLiveData.observe(activity) { bean->
            binding.viewStorageUsed.setStorageProgress(
                bean.othersProgress,
                bean.galleryProgress,
                bean.flightProgress,
                bean.logProgress
            )
            binding.tvLocalMemory.text = bean.logCacheSize
            binding.tvGalleryMemory.text = bean.galleryCacheSize
            binding.tvTotalMemory.text = bean.cacheSize
            binding.tvRemoteStorage.text = "${bean.usedSize}/${bean.totalSize}"
        }
        // Every emission is treated as a finished migration. The dialog closes, a success toast
        // shows, all three sizes read zero bytes and the migrate button is disabled.
        viewModel.refreshResultLiveData.observe(activity) {
            dismissMigrateDialog()
            ToastHelper.showIconToast(
                activity,
                activity.getString(R.string.PTD1_Toast_Data_transfer_successful),
                R.mipmap.toast_progress_end
            )
            binding.tvLocalMemory.text = "0${context.getString(R.string.unit_b)}"
            binding.tvGalleryMemory.text = "0${context.getString(R.string.unit_b)}"
            binding.tvTotalMemory.text = "0${context.getString(R.string.unit_b)}"
            with(ViewUtils) {
                binding.tvMigrateData.setInteractiveAndAlpha(false)
            }
            binding.tvMigrateData.isEnabled = false
        }
        viewModel.migrateErrorLiveData.observe(activity) { migrateError ->
            when (migrateError) {
                MigrateErrorEnum.SD_CARD_REMOVED -> {
                    dismissMigrateDialog()
                    ToastHelper.showIconToast(
                        activity,
                        activity.getString(R.string.PTD1_Toast_SD_card_has_been_pulled_out_data_transfer_failed),
                        R.mipmap.icon_toast_progress_fail
                    )
                    return@observe
                }

                MigrateErrorEnum.SD_CARD_EXCEPTION -> {
                    dismissMigrateDialog()
                    with(ToastHelper) {
                        activity.showToast(R.string.PTD1_Toast_SD_card_is_abnormal_unable_to_transfer_data)
                    }
                    return@observe
                }

                MigrateErrorEnum.SD_CARD_SPACE_NOT_ENOUGH -> {
                    dismissMigrateDialog()
                    with(ToastHelper) {
                        activity.showToast(R.string.PTD1_Toast_There_is_not_enough_space_on_the_SD_card_to_migrate_data)
                    }
                    return@observe
                }

                else -> {}
            }
        }
    }

    fun clearGalleryCache() {
        // Returns without showing a dialog when there is no gallery cache to delete.
        if (DataClearerManager.cacheSize <= 0L) return
        val d = ClearProgressDialog().setContent(activity.getString(R.string.PTD1_Toast_Erase_in_progress))
        d.showAllowingStateLos(activity)
        // Deletion runs on IO. The dialog dismissal, toast, label updates and clear report run on
        // Main only after the directory has been cleared.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            DataClearerManager.clearCacheDirectory()
            withContext(Dispatchers.Main) {
                d.dismissAllowingStateLoss()
                with(ToastHelper) {
                    activity.showSuccessToast(R.string.Toast_Clearance_succeeded)
                }
                binding.tvGalleryMemory.text = DataClearerManager.cacheSizeText
                binding.tvTotalMemory.text = DataClearerManager.totalSizeWithLogsText
                DataClearerManager.reportCacheCleared(CacheClearType.GALLERY)
                // Stats are reloaded only on API 26 or later, the same condition initStorage uses.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) viewModel.loadStorageStats()
            }
        }
    }

    fun clearLocalLog() {
        // Returns without showing a dialog when there are no local log bytes.
        if (DataClearerManager.localLogBytes <= 0L) return

        val d = ClearProgressDialog().setContent(activity.getString(R.string.PTD1_Toast_Erase_in_progress))
        d.showAllowingStateLos(activity)
        activity.lifecycleScope.launch(Dispatchers.IO) {
            DataClearerManager.clearLocalDirectories()
            SystemPropertiesHelper.clearSysLogSize()
            // If a storage mode is known, a StopWriteMsg carrying the external storage path and
            // that mode is posted on the bus. When the mode is null, nothing is posted.
            viewModel.storageModeLiveData.value?.let {
                MessageBus.post(
                    StopWriteMsg(
                        Environment.getExternalStorageDirectory().path, it
                    )
                )
            }
            // Poll until the system log clearing has finished
            while (isActive) {
                // Waits one second before each read of the clear status. The loop has no attempt
                // limit and keeps polling while the status is not 0.
                delay(1000)
                val status = SystemPropertiesHelper.clearSysLogStatus
                if (status == 0) {
                    withContext(Dispatchers.Main) {
                        d.dismissAllowingStateLoss()
                        with(ToastHelper) {
                            activity.showSuccessToast(R.string.Toast_Clearance_succeeded)
                        }
                        binding.tvLocalMemory.text = DataClearerManager.logSizeText
                        binding.tvTotalMemory.text = DataClearerManager.totalSizeWithLogsText
                        DataClearerManager.reportCacheCleared(CacheClearType.LOG)
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) viewModel.loadStorageStats()
                    }
                    // Cancels this coroutine after the Main block finishes, so isActive turns
                    // false and the polling loop ends.
                    cancel()
                }
            }
        }
    }

    fun dismissMigrateDialog() {
        // A null dialog is skipped by the safe call. Clearing the field makes the next
        // showMigrateDialog build a fresh dialog.
        migrateProgressDialog?.dismiss()
        migrateProgressDialog = null
    }

    fun initStorage() {
        // The initial stats load only happens on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) viewModel.loadStorageStats()
    }

    fun migrateData() {
        // The dialog is shown before the view model starts the migration, so progress is visible
        // from the beginning.
        showMigrateDialog()
        viewModel.startMigrateData()
    }

    /**
     * Invoked through the progress dialog's listener. It closes and forgets the dialog, shows the
     * success toast, then reloads SD card stats and calls markMigrateStart on the view model.
     */
    fun onDismissListener() {
        migrateProgressDialog?.dismiss()
        migrateProgressDialog = null
        ToastHelper.showIconToast(
            activity,
            activity.getString(R.string.PTD1_Toast_Data_transfer_successful),
            R.mipmap.toast_progress_end
        )

        viewModel.loadSdCardStats()
        viewModel.markMigrateStart()
    }

    private fun showMigrateDialog() {
        // Reuses the dialog if one is already held. A new dialog takes the current canDismiss
        // value and routes its listener to onDismissListener.
        migrateProgressDialog = (migrateProgressDialog ?: (MigrateDataProgressDialog(canDismiss)
                .setTitle(activity.getString(R.string.PTD1_Button_Transfer_data_to_SD_card))
                .setContent(activity.getString(R.string.PTD1_Toast_TIPS_Data_transfer_is_in_progress_please_be_patient))
                .setListener {
                    onDismissListener()
                })) as MigrateDataProgressDialog?
        if (migrateProgressDialog?.isShowing() == false) {
            migrateProgressDialog?.showAllowingStateLos(activity)
        }
    }

    companion object
}
