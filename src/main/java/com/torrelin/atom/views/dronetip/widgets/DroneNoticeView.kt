/*
 * Renders one drone notice from its DroneNoticeBean. The layout is inflated and added at
 * construction, and its text is built from the bean's error code and up to three params. The owner
 * then calls showNumber for a numbered badge at full opacity, or showLevel for a level mark dimmed
 * by position. Both can decrement the bean's showTime, so the bean holds the countdown that this
 * view advances.
 */
package com.torrelin.atom.views.dronetip.widgets

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import unnamed.DroneNoticeBean
import unnamed.DroneNoticeBinding
import unnamed.WarnType as DroneNoticeLevel
import unnamed.ViewUtils

class DroneNoticeView(var mContext: Context, var noticeBean: DroneNoticeBean) : RelativeLayout(mContext) {
    /**
     * Declared above the init block so it is already inflated when init adds it; Kotlin runs
     * initializers and init blocks in declaration order.
     */
    private val binding: DroneNoticeBinding = DroneNoticeBinding.inflate(LayoutInflater.from(mContext))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DroneNoticeView) return false
        // Equality depends only on the bean, so two separate views built for equal beans compare
        // equal, for example when a list searches for or removes a view.
        return noticeBean == other.noticeBean
    }

    init {
        addView(binding.root)
        updateContent()
    }

    fun showNumber(noticeNumber: Int, isTime: Boolean) {
        binding.levelView.visibility = View.GONE
        binding.numberView.visibility = View.VISIBLE
        // Counts below 1 display as 1: 0 or -3 show "1", while 4 shows "4".
        if (noticeNumber < 1) {
            binding.numberView.text = "1"
        } else {
            binding.numberView.text = "" + noticeNumber
        }
        binding.root.alpha = 1F
        // With isTime, each call lowers showTime by one, e.g. 3 becomes 2, and no lower bound is
        // applied here.
        if (isTime) {
            val time: Int = noticeBean.showTime
            noticeBean.showTime = time - 1
        }
    }

    fun showLevel(index: Int, isTime: Boolean) {
        binding.numberView.visibility = View.GONE
        binding.levelView.visibility = View.VISIBLE
        // Index 1 dims to 0.7 and index 2 to 0.5. Any other index leaves alpha unchanged, so a
        // view dimmed earlier stays dimmed until showNumber sets it back to 1.
        when (index) {
            1 -> binding.root.alpha = 0.7F
            2 -> binding.root.alpha = 0.5F
        }
        if (isTime) {
            val time: Int = noticeBean.showTime
            noticeBean.showTime = time - 1
        }
    }

    fun updateContent() {
        // WARN_FAULT notices use warnMessageRes and append the error code; every other level uses
        // defaultMessageRes with no code.
        when (noticeBean.errorCode.getLevel()) {
            DroneNoticeLevel.WARN_FAULT -> {
                // Format arguments follow how many leading params are non-empty, and param2 counts
                // only if param1 is set. For example, param1 "A", param2 "" and param3 "C" passes
                // just "A".
                val warnContent =
                    if (!TextUtils.isEmpty(noticeBean.param1) && !TextUtils.isEmpty(noticeBean.param2)
                        && !TextUtils.isEmpty(noticeBean.param3)
                    ) {
                        String.format(
                            mContext.getString(noticeBean.errorCode.warnMessageRes),
                            noticeBean.param1, noticeBean.param2, noticeBean.param3
                        )
                    } else if (!TextUtils.isEmpty(noticeBean.param1) && !TextUtils.isEmpty(noticeBean.param2)
                    ) {
                        String.format(
                            mContext.getString(noticeBean.errorCode.warnMessageRes),
                            noticeBean.param1, noticeBean.param2
                        )
                    } else if (!TextUtils.isEmpty(noticeBean.param1)) {
                        String.format(
                            mContext.getString(noticeBean.errorCode.warnMessageRes),
                            noticeBean.param1
                        )
                    } else {
                        mContext.getString(noticeBean.errorCode.warnMessageRes)
                    }
                // -1 means the error code has no extra name
                val error: String = warnContent +
                        if (noticeBean.errorCode.extraNameRes != -1) "," + mContext.getString(
                            noticeBean.errorCode.extraNameRes
                        ) + ",Error Code:" + noticeBean.errorCode.getCode() else ",Error Code:" + noticeBean.errorCode.getCode()
                // The text is the message, then the optional extra name, then the code: message
                // "M", extra name "N" and code 7 give "M,N,Error Code:7". The code part is also
                // passed on its own as the second argument.
                with(ViewUtils) {
                    binding.noticeContent.setEllipsizedText(
                        error,
                        "Error Code:" + noticeBean.errorCode.getCode()
                    )
                }
            }
            else -> {
                val noticeContent: String =
                    if (!TextUtils.isEmpty(noticeBean.param1) && !TextUtils.isEmpty(noticeBean.param2)
                        && !TextUtils.isEmpty(noticeBean.param3)
                    ) {
                        String.format(
                            mContext.getString(noticeBean.errorCode.defaultMessageRes),
                            noticeBean.param1, noticeBean.param2, noticeBean.param3
                        )
                    } else if (!TextUtils.isEmpty(noticeBean.param1) && !TextUtils.isEmpty(noticeBean.param2)
                    ) {
                        String.format(
                            mContext.getString(noticeBean.errorCode.defaultMessageRes),
                            noticeBean.param1, noticeBean.param2
                        )
                    } else if (!TextUtils.isEmpty(noticeBean.param1)) {
                        String.format(
                            mContext.getString(noticeBean.errorCode.defaultMessageRes),
                            noticeBean.param1
                        )
                    } else {
                        mContext.getString(noticeBean.errorCode.defaultMessageRes)
                    }
                with(ViewUtils) {
                    binding.noticeContent.setEllipsizedText(noticeContent)
                }
            }
        }
    }
}
