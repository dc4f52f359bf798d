/*
 * Runs a pairing flow for a remote controller by swapping one of three fragments (model selection,
 * connection guide, pairing) into a single container as the GuideViewModel's guideStep LiveData
 * changes. initData picks the first step from intent extras, and initObserver wires the view
 * model's LiveData so that step changes, connection state, connect results, drone model choice and
 * permission requests drive the title bar and container. While the step is GUIDE_NOTE and the
 * controller state is RC_CONNECT, a CountDownController runs and shows a timeout dialog when it
 * ends. On pairing success the result is either returned to an open KernelActivity or, after
 * storage and then location permission are granted, KernelActivity is launched. onDestroy clears
 * dialogs and the timer and unregisters the view model from KeyCommandSender.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.CountDownController
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.bean.GuideStep
import com.torrelin.atom.fragments.main.ConnectGuideModelFragment
import com.torrelin.atom.fragments.main.ConnectGuideNoteFragment
import com.torrelin.atom.fragments.settings.PairDroneNoteFragment
import com.torrelin.resource.R.anim
import com.torrelin.resource.R.string
import unnamed.ActivityPairDroneAgainBinding
import unnamed.ActivityProvider
import unnamed.CameraCommands
import unnamed.ConnectionManager
import unnamed.ConnectState
import unnamed.DialogManager
import unnamed.FragmentTransactions.removeFragmentSafely
import unnamed.FragmentTransactions.replaceFragmentSafely
import unnamed.GuideViewModel
import unnamed.KeyCommandSender
import unnamed.LocationService2
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.ToastHelper.showToast

/**
 * 配对遥控器流程页。
 * 负责模型准备页、连接引导页、配对执行页三个态的切换、
 * 连接倒计时、异常兜底与与 KernelActivity 的结果衔接。
 */
class PairDroneNoteActivity : BaseActivity<ActivityPairDroneAgainBinding>() {

    companion object {
        private const val TAG = "PairDroneNoteActivity"
        /**
         * Passed as-is to CountDownController as the length of the connection-guide countdown.
         */
        private const val GUIDE_NOTE_TIMEOUT = 60
    }

    private val viewModel: GuideViewModel by viewModels()
    /**
     * After any step transition at most one of these three fragment references is non-null,
     * because each step branch removes and nulls the other two.
     */
    private var modelFragment: ConnectGuideModelFragment? = null
    private var noteFragment: ConnectGuideNoteFragment? = null
    private var pairFragment: PairDroneNoteFragment? = null
    /**
     * Null whenever no countdown is pending: both cancelCountDown and the onFinish callback clear
     * it.
     */
    private var countDownController: CountDownController? = null
    /**
     * Holds the timeout dialog; showConnectionTimeout checks it to avoid stacking a second dialog.
     */
    private var dialog: CommonTwoButtonDialog? = null
    private var isNestedLayout = false
    private var isSuccessPopWindow = false
    override fun getLayoutId(): Int = R.layout.activity_pair_drone_again

    override fun initViewBinding(rootView: View): ActivityPairDroneAgainBinding {
        return ActivityPairDroneAgainBinding.bind(rootView)
    }

    override fun initData() {
        // Must stay paired with removeListener in onDestroy, otherwise the view model keeps
        // receiving key commands after the page is gone.
        KeyCommandSender.getInstance().addListener(viewModel)
        // A missing intent or extra yields 0, the default entry mode: it shows the right option
        // and lets an unbound drone choice go to GUIDE_NOTE instead of the retry path.
        viewModel.enterPairFlag = intent?.getIntExtra("ENTER_PAIR_FLAG", 0) ?: 0
        val pairDroneType = intent?.getIntExtra("PAIR_DRONE_TYPE", 0) ?: 0
        // PAIR_DRONE_TYPE 1 starts at GUIDE_NOTE, 2 at PAIR_NOTE, and any other value, including a
        // missing extra, at MODEL_NOTE.
        when (pairDroneType) {
            1 -> viewModel.updateGuideStep(GuideStep.GUIDE_NOTE)
            2 -> viewModel.updateGuideStep(GuideStep.PAIR_NOTE)
            else -> viewModel.updateGuideStep(GuideStep.MODEL_NOTE)
        }
        // The right option is shown only when enterPairFlag is 0; every step branch below
        // reapplies the same rule.
        mBind.tvRightOpt.visibility =
            if (viewModel.enterPairFlag == 0) View.VISIBLE else View.GONE
        LogUtil.infoWithTag(TAG, "initData guideStep = ${viewModel.guideStep.value?.first}")


    }

