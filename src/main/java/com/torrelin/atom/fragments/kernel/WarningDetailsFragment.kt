/*
 * Shows the current notices in a list and hides it again after a period without scrolling. The
 * fragment keeps its own copy of the notices in warnings. Each refresh diffs that copy against
 * kernelViewModel.displayNotices, copies the new contents in, and dispatches the changes to the
 * adapter. counterLiveData drives visibility: 2 shows the list and starts a 15-second countdown,
 * while 0 and 1 hide it. Scrolling pauses the countdown, and when it runs out, collapseWarnings
 * writes 1 back to that same LiveData.
 */
package com.torrelin.atom.fragments.kernel

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.CountDownController
import com.torrelin.resource.R
import unnamed.ResourceHelper
import unnamed.ColorHelper
import unnamed.ConnectState
import unnamed.DroneNoticeBean
import unnamed.KernelViewModel
import unnamed.NoticeViewModel
import unnamed.BaseAdapter as PickerAdapter
import unnamed.WarningDetailsBinding
import unnamed.WarningDiffCallback
import unnamed.WarningItemBinding
import unnamed.WarningItemDecoration
import unnamed.WarnType as WarningType

class WarningDetailsFragment : BaseFragment<WarningDetailsBinding>() {
    /**
     * A null value means no countdown is held, and the scroll listener uses that to decide whether
     * to start a new one when scrolling stops.
     */
    private var countDownController: CountDownController? = null

    /**
     * Both view models are scoped to the activity, so any other fragment of the same activity that
     * reads them gets the same instances.
     */
    private val warningViewModel: KernelViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private val kernelViewModel: NoticeViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * This is the same list instance that is handed to the adapter, so refreshes change it in
     * place and then report the changes through a diff result.
     */
    private val warnings = mutableListOf<DroneNoticeBean>()
    private var adapter: WarningAdapter? = null

