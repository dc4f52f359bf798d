/*
 * Shows drone notices in two banners: a short tip that is queued, shown one at a time and counted
 * down from 3 seconds, and a long tip that stays until it is replaced or cleared. Short notices
 * arrive through LiveData on the shared flight view model and are kept in tipList. Each bean's
 * status decides its place: PROMPT is showing, NOT_TIP is waiting and PROMPTED is done. A
 * main-looper handler ticks message 1 once a second, lowering the showing bean's showTime; at zero
 * it marks the bean PROMPTED and promotes the next waiting one. Losing the flight connection
 * clears the list and hides both banners.
 */
package com.torrelin.atom.fragments.kernel

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseFragment
import unnamed.ConnectState
import unnamed.DroneNoticeBean
import unnamed.FlightViewModel
import unnamed.FriendlyTipsBinding
import unnamed.KernelViewModel
import unnamed.NoticeStatus
import unnamed.NoticeViewModel

//无人机通知（如：无人机告警等）操作的fragment
class FriendlyTipsFragment : BaseFragment<FriendlyTipsBinding>() {
    companion object {
    }

    private val kernelViewModel: KernelViewModel by activityViewModels()
    private val flightViewModel: FlightViewModel by activityViewModels()
    private val noticeViewModel: NoticeViewModel by activityViewModels()

    /**
     * Short notices in arrival order, kept after they are shown; the showing one is always looked
     * up as the first PROMPT entry.
     */
    private val tipList: MutableList<DroneNoticeBean> = mutableListOf()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FriendlyTipsBinding {
        return FriendlyTipsBinding.inflate(inflater, container, false)
    }

    /**
     * Starts from hidden banners and reloads the tips still pending in the flight view model; only
     * beans in NOT_TIP with needPrompt get shown.
     */
    override fun initData() {
        hideFriendlyTip()
        hideLongTip()
        tipList.clear()
        if (flightViewModel.pendingTips().isNotEmpty()) {
            tipList.addAll(flightViewModel.pendingTips())
            showNextPrompt()
        }
    }

    override fun initListener() {
        mBind.closeButton.setOnClickListener {
            // Closing early marks the current tip PROMPTED so the next tick no longer finds it,
            // then the next waiting tip is shown after 500 ms.
            val droneNoticeBean = tipList.firstOrNull { it.status == NoticeStatus.PROMPT }
            if (droneNoticeBean != null) {
                droneNoticeBean.status = NoticeStatus.PROMPTED
                droneNoticeBean.showTime = 0
            }
            hideFriendlyTip()
            showNextPrompt()
        }
    }

    override fun initObserver() {
        kernelViewModel.connectState.observe(this) {
            // Only the first value of the connect-state pair is checked; any state other than
            // FLIGHT_CONNECT counts as disconnected. Setting tipNotice to null is ignored by the
            // observer below.
            if (it.first != ConnectState.FLIGHT_CONNECT) {
                tipList.clear()
                flightViewModel.tipNotice().value = null//清除告警
                hideFriendlyTip()
                hideLongTip()
            } else {//无人机连接状态
                // On reconnect, if a tip is showing or waiting, the countdown restarts at once;
                // the handler then either resumes the PROMPT bean or promotes the next NOT_TIP
                // one.
                val droneNoticeBean =
                    tipList.firstOrNull { bean -> bean.status == NoticeStatus.PROMPT || bean.status == NoticeStatus.NOT_TIP }
                if (droneNoticeBean != null) {
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 0L)
                }
            }
        }

