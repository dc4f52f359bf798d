/*
 * Shows the details of a care service for a Flight that arrives as a JSON string extra under
 * CACHE_FLIGHT. initView parses that JSON with Gson and fills the validity, the masked flight
 * serial, the account, the first id and at most two use-record rows from the flight's careInfo, or
 * hides the care block when there is none. It then hands the same Flight to showCareLists, which
 * builds lists for three CareInfoAdapter instances covering current, pending and history care.
 * initListener wires each section title to fold or unfold its list.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.model.CareInfo
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.R
import com.torrelin.atom.model.Flight
import unnamed.ActivityCareServicesDetailBinding
import unnamed.CareInfoAdapter
import unnamed.CareWebNavigator
import unnamed.IdMasker
import unnamed.TimeFormatter
import unnamed.ViewUtils

/**
 * 关怀服务详情
 */
class CareServicesDetailActivity : BaseActivity<ActivityCareServicesDetailBinding>() {

    /**
     * Each adapter is created on the first showCareLists call that reaches its section, and later
     * calls reuse it with the list it was built with.
     */
    private var curCareAdapter: CareInfoAdapter? = null
    private var pendCareAdapter: CareInfoAdapter? = null
    private var historyCareAdapter: CareInfoAdapter? = null

    override fun initViewBinding(view: View): ActivityCareServicesDetailBinding {
        return ActivityCareServicesDetailBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_care_services_detail
    }

    /**
     * Only logs; the screen's data comes from the intent in initView.
     */
    override fun initData() {
        LogUtil.errorWithTag("CareServicesDetailActivity", "initData")
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick { finish() }
        // The click is throttled before it opens the intent from
        // CareWebNavigator.buildServiceIntent.
        ViewUtils.setThrottledClickListener(mBind.tvTermsDetailValue) {
            startActivity(
                CareWebNavigator.buildServiceIntent(this)
            )
        }
        // Flips the list and its divider separately, so they stay in step only if both start with
        // the same visibility. The arrow is chosen after the flip: unfold when the list is now
        // visible, next when it is now hidden.
        mBind.tvCurCareTitle.setOnClickListener {
            mBind.rvCurCareList.isVisible = !mBind.rvCurCareList.isVisible
            mBind.curCareLine.isVisible = !mBind.curCareLine.isVisible
            ViewUtils.setTopDrawable(
                mBind.tvCurCareTitle,
                if (mBind.rvCurCareList.isVisible) {
                    ContextCompat.getDrawable(
                        this,
                        com.torrelin.resource.R.mipmap.button_arrow_unfold
                    )
                } else {
                    ContextCompat.getDrawable(
                        this,
                        com.torrelin.resource.R.mipmap.button_arrow_next
                    )
                },
            )
        }
        // Same fold toggle as the current-care title, applied to the pending list, its divider and
        // its arrow.
        mBind.tvPendCareTitle.setOnClickListener {
            mBind.rvPendCareList.isVisible = !mBind.rvPendCareList.isVisible
            mBind.pendCareLine.isVisible = !mBind.pendCareLine.isVisible
            ViewUtils.setTopDrawable(
                mBind.tvPendCareTitle,
                if (mBind.rvPendCareList.isVisible) {
                    ContextCompat.getDrawable(
                        this,
                        com.torrelin.resource.R.mipmap.button_arrow_unfold
                    )
                } else {
                    ContextCompat.getDrawable(
                        this,
                        com.torrelin.resource.R.mipmap.button_arrow_next
                    )
                },
            )
        }
        // Same fold toggle again, for the history list, its divider and its arrow.
        mBind.tvHistoryCareTitle.setOnClickListener {
            mBind.rvHistoryCareList.isVisible = !mBind.rvHistoryCareList.isVisible
            mBind.historyCareLine.isVisible = !mBind.historyCareLine.isVisible
            ViewUtils.setTopDrawable(
                mBind.tvHistoryCareTitle,
                if (mBind.rvHistoryCareList.isVisible) {
                    ContextCompat.getDrawable(
                        this,
                        com.torrelin.resource.R.mipmap.button_arrow_unfold
                    )
                } else {
                    ContextCompat.getDrawable(
                        this,
                        com.torrelin.resource.R.mipmap.button_arrow_next
                    )
                },
            )
        }
    }

