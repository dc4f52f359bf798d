/*
 * A debug screen whose upload button sends CameraCommands2.sfrTestCommand and shows a loading
 * dialog until a result arrives. All three view models come from the activity's store, so other
 * fragments of the same activity share them. A click starts uploadJob, which closes the dialog
 * after two seconds unless countdownEvent arrives first. That observer cancels the job, closes the
 * dialog, and then either marks the track loaded or shows an error toast.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CameraCommands2
import unnamed.CameraViewModel
import unnamed.EventTracker
import unnamed.FlightViewModel
import unnamed.FragmentDebugWaypointBinding
import unnamed.FragmentToast
import unnamed.KeyCommandSender

class DebugWaypointFragment : BaseFragment<FragmentDebugWaypointBinding>() {
    private val waypointViewModel: WaypointViewModel by createViewModelLazy(WaypointViewModel::class, storeProducer = {
        requireActivity().viewModelStore
    }, factoryProducer = {
        requireActivity().defaultViewModelProviderFactory
    })
    private val jobViewModel: FlightViewModel by createViewModelLazy(FlightViewModel::class, storeProducer = {
        requireActivity().viewModelStore
    }, factoryProducer = {
        requireActivity().defaultViewModelProviderFactory
    })
    private val stateViewModel: CameraViewModel by createViewModelLazy(CameraViewModel::class, storeProducer = {
        requireActivity().viewModelStore
    }, factoryProducer = {
        requireActivity().defaultViewModelProviderFactory
    })
    /**
     * Fallback timeout for the loading dialog; null until the first accepted upload click.
     */
    private var uploadJob: Job? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentDebugWaypointBinding {
        return FragmentDebugWaypointBinding.inflate(inflater, container, false)
    }

    override fun initData() {
    }

    override fun initListener() {
        mBind.uploadButton.setOnClickListener {
            //先判断链接，再判断导航标签是否被占用
            if (stateViewModel.isConnected() && jobViewModel.guideFlag.value != true) {
                // Any nonzero waypoint count blocks the upload and shows a toast instead.
                if (waypointViewModel.getWaypointCount() != 0L) {
                    FragmentToast.showToast(this, "请退出航线编辑")
                    return@setOnClickListener
                }
                if (stateViewModel.hasSdCard()) {
                    showLoadingDialog("任务下发中")
                    // If no countdownEvent comes back within 2000 ms, this job dismisses the
                    // dialog silently.
                    uploadJob = lifecycleScope.launch {
                        delay(2000L)
                        dismissLoadingDialog()
                    }
                    EventTracker.CommandDispatcher.sendCommand(
                        KeyCommandSender.getInstance(), CameraCommands2.sfrTestCommand
                    )
                } else {
                    FragmentToast.showToast(this, "请插入sd卡")
                }
            }
        }

    }

    override fun initObserver() {
        // True marks the track loaded in the shared waypoint view model, and false shows a
        // read-failure toast. Cancelling uploadJob first keeps the pending timeout from closing a
        // dialog opened later.
        stateViewModel.countdownEvent.observe(this) {
            it.let {
                uploadJob?.cancel()
                dismissLoadingDialog()
                if (it) {
                    waypointViewModel.setTrackLoaded(true)
                } else {
                    FragmentToast.showToast(this, "读取sd卡轨迹飞行文件失败")
                }
            }
        }
        // Any change in connection state, either way, closes a pending dialog but leaves uploadJob
        // running.
        stateViewModel.connectedFlag.observe(this) {
            dismissLoadingDialog()
        }
    }
}