    override fun initListener() {
        mBind.imgBack.setOnClickListener { onBackClick(it) }
        mBind.tvRightOpt.setOnClickListener { onRightOptClick(it) }
        mBind.ivClose.setOnClickListener { onCloseClick(it) }
    }

    /**
     * 统一绑定页面相关可观察数据。
     * 这里监听步骤切换、连接状态变化、配对成功和页面级弹窗动作。
     */
    override fun initObserver() {
        viewModel.pairSuccess.observe(this) { flag ->
            onPairSuccess(flag)
        }

        // Only FAIL is handled; the page switches to a failure layout with a close button instead
        // of back and moves the container to the top. Any later step branch restores the normal
        // layout with updateContainerLayout(false).
        viewModel.connectResult.observe(this) { result ->
            if (result == GuideViewModel.ConnectResult.FAIL) {
                //连接失败
                mBind.tvTitle.setText(string.Settings_Calibration_Frequency_Pairing_Mode_failed) //配对失败
                mBind.imgBack.visibility = View.GONE
                mBind.ivClose.visibility = View.VISIBLE
                mBind.tvRightOpt.visibility = View.GONE
                updateContainerLayout(true)
            }
        }

        // Only the first element of the state pair is used. Losing the controller or connecting
        // straight to the flight side clears the dialog, the loading dialog and the countdown.
        viewModel.connectState.observe(this) { (controlState, _) ->
            when (controlState) {
                ConnectState.DISCONNECT,
                ConnectState.FLIGHT_CONNECT,
                -> resetPairState()

                // Covers the case where the controller connects while the guide step is already
                // showing; the GUIDE_NOTE branch below covers the opposite order, so either order
                // starts the timer.
                ConnectState.RC_CONNECT ->
                    if (viewModel.guideStep.value?.first == GuideStep.GUIDE_NOTE) {
                        startCountDown()
                    }

                else -> {

                }
            }
        }

        // Each branch removes the other two fragments and nulls their references before reusing or
        // creating its own, so coming back to a step after leaving it always builds a fresh
        // fragment.
        viewModel.guideStep.observe(this, Observer { (step, _) ->
            when (step) {
                GuideStep.MODEL_NOTE -> {
                    // The timeout only matters in GUIDE_NOTE, so any pending countdown is dropped
                    // when returning to model selection.
                    cancelCountDown()
                    mBind.imgBack.visibility = View.VISIBLE
                    mBind.ivClose.visibility = View.GONE
                    mBind.tvTitle.setText(string.Select_Drone_title)
                    mBind.tvRightOpt.visibility =
                        if (viewModel.enterPairFlag == 0) View.VISIBLE else View.GONE
                    
                    noteFragment?.let {
                        supportFragmentManager.removeFragmentSafely(it)
                    }
                    noteFragment = null

                    pairFragment?.let {
                        supportFragmentManager.removeFragmentSafely(it)
                    }
                    pairFragment = null

                    if (modelFragment == null) {
                        modelFragment = ConnectGuideModelFragment()
                    }

                    modelFragment?.let {
                        supportFragmentManager.replaceFragmentSafely(R.id.fragment_pair_container, it)
                    }
                    // Restores the container below the title bar in case a connect failure had
                    // moved it to the top.
                    updateContainerLayout(false)
                }

                GuideStep.GUIDE_NOTE -> {
                    // startCountDown cancels any running timer first, so if both this branch and
                    // the connectState observer fire, only one countdown is left.
                    viewModel.connectState.value?.let { (controlState, _) ->
                        if (controlState == ConnectState.RC_CONNECT) {
                            startCountDown()
                        }
                    }
                    mBind.imgBack.visibility = View.VISIBLE
                    mBind.ivClose.visibility = View.GONE
                    mBind.tvTitle.setText(string.Home_Connection_guide)
                    mBind.tvRightOpt.visibility =
                        if (viewModel.enterPairFlag == 0) View.VISIBLE else View.GONE
                    
                    modelFragment?.let {
                        supportFragmentManager.removeFragmentSafely(it)
                    }
                    modelFragment = null

                    pairFragment?.let {
                        supportFragmentManager.removeFragmentSafely(it)
                    }
                    pairFragment = null
                    
                    if (noteFragment == null) {
                        noteFragment = ConnectGuideNoteFragment()
                    }
                    noteFragment?.let {
                        supportFragmentManager.replaceFragmentSafely(R.id.fragment_pair_container, it)
                    }
                    updateContainerLayout(false)
                }

                GuideStep.PAIR_NOTE -> {
                    isNestedLayout = false
                    isSuccessPopWindow = false
                    // Entering pairing stops the guide timeout so it cannot pop a dialog over the
                    // pairing screen.
                    cancelCountDown()
                    mBind.imgBack.visibility = View.VISIBLE
                    mBind.ivClose.visibility = View.GONE
                    mBind.tvTitle.setText(string.Settings_Calibration_Frequency_Pairing_Mode)//正在配对
                    mBind.tvRightOpt.visibility =
                        if (viewModel.enterPairFlag == 0) View.VISIBLE else View.GONE

                    modelFragment?.let {
                        supportFragmentManager.removeFragmentSafely(it)
                    }
                    modelFragment = null

                    noteFragment?.let {
                        supportFragmentManager.removeFragmentSafely(it)
                    }

                    noteFragment = null

                    if (pairFragment == null) {
                        pairFragment = PairDroneNoteFragment()
                    }

                    pairFragment?.let {
                        supportFragmentManager.replaceFragmentSafely(R.id.fragment_pair_container, it)
                    }
                    updateContainerLayout(false)
                }

                else -> {

                }
            }
        })

        // The emitted value is ignored; the branch depends on enterPairFlag and binding. Flag 0:
        // bound goes to PAIR_NOTE, unbound to GUIDE_NOTE. Non-zero flag: bound goes to PAIR_NOTE,
        // unbound fires showRetryDialog.
        viewModel.droneModel.observe(this) { _ ->
            if (viewModel.enterPairFlag == 0) {
                if (viewModel.isRemoteBound()) {
                    viewModel.updateGuideStep(GuideStep.PAIR_NOTE)
                } else {
                    viewModel.updateGuideStep(GuideStep.GUIDE_NOTE)
                }
            } else {
                if (viewModel.isRemoteBound()) {
                    viewModel.updateGuideStep(GuideStep.PAIR_NOTE)
                } else {
                    viewModel.showRetryDialog.call()
                }
            }
        }

        // Despite the name, no dialog is shown here: resolveConnectError returns -1 only when the
        // controller is connected but the device is not, which moves to PAIR_NOTE; any other
        // result is shown as a toast.
        viewModel.showRetryDialog.observe(this) {
            val resId = resolveConnectError()
            if (resId == -1) {
                viewModel.updateGuideStep(GuideStep.PAIR_NOTE)
            } else {
                showToast(resId)
            }
        }

        // The emitted value becomes the flag that decides the result reported to or passed to
        // KernelActivity once permissions are granted.
        viewModel.permissionRequest.observe(this) { type ->
            requestLocationPermission(type)
        }
    }