    /**
     * Only logs; no data is observed here.
     */
    override fun initObserver() {
        LogUtil.errorWithTag("CareServicesDetailActivity", "initObserver")
    }

    override fun initView() {
        // A missing extra gives a null string, and Gson returns null for it, so flightInfo may be
        // null.
        val flightInfo = Gson().fromJson(intent?.getStringExtra(CACHE_FLIGHT), Flight::class.java)
        flightInfo?.careInfo?.let { careInfo ->
            if (careInfo.written == 0) {
                mBind.tvValidity.text = getString(com.torrelin.resource.R.string.Invalid)
            } else {
                mBind.tvValidity.text = getString(com.torrelin.resource.R.string.Valid)
            }
            // The serial is masked only when it is present; a null serial sets the text to null.
            mBind.tvFlightSn.text = careInfo.flightSN?.let { IdMasker.mask(it) }
            mBind.tvAccount.text = flightInfo.account
            mBind.tvFirstId.text = careInfo.firstId
            // A null useRecords list counts as zero uses.
            val useTimes = careInfo.useRecords?.size ?: 0
            if (useTimes > 0) {
                mBind.tvUsedTimes.text =
                    getString(
                        com.torrelin.resource.R.string.times_have_been_used,
                        useTimes.toString()
                    )
                // With exactly one record, only the first row is shown and every view of the
                // second row is gone.
                if (useTimes == 1) {
                    mBind.ivRecord1.isVisible = true
                    mBind.tvRecord1Label.isVisible = true
                    mBind.tvRecord1Status.isVisible = true
                    mBind.lineRecord1.isVisible = true
                    mBind.tvRecord1Date.isVisible = true
                    mBind.ivRecord2.isGone = true
                    mBind.tvRecord2Label.isGone = true
                    mBind.tvRecord2Status.isGone = true
                    mBind.lineRecord2.isGone = true
                    mBind.tvRecord2Date.isGone = true
                    // A lost record shows the Flyaway_replacement text; any other record shows
                    // Frying_machine_replacement.
                    if (careInfo.useRecords!![0].isLost()) {
                        mBind.tvRecord1Status.text =
                            getString(com.torrelin.resource.R.string.Flyaway_replacement)
                    } else {
                        mBind.tvRecord1Status.text =
                            getString(com.torrelin.resource.R.string.Frying_machine_replacement)
                    }
                    mBind.tvRecord1Date.text =
                        TimeFormatter.format(careInfo.useRecords!![0].useTime, false)
                } else {
                    // Two or more records fill both rows from indices 0 and 1 only. For example,
                    // with 3 records the text reports 3 uses but only the first two appear in the
                    // rows.
                    mBind.ivRecord1.isVisible = true
                    mBind.tvRecord1Label.isVisible = true
                    mBind.tvRecord1Status.isVisible = true
                    mBind.lineRecord1.isVisible = true
                    mBind.tvRecord1Date.isVisible = true
                    mBind.ivRecord2.isVisible = true
                    mBind.tvRecord2Label.isVisible = true
                    mBind.tvRecord2Status.isVisible = true
                    mBind.lineRecord2.isVisible = true
                    mBind.tvRecord2Date.isVisible = true
                    if (careInfo.useRecords!![0].isLost()) {
                        mBind.tvRecord1Status.text =
                            getString(com.torrelin.resource.R.string.Flyaway_replacement)
                    } else {
                        mBind.tvRecord1Status.text =
                            getString(com.torrelin.resource.R.string.Frying_machine_replacement)
                    }
                    mBind.tvRecord1Date.text =
                        TimeFormatter.format(careInfo.useRecords!![0].useTime, false)
                    if (careInfo.useRecords!![1].isLost()) {
                        mBind.tvRecord2Status.text =
                            getString(com.torrelin.resource.R.string.Flyaway_replacement)
                    } else {
                        mBind.tvRecord2Status.text =
                            getString(com.torrelin.resource.R.string.Frying_machine_replacement)
                    }
                    mBind.tvRecord2Date.text = TimeFormatter.format(careInfo.useRecords!![1].useTime, false)
                }
            } else {
                // With no records, both rows are hidden and only the not-yet-used text remains.
                mBind.tvUsedTimes.text = getString(com.torrelin.resource.R.string.Not_yet_used)
                mBind.ivRecord1.isGone = true
                mBind.tvRecord1Label.isGone = true
                mBind.tvRecord1Status.isGone = true
                mBind.lineRecord1.isGone = true
                mBind.tvRecord1Date.isGone = true
                mBind.ivRecord2.isGone = true
                mBind.tvRecord2Label.isGone = true
                mBind.tvRecord2Status.isGone = true
                mBind.lineRecord2.isGone = true
                mBind.tvRecord2Date.isGone = true
            }
        } ?: let {
            // Runs when flightInfo or its careInfo is null, and hides the whole care summary
            // block.
            mBind.rlCareService.isGone = true
        }

        // The !! requires a parsed Flight. If the extra was missing, this throws even though the
        // summary above already handled a null.
        showCareLists(flightInfo!!)
    }