        flightViewModel.tipNotice().observe(this) { tipBean ->//一般告警操作
            if (tipBean == null) return@observe
            val needPrompt = tipBean.needPrompt
            if (!needPrompt) return@observe
            // A new notice is appended and shown with 3 s only when nothing else is showing;
            // otherwise it waits in the list with the status it arrived with.
            if (!tipList.contains(tipBean)) {
                tipList.add(tipBean)
                val prompting = tipList.firstOrNull { bean -> bean.status == NoticeStatus.PROMPT }
                if (prompting == null) {
                    tipBean.status = NoticeStatus.PROMPT
                    tipBean.showTime = 3
                    showPrompt(tipBean)
                }
            } else {//通知在提示列表中
                // A repeated notice changes state only for blocking error codes. The stored entry
                // is found by errorCode, so it may be a different object from tipBean.
                val isBlockingError = tipBean.errorCode.isBlocking()
                if (isBlockingError) {
                    //是阻断性数据
                    val find = tipList.firstOrNull { it.status == NoticeStatus.PROMPT }
                    if (find != null) {//有提示的
                        // If the repeat is the tip already showing, its countdown simply
                        // continues; otherwise the stored entry goes back to NOT_TIP so it is
                        // shown again later.
                        if (find != tipBean) {
                            val tips = tipList.firstOrNull { tipBean.errorCode == it.errorCode }
                            tips?.status = NoticeStatus.NOT_TIP
                        }
                    } else {//没提示的,或者都提示过
                        //找到消息上次记录的状态
                        val tips = tipList.firstOrNull { tipBean.errorCode == it.errorCode }
                        tips?.status = NoticeStatus.PROMPT
                        tips?.showTime = 3
                        tips?.let {
                            showPrompt(it)
                        }
                    }
                }
            }
        }

        flightViewModel.closeTipNotice().observe(this) { closeTipBean ->//移除一般性通知
            if (tipList.contains(closeTipBean)) {
                // The showing bean is captured before removal, because only a removed bean that
                // was showing hides the banner and moves on to the next one.
                val isShowing = tipList.firstOrNull { it.status == NoticeStatus.PROMPT }
                tipList.remove(closeTipBean)
                if (isShowing == closeTipBean) {
                    hideFriendlyTip()
                    showNextPrompt()
                }
            }
        }

        // observeForever is not tied to the lifecycle, so both observers must be removed in
        // onDestroy.
        flightViewModel.longTipNotice().observeForever(longTipObserver)//有新的告警信息

