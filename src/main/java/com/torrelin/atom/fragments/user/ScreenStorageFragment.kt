/*
 * Lets the user choose where data is stored: position 0 of csvStorageLoc is local internal storage
 * and position 1 is the SD card. The selected item follows two sources, StopWriteMsg events from
 * EventBus and storageModeLiveData on the activity-shared UserStorageViewModel. SD card status
 * controls whether the selector is usable. A tap passes through a camera check, a confirmation
 * dialog and a space check, and then SystemPropertiesHelper.setSystemStorageType. Only a
 * successful callback from that call updates the ViewModel and the LocalFileManager paths, then
 * shows the result toast.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.StopWriteMsg
import com.zenlenix.enums.StorageMode
import com.zenlenix.log.LocalFileManager
import com.torrelin.resource.R
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.sc.system.SystemPropertiesHelper
import unnamed.DialogManager
import unnamed.EventBus
import unnamed.FragmentScreenStorageBinding
import unnamed.FragmentToast
import unnamed.ToastHelper
import unnamed.UserStorageViewModel
import unnamed.ViewUtils

class ScreenStorageFragment :
    BaseFragment<FragmentScreenStorageBinding>() {

    // 共享同一个 Activity ViewModel
    private val viewModel: UserStorageViewModel by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentScreenStorageBinding =
        FragmentScreenStorageBinding.inflate(inflater, container, false)

    override fun initObserver() {
        // 监听存储模式变化
        EventBus.subscribe(this, StopWriteMsg::class.java) {
            if (it.storageMode == StorageMode.LOCAL) {
                mBind.csvStorageLoc.selectItem(0)
            } else {
                mBind.csvStorageLoc.selectItem(1)
            }
        }
        viewModel.storageModeLiveData.observe(this) { mode ->
            if (mode == StorageMode.LOCAL) {
                mBind.csvStorageLoc.selectItem(0)
            } else {
                mBind.csvStorageLoc.selectItem(1)
            }
        }
        // When the card is mounted, the selector is interactive and the SD view is shown. On
        // REMOVED or UNMOUNTED, the no-SD view is shown, with a failure toast if a migration is
        // running. Any other status disables the selector but leaves both views' visibility as it
        // was.
        viewModel.sdCardStatusLiveData.observe(this) { type ->
            val sdCardMounted = type == SDCardType.MOUNTED
            // 刷新整个父容器的禁用状态
            ViewUtils.setInteractiveAndAlpha(mBind.csvStorageLoc, sdCardMounted)
            mBind.csvStorageLoc.isEnabled = sdCardMounted
            if (sdCardMounted) {
                mBind.viewSdStorage.visibility = View.VISIBLE
                mBind.viewNoSd.visibility = View.GONE
            } else if (type == SDCardType.REMOVED || type == SDCardType.UNMOUNTED) {
                mBind.viewSdStorage.visibility = View.GONE
                mBind.viewNoSd.visibility = View.VISIBLE
                if (viewModel.isMigrating()) {
                    ToastHelper.showToast(
                        requireActivity(),
                        getString(R.string.PTD1_Toast_SD_card_has_been_pulled_out_data_transfer_failed),
                        R.mipmap.icon_toast_progress_fail
                    )
                }
            }
        }
    }

    override fun initListener() {
        // Only the position is used; the second listener argument is ignored.
        mBind.csvStorageLoc.listener = { position, _ ->
            onStorageSelected(position)
        }
    }

    override fun initData() {
        // 初始化状态
        viewModel.refreshStorageState()
    }

    /**
     * While isCameraAvailable() returns true, the request is refused with a toast and no dialog
     * appears. Otherwise position 0 asks to confirm local storage and any other position asks to
     * confirm the SD card. The confirm button runs the matching check function through a method
     * reference.
     */
    private fun onStorageSelected(position: Int) {
        if (viewModel.isCameraAvailable()) {
            FragmentToast.showToastResource(this, R.string.PTD1_Toast_This_operation_is_not_available_during_shooting)
            return
        }
        if (position == 0) {
            DialogManager.getInstance()
                .showTwoButton(
                    requireActivity(),
                    getString(R.string.PTD1_Popup_Enable_remote_controller_internal_storage_title),
                    getString(R.string.PTD1_Popup_Enable_remote_controller_internal_storage_tips),
                    ::checkEnableRemote,
                    getString(R.string.PTD1_Enable)
                )
        } else {
            DialogManager.getInstance()
                .showTwoButton(
                    requireActivity(),
                    getString(R.string.PTD1_Popup_Enable_SD_Card_title),
                    getString(R.string.PTD1_Popup_Enable_SD_Card_tips),
                    ::checkEnableSdCard,
                    getString(R.string.PTD1_Enable)
                )
        }
    }

    /**
     * A critical space level blocks the switch before any system call is made. If the callback
     * reports failure, it returns silently with no toast and no state change. After a successful
     * switch, the mode and default paths are updated first, and only then is isLocalStorageLow()
     * checked. So a switch can succeed and still show the not-enough-space toast.
     */
    private fun checkEnableRemote() {
        if (viewModel.isLocalStorageCritical()) {
            ToastHelper.showToast(
                requireActivity(),
                getString(R.string.PTD1_Toast_Remote_controller_internal_storage_space_is_not_enough_to_store_more_data),
                R.mipmap.icon_toast_progress_fail
            )
            return
        }
        SystemPropertiesHelper.setSystemStorageType(StorageMode.LOCAL) { success ->
            if (!success)
                return@setSystemStorageType
            // 切换成功更新ViewModel状态
            viewModel.setStorageMode(StorageMode.LOCAL)
            // 设置保存新的存储路径
            LocalFileManager.instanceLazy.resetDefaultPaths()
            if (!viewModel.isLocalStorageLow()) {
                ToastHelper.showToast(
                    requireActivity(),
                    getString(R.string.PTD1_Toast_Remote_controller_internal_storage_enabled_successfully),
                    R.mipmap.toast_progress_end
                )
            } else {
                ToastHelper.showToast(
                    requireActivity(),
                    getString(R.string.PTD1_Toast_Remote_controller_internal_storage_space_is_not_enough_to_store_more_data),
                    R.mipmap.icon_toast_progress_fail
                )
            }
        }
    }

    /**
     * This follows the same flow as checkEnableRemote, with the SD card checks and mode.
     */
    private fun checkEnableSdCard() {
        if (viewModel.isSdCardStorageCritical()) {
            ToastHelper.showToast(
                requireActivity(),
                getString(R.string.PTD1_Toast_SD_card_space_is_insufficient_to_store_more_data),
                R.mipmap.icon_toast_progress_fail
            )
            return
        }
        SystemPropertiesHelper.setSystemStorageType(StorageMode.SD_CARD) { it ->
            if (!it) {
                return@setSystemStorageType
            }
            // 切换成功更新ViewModel状态
            viewModel.setStorageMode(StorageMode.SD_CARD)
            // SD paths are passed to LocalFileManager only when sdCardPathLiveData holds a value.
            // If it is null, the mode still becomes SD_CARD, but LocalFileManager is not given SD
            // paths here.
            viewModel.sdCardPathLiveData.value?.let {
                LocalFileManager.instanceLazy.setSdCardPaths(it)
            }
            // The low-space check runs after the switch has been applied, so it only chooses which
            // toast to show and never undoes the change.
            if (!viewModel.isSdCardStorageLow()) {
                ToastHelper.showToast(
                    requireActivity(),
                    getString(R.string.PTD1_Toast_SD_card_enabled_successfully),
                    R.mipmap.toast_progress_end
                )
            } else {
                ToastHelper.showToast(
                    requireActivity(),
                    getString(R.string.PTD1_Toast_SD_card_space_is_insufficient_to_store_more_data),
                    R.mipmap.icon_toast_progress_fail
                )
            }
        }
    }
}