    /**
     * Each section is flattened into one list: a head CareInfo followed by one wrapper per use
     * record, with careReplace set and isCareReplace true. For example, a current care with 2
     * records gives [care, replace0, replace1]. A section's container is only made visible here
     * and never hidden, so sections whose source is null keep their layout visibility.
     */
    fun showCareLists(flightInfo: Flight) {
        // 当前关怀
        flightInfo.careInfo?.let {
            val careList = mutableListOf<CareInfo>()
            careList.add(it)
            it.useRecords?.let { reList ->
                for (re in reList) {
                    careList.add(CareInfo(careReplace = re, isCareReplace = true))
                }
            }
            if (null == curCareAdapter) {
                curCareAdapter = CareInfoAdapter(this, careList)
            }
            mBind.rlCurCareService.isVisible = true
            mBind.rvCurCareList.adapter = curCareAdapter
        }
        // 待启用关怀服务
        flightInfo.pendingCare?.let {
            val careList = mutableListOf<CareInfo>()
            // Marks the pending entry itself, which changes the object inside flightInfo, before
            // adding it to the list.
            it.isPendCare = true
            careList.add(it)
            it.useRecords?.let { reList ->
                for (re in reList) {
                    careList.add(CareInfo(careReplace = re, isCareReplace = true))
                }
            }
            if (null == pendCareAdapter) {
                pendCareAdapter = CareInfoAdapter(this, careList)
            }
            mBind.rlPendCareService.isVisible = true
            mBind.rvPendCareList.adapter = pendCareAdapter
        }
        // 历史关怀服务
        flightInfo.historyCareList?.let {
            val careList = mutableListOf<CareInfo>()
            for (item in it) {
                item.isHistoryCare = true
                careList.add(item)
                item.useRecords?.let { reList ->
                    for (re in reList) {
                        careList.add(CareInfo(careReplace = re, isCareReplace = true))
                    }
                }
            }
            if (null == historyCareAdapter) {
                historyCareAdapter = CareInfoAdapter(this, careList)
            }
            mBind.rlHistoryCareService.isVisible = true
            mBind.rvHistoryCareList.adapter = historyCareAdapter
        }
    }


    companion object {
        /**
         * Key of the Flight JSON string extra that initView reads.
         */
        const val CACHE_FLIGHT: String = "flightInfo"
    }
}