    class WarningAdapter(
        private val fragment: WarningDetailsFragment, activity: FragmentActivity,
        list: MutableList<DroneNoticeBean>
    ) : PickerAdapter<WarningItemBinding, DroneNoticeBean>(activity, list) {
        override fun initView(parent: ViewGroup): WarningItemBinding {
            return WarningItemBinding.inflate(
                LayoutInflater.from(fragment.requireActivity()),
                parent,
                false
            )
        }

        override fun convert(binding: WarningItemBinding, item: DroneNoticeBean, position: Int) {
            bindWarning(binding, item, position)
        }

        /**
         * The format arguments are chosen by how many leading params are non-empty, checked in
         * order. For example, param1 "3" with param2 empty gives a one-argument format, while
         * param1 empty gives the plain string even if param2 or param3 is set.
         */
        private fun bindWarning(vb: WarningItemBinding, data: DroneNoticeBean, position: Int) {
            when (data.errorCode.type) {
                WarningType.WARN_FAULT -> {
                    val warningText =
                        if (!TextUtils.isEmpty(data.param1) && !TextUtils.isEmpty(data.param2) && !TextUtils.isEmpty(data.param3)) {
                            String.format(
                                fragment.requireActivity().getString(data.errorCode.messageRes),
                                data.param1,
                                data.param2,
                                data.param3
                            )
                        } else if (!TextUtils.isEmpty(data.param1) && !TextUtils.isEmpty(data.param2)) {
                            String.format(
                                fragment.requireActivity().getString(data.errorCode.messageRes),
                                data.param1,
                                data.param2
                            )
                        } else if (!TextUtils.isEmpty(data.param1)) {
                            String.format(
                                fragment.requireActivity().getString(data.errorCode.messageRes),
                                data.param1
                            )
                        } else {
                            fragment.requireActivity().getString(data.errorCode.messageRes)
                        }
                    // The text starts with a comma so that it can be appended straight after the
                    // message or suffix, for example ",Error Code：" followed by the code value.
                    val errorCode = buildString {
                        append(",")
                        append("Error Code：")
                        append(data.errorCode.code)
                    }
                    vb.tvWarning.text = buildString {
                        append(warningText)
                        // A suffixRes of -1 means there is no suffix, so nothing is inserted
                        // between the message and the error code.
                        if (data.errorCode.suffixRes != -1) {
                            append(",")
                            append(fragment.requireActivity().getString(data.errorCode.suffixRes))
                        }
                        append(errorCode)
                    }
                }

                else -> vb.tvWarning.text =
                    if (!TextUtils.isEmpty(data.param1) && !TextUtils.isEmpty(data.param2) && !TextUtils.isEmpty(data.param3)) {
                        String.format(
                            fragment.requireActivity().getString(data.errorCode.messageRes),
                            data.param1,
                            data.param2,
                            data.param3
                        )
                    } else if (!TextUtils.isEmpty(data.param1) && !TextUtils.isEmpty(data.param2)) {
                        String.format(
                            fragment.requireActivity().getString(data.errorCode.messageRes),
                            data.param1,
                            data.param2
                        )
                    } else if (!TextUtils.isEmpty(data.param1)) {
                        String.format(
                            fragment.requireActivity().getString(data.errorCode.messageRes),
                            data.param1
                        )
                    } else {
                        fragment.requireActivity().getString(data.errorCode.messageRes)
                    }
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = WarningAdapter(this, requireActivity(), warnings)
        // The diff is computed while warnings still holds the old contents, because calculateDiff
        // compares the lists at call time. On the first call warnings is empty, so every displayed
        // notice comes through as an insertion.
        val diffResult =
            DiffUtil.calculateDiff(WarningDiffCallback(warnings, kernelViewModel.displayNotices))
        warnings.clear()
        warnings.addAll(kernelViewModel.displayNotices)
        adapter?.let {
            diffResult.dispatchUpdatesTo(it)
        }
        mBind.rvWarning.addItemDecoration(
            WarningItemDecoration(
                ResourceHelper.getDimenPixels(requireActivity(), R.dimen.dp_3),
                ColorHelper.getColor(this, R.color.white_10)
            )
        )
        // With no item animator, the dispatched changes show up immediately instead of animating.
        mBind.rvWarning.itemAnimator = null
        mBind.rvWarning.adapter = adapter
    }

    private fun updateWarnings() {
        // Nothing happens until setupRecyclerView has created the adapter. The steps are diff
        // first, then replace the contents, then dispatch, for the same reason as in
        // setupRecyclerView.
        adapter?.let {
            val diffResult = DiffUtil.calculateDiff(
                WarningDiffCallback(
                    warnings, kernelViewModel.displayNotices
                )
            )
            warnings.clear()
            warnings.addAll(kernelViewModel.displayNotices)
            diffResult.dispatchUpdatesTo(it)
        }
    }

    private fun startCountDown() {
        // The previous countdown is cancelled before a new one is created, so at most one is
        // running at a time.
        countDownController?.cancel()
        countDownController = CountDownController(
            remainingSeconds = 15,
            onFinish = {
                collapseWarnings()
            }
        )
        countDownController?.start()
    }

    // Hides the visible list; returns true when notices are still pending.
    fun collapseWarnings(): Boolean {
        // Writing 1 reaches stateObserver, which hides the list and cancels the countdown. The
        // method returns true only when the list was visible and notices remain. When the list is
        // already hidden it changes nothing and returns false.
        if (isRecyclerVisible()) {
            kernelViewModel.counterLiveData.value = 1
            if (kernelViewModel.displayNotices.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    fun isRecyclerVisible() = mBind.rvWarning.visibility == View.VISIBLE

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WarningDetailsBinding {
        return WarningDetailsBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        setupRecyclerView()
    }

    override fun initListener() {
        mBind.rvWarning.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A countdown starts on idle only if none is held. Active scrolling nulls the
                    // field, so scrolling and then stopping restarts the full 15 seconds.
                    if (countDownController == null) {
                        startCountDown()
                    }
                } else {
                    countDownController?.cancel()
                    countDownController = null
                }
            }

        })
    }

    override fun initObserver() {
        // These two observers are not tied to the fragment lifecycle, which is why onDestroy
        // removes them. The selected-notice observer is bound to this fragment and is removed
        // automatically.
        warningViewModel.connectState.observeForever(connectionObserver)
        kernelViewModel.counterLiveData.observeForever(stateObserver)
        kernelViewModel.selectedNoticeLiveData.observe(this) {
            updateWarnings()
        }
    }

    private val connectionObserver = Observer { info: Pair<*, *> ->
        when (info.first as ConnectState) {
            ConnectState.DISCONNECT, ConnectState.RC_CONNECT -> {
                updateWarnings()
            }

            else -> {}
        }
    }

    private val stateObserver = Observer { state: Int? ->
        when (state) {
            // States 0 and 1 cancel the countdown but keep its reference. Because of that, a later
            // idle scroll will not start a new one until active scrolling has cleared the field.
            // Null and any other value are ignored.
            0 -> {
                mBind.rvWarning.visibility = View.GONE
                countDownController?.cancel()
            }

            1 -> {
                mBind.rvWarning.visibility = View.GONE
                countDownController?.cancel()
            }

            2 -> {
                // Showing the list always starts a fresh 15-second countdown, replacing any that
                // was running.
                mBind.rvWarning.visibility = View.VISIBLE
                startCountDown()
            }
        }
    }

    override fun isClickThrough() = true

    override fun onDestroy() {
        // The countdown is cancelled first, so its finish callback cannot run against this
        // fragment after it is destroyed.
        countDownController?.cancel()
        countDownController = null
        warningViewModel.connectState.removeObserver(connectionObserver)
        kernelViewModel.counterLiveData.removeObserver(stateObserver)
        super.onDestroy()
    }
}