        flightViewModel.refreshTipNotice().observeForever(friendlyTipObserver)//需要提示的告警信息
    }

    private fun showNextPrompt() {
        // Takes the first waiting bean and gives it 3 s. The 500 ms delay only postpones the first
        // tick: the text appears at once and the countdown starts half a second later.
        val find = tipList.find { it.status == NoticeStatus.NOT_TIP && it.needPrompt }
        if (find != null) {
            find.status = NoticeStatus.PROMPT
            find.showTime = 3
            showPrompt(find, 500)
        }
    }

    /**
     * Puts the text up immediately and restarts the single tick. With showTime 3 the ticks show
     * (3s), (2s), (1s) and (0s) one second apart, and the last one hides the tip, so it stays
     * about 3 s after delayMillis.
     */
    private fun showPrompt(data: DroneNoticeBean, delayMillis: Long = 0) {
        if (mBind.friendlyTipRoot.visibility != View.VISIBLE)
            mBind.friendlyTipRoot.visibility = View.VISIBLE

        // The number of format arguments equals the number of leading non-empty params; if param1
        // is empty, no param is used even when param2 is set.
        if (!TextUtils.isEmpty(data.param1) && !TextUtils.isEmpty(data.param2) && !TextUtils.isEmpty(
                data.param3
            )
        ) {
            mBind.friendlyTipContent.text =
                String.format(
                    requireActivity().getString(data.errorCode.messageResId),
                    data.param1,
                    data.param2,
                    data.param3
                )
        } else if (!TextUtils.isEmpty(data.param1) && !TextUtils.isEmpty(data.param2)) {
            mBind.friendlyTipContent.text =
                String.format(
                    requireActivity().getString(data.errorCode.messageResId),
                    data.param1,
                    data.param2
                )
        } else if (!TextUtils.isEmpty(data.param1)) {
            mBind.friendlyTipContent.text =
                String.format(
                    requireActivity().getString(data.errorCode.messageResId),
                    data.param1
                )
        } else {
            mBind.friendlyTipContent.text = requireActivity().getString(data.errorCode.messageResId)
        }
        mBind.countDownText.text = "(${data.showTime}s)"
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, delayMillis)
    }

    private val longTipObserver = Observer<DroneNoticeBean?> { tipBean -> showLongTip(tipBean) }
    private val friendlyTipObserver =
        Observer<DroneNoticeBean?> { tipBean -> refreshFriendlyTip(tipBean) }

    /**
     * The banner is visible whenever longTips() is non-empty and its first entry is non-null, but
     * the text always comes from the passed bean. The passed bean is removed from the notice view
     * model in either branch.
     */
    private fun refreshFriendlyTip(longTipBean: DroneNoticeBean?) {
        if (longTipBean == null) return
        if (flightViewModel.longTips().isNotEmpty()) {
            val droneNoticeBean = flightViewModel.longTips()[0]
            droneNoticeBean?.let {
                if (mBind.longTipRoot.visibility != View.VISIBLE)
                    mBind.longTipRoot.visibility = View.VISIBLE
                mBind.longTipContent.text =
                    if (!TextUtils.isEmpty(longTipBean.param1) && !TextUtils.isEmpty(longTipBean.param2) && !TextUtils.isEmpty(
                            longTipBean.param3
                        )
                    ) {
                        String.format(
                            requireActivity().getString(longTipBean.errorCode.messageResId),
                            longTipBean.param1,
                            longTipBean.param2,
                            longTipBean.param3
                        )
                    } else if (!TextUtils.isEmpty(longTipBean.param1) && !TextUtils.isEmpty(longTipBean.param2)) {
                        String.format(
                            requireActivity().getString(longTipBean.errorCode.messageResId),
                            longTipBean.param1,
                            longTipBean.param2
                        )
                    } else if (!TextUtils.isEmpty(longTipBean.param1)) {
                        String.format(
                            requireActivity().getString(longTipBean.errorCode.messageResId),
                            longTipBean.param1
                        )
                    } else {
                        requireActivity().getString(longTipBean.errorCode.messageResId)
                    }
            }
        } else {
            if (mBind.longTipRoot.visibility != View.GONE)
                mBind.longTipRoot.visibility = View.GONE
        }
        noticeViewModel.removeNotice(longTipBean)
    }

    /**
     * Only param1 is applied to the format string, and the bean is registered with the notice view
     * model if it is not already there; null is ignored.
     */
    private fun showLongTip(longTipBean: DroneNoticeBean?) {
        longTipBean?.let {
            if (mBind.longTipRoot.visibility != View.VISIBLE)
                mBind.longTipRoot.visibility = View.VISIBLE
            mBind.longTipContent.text =
                if (!TextUtils.isEmpty(longTipBean.param1)) {
                    String.format(
                        getString(longTipBean.errorCode.messageResId),
                        longTipBean.param1
                    )
                } else {
                    getString(longTipBean.errorCode.messageResId)
                }
            noticeViewModel.addNoticeIfAbsent(longTipBean)
        }
    }

    private fun hideFriendlyTip() {
        mBind.friendlyTipRoot.visibility = View.GONE
    }

    private fun hideLongTip() {
        mBind.longTipRoot.visibility = View.GONE
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // While disconnected the tick is not rescheduled, so both banners stay hidden
                    // until the connect observer posts message 1 again.
                    if (kernelViewModel.isConnect()) {
                        val data = tipList.firstOrNull { it.status == NoticeStatus.PROMPT }
                        if (data != null) {
                            mBind.countDownText.text = "(${data.showTime}s)"
                            if (data.showTime > 0) {
                                if (mBind.friendlyTipRoot.visibility != View.VISIBLE)
                                    mBind.friendlyTipRoot.visibility = View.VISIBLE
                                data.showTime -= 1
                                // Removing pending messages before posting keeps exactly one tick
                                // in flight.
                                removeMessages(1)
                                sendEmptyMessageDelayed(1, 1000)
                            } else {
                                data.status = NoticeStatus.PROMPTED
                                hideFriendlyTip()
                                showNextPrompt()
                            }
                        } else {
                            // Nothing is showing, so a waiting tip is promoted if there is one; if
                            // there is none, ticking stops.
                            showNextPrompt()
                        }
                    } else {
                        hideFriendlyTip()
                        hideLongTip()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        hideFriendlyTip()
        hideLongTip()
        // Drops every pending tick so none runs against the view after destruction, then detaches
        // the two lifecycle-free observers.
        handler.removeCallbacksAndMessages(null)
        flightViewModel.longTipNotice().removeObserver(longTipObserver)
        flightViewModel.refreshTipNotice().removeObserver(friendlyTipObserver)
        super.onDestroy()
    }
}