    override fun initView() {
        // Seeds connectState with the live controller state, using DISCONNECT as the second
        // element, so the observers and the GUIDE_NOTE branch have a current value to read.
        viewModel.connectState.value =
            Pair(ConnectionManager.getInstance().controlState, ConnectState.DISCONNECT)
    }

    override fun onBackPressed() {
        // Leaving from the pairing step resets the view model flow before the default back
        // handling runs.
        if (viewModel.guideStep.value?.first == GuideStep.PAIR_NOTE) {
            resetGuideStep()
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Leaving while in PAIR_NOTE by any route also resets the flow here, so after a back press
        // from PAIR_NOTE resetFlow may run twice.
        if (viewModel.guideStep.value?.first == GuideStep.PAIR_NOTE) {
            resetGuideStep()
        }
        // 关闭页面时，进行相关弹窗和倒计时的销毁。
        resetPairState()
        KeyCommandSender.getInstance().removeListener(viewModel)
        super.onDestroy()
    }

    private fun onBackClick(v: View) {
        // GUIDE_NOTE goes back to MODEL_NOTE; PAIR_NOTE returns to the stored previous step, or
        // finishes if there is none; MODEL_NOTE or no step finishes the page.
        when (viewModel.guideStep.value?.first) {
            GuideStep.GUIDE_NOTE -> {
                viewModel.updateGuideStep(GuideStep.MODEL_NOTE)
            }
            GuideStep.PAIR_NOTE -> {
                viewModel.lastActionTime = System.currentTimeMillis()
                viewModel.guideStep.value?.second?.let {
                    viewModel.updateGuideStep(it)
                    resetGuideStep()
                } ?: run {
                    resetGuideStep()
                    finish()
                }
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * 关闭按钮入口：回到上一步骤，没有上一步骤时退出页面。
     */
    private fun onCloseClick(v: View) {
        // Unlike onBackClick, this ignores the current step and always uses the pair's second
        // element.
        viewModel.lastActionTime = System.currentTimeMillis()
        viewModel.guideStep.value?.second?.let {
            viewModel.updateGuideStep(it)
            resetGuideStep()
        } ?: run {
            resetGuideStep()
            finish()
        }
    }

    private fun onRightOptClick(v: View) {
        // Flag 0 means that, once permissions are granted, an open KernelActivity gets
        // PAIR_SUCCESS false (0 is not 2), and otherwise KernelActivity is launched with
        // SETTING_PAIR_SUCCESS_TIP 0.
        viewModel.permissionRequest.value = 0
    }

    /**
     * 处理配对成功后的跳转分支。
     * 若内核页已存在则直接回传成功，否则进入申存储和定位权限链路。
     */
    private fun onPairSuccess(flag: Int) {
        isSuccessPopWindow = true
        KeyCommandSender.getInstance()
            .setOrClear(CameraCommands.SYNC_IMAGE_VERSION, null)
        // 判断是否有已经开启过KernelActivity的Activity
        if (ActivityProvider.isActivityOpen(KernelActivity::class.java)) {
            val bundle = Bundle()
            bundle.putBoolean("PAIR_SUCCESS", true)
            setResultOK(bundle)
            finish()
        } else {
            // 先申请权限，再跳转到Kernel
            viewModel.permissionRequest.value = flag
        }
    }

    /**
     * 在进入 Kernel 前完成存储与定位权限校验。
     */
    private fun requestLocationPermission(flag: Int) {
        // Location with GPS is asked for only after storage is fully granted; this activity reacts
        // only to onAllGranted, so a denial leaves the page as it is.
        PermissionHelper.requestStoragePermission(this, object : PermissionCallback {
            override fun onAllGranted() {
                LogUtil.errorWithTag(TAG, "onAllGranted")
                PermissionHelper.requestLocationWithGps(this@PairDroneNoteActivity, object : PermissionCallback {
                    override fun onAllGranted() {
                        LogUtil.errorWithTag(TAG, "onGpsAllGranted")
                        // Directories are prepared before either handing back a result or opening
                        // KernelActivity.
                        LocalFileManager.getInstanceLazy().ensureDirectories()
                        // 判断KernelActivity是否是打开的状态
                        if (ActivityProvider.isActivityOpen(KernelActivity::class.java)) {
                            // 把配对结果回传给KernelActivity
                            val bundle = Bundle()
                            // For example, a flag of 2 from a pairing success reports true, while
                            // the right option's 0 reports false.
                            bundle.putBoolean("PAIR_SUCCESS", flag == 2)
                            setResultOK(bundle)
                            finish()
                        } else {
                            LogUtil.errorWithTag(TAG, "jumpKernelActivity")
                            val intent = Intent(
                                this@PairDroneNoteActivity,
                                KernelActivity::class.java
                            )
                            intent.putExtra("SETTING_PAIR_SUCCESS_TIP", flag)
                            val option: ActivityOptionsCompat =
                                ActivityOptionsCompat.makeCustomAnimation(
                                    this@PairDroneNoteActivity,
                                    anim.trans_in_right,
                                    anim.trans_out_right
                                )

                            // The result callback is empty, so whatever KernelActivity returns is
                            // ignored here.
                            registerActivityForSimpleResult(intent, option) { _ ->
                            }
                            // Location tracking starts just before this page finishes, only on the
                            // path that launches KernelActivity.
                            LocationService2.getInstance().start()
                            finish()
                        }
                    }
                })
            }
        })
    }

    /**
     * 统一清理页面级状态：弹窗、加载框和倒计时。
     */
    private fun resetPairState() {
        // Shared by the disconnect observer and onDestroy, so a lost connection and page teardown
        // leave no dialog or timer behind.
        dismissPairDialog()
        dismissLoadingDialog()
        cancelCountDown()
    }

    private fun dismissPairDialog() {
        // Clearing the reference lets showConnectionTimeout create a new dialog next time.
        dialog?.hideDialog()
        dialog = null
    }

    /**
     * 返回需要提示的 toast 文案，无需提示时返回 -1。
     */
    private fun resolveConnectError(): Int {
        // Checks run in order: already connected gives the connected toast; otherwise no
        // controller gives the connect-controller toast; otherwise -1 lets pairing proceed.
        if (viewModel.isConnect()) {
            return string.Me_My_Equipment_Connected
        }

        if (!viewModel.isRemoteControllerConnected()) {
            return string.Toast_Please_connect_the_remote_control
        }

        return -1
    }

    private fun resetGuideStep() {
        viewModel.resetFlow()
    }

    private fun startCountDown() {
        cancelCountDown()
        // onFinish checks the step again, so a timer that outlives GUIDE_NOTE shows nothing, and
        // it drops its own reference either way.
        countDownController = CountDownController(GUIDE_NOTE_TIMEOUT, onFinish = {
            val state = viewModel.guideStep.value?.first
            if (state == GuideStep.GUIDE_NOTE) {
                showConnectionTimeout()
            }
            countDownController = null
        })
        countDownController?.start()
    }

    private fun cancelCountDown() {
        countDownController?.cancel()
        countDownController = null
    }

    private fun updateContainerLayout(isTop: Boolean) {
        val container = mBind.fragmentPairContainer
        val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        // With isTop the BELOW rule is removed so the container fills the parent from its top
        // edge; otherwise it sits under titleConnectRoot.
        if (isTop) {
            layoutParams.removeRule(RelativeLayout.BELOW)
        }else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.titleConnectRoot)
        }
        // Assigning the params back makes the view apply the changed rules.
        container.layoutParams = layoutParams
    }

    /**
     * 连接超时后给用户两条明确路径：
     * 去配对，或退出当前流程。
     */
    private fun showConnectionTimeout() {
        // A dialog that was created but later dismissed does not block a new one; only a visible
        // dialog does.
        if (dialog != null && dialog?.isShowing() == true) {
            // 如果现在处于超时弹窗的状态，跳过此次显示
            return
        }
        val title: String = getString(string.Popup_Connection_timed_out_title)
        val content: String = getString(string.Popup_Connection_timed_out_tips)
        dialog = DialogManager.getInstance().showTwoButton(
            this@PairDroneNoteActivity,
            title,
            content,
            {
                // Same decision as the non-zero-flag branch of the droneModel observer: bound goes
                // to pairing, unbound fires the retry event.
                if (viewModel.isRemoteBound()) {
                    viewModel.updateGuideStep(GuideStep.PAIR_NOTE)
                } else {
                    viewModel.showRetryDialog.call()
                }
            },
            getString(string.Button_Go_to_Pair),
            getString(string.Button_Exit),
            0,
            cancelListener = {
                finish()
            }
        )
    }
}
