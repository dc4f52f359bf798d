/*
 * Shows the renewal details of a 4G service license passed in through the intent, and lets the
 * user confirm a renewal that opens a web page. initData fills licenseDetail and productName from
 * the intent extras and writes the status, serial, validity period, product name, price and
 * post-renewal term into the binding. Missing or non-positive values are shown as the "- -"
 * placeholder. Tapping the renew text opens a two-button dialog whose message carries a clickable
 * terms link. Its first callback calls openRenewWeb, which builds the query URL from the stored
 * fields and hands it to A4GServiceWebActivity.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.model.RenewLicenseDetail
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R.color
import com.torrelin.resource.R.string
import unnamed.DialogManager
import unnamed.LocaleHelper2
import unnamed.RenewServiceBinding
import unnamed.TimeFormatter
import unnamed.ViewUtils

class Renew4GServiceActivity : BaseActivity<RenewServiceBinding>() {

    companion object {
        const val TAG = "Renew4GServiceActivity"
        /**
         * Evaluated once, when the companion is first initialized, so it keeps the WebUtil.baseUrl
         * value from that moment.
         */
        val renewUrl = "${WebUtil.baseUrl}/module4G/renew"
    }

    /**
     * Both fields are set only in initData and read later by openRenewWeb, so they stay null until
     * initData has run.
     */
    private var licenseDetail: RenewLicenseDetail? = null
    private var productName: String? = null

    fun onRenewClick(view: View) {
        showRenewDialog()
    }

    /**
     * Keys are appended as they are and only values are percent-encoded; the order follows HashMap
     * iteration. For example, lang=en and moduleSN="AB 1" give renewUrl?lang=en&moduleSN=AB%201 in
     * some order. An empty map returns the bare renewUrl with no "?".
     */
    private fun buildUrl(params: HashMap<String, String>): String {
        val sb = StringBuilder(renewUrl)
        if (params.isNotEmpty()) {
            sb.append("?")
            for ((key, value) in params) {
                sb.append("$key=${Uri.encode(value)}&")
            }
            // Drops the '&' left after the last pair.
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    private fun highlightTerms(content: String): SpannableString {
        val terms = getString(string.Button_4G_Cellular_Transmission_Dongle_Terms_of_Service)
        val spannable = SpannableString(content)

        // The match ignores case, but the span length is taken from the terms string itself. If
        // the terms text is absent, startIndex is -1, setSpan throws, and the catch below logs it
        // and returns the text without a link.
        val startIndex = content.lowercase().indexOf(terms.lowercase())
        val endIndex = startIndex + terms.length

        try {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    LoginUtil.openDongleTerms(this@Renew4GServiceActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = ContextCompat.getColor(this@Renew4GServiceActivity, color.color_007AFF)
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Throwable) {
            LogUtil.info(TAG, "字符串格式化错误:${e.message}")
        }

        return spannable
    }

    override fun initViewBinding(view: View): RenewServiceBinding {
        return RenewServiceBinding.bind(view)
    }

    private fun showRenewDialog() {
        DialogManager.getInstance().showTwoButton(this,
            getString(string.Title_4G_Cellular_Transmission_Dongle_Terms_of_Service_Renewal),
            "",
            { openRenewWeb() },
            getString(string.Button_Confirm),
            getString(string.Button_Cancel),
            null,
            highlightTerms(getString(string.Popup_4G_Cellular_Transmission_Dongle_Terms_of_Service_Renewal_tips)),
            {}
        )
    }

    private fun openRenewWeb() {
        val params = HashMap<String, String>()
        params["lang"] = LocaleHelper2.getLanguageCode(this)
        // Optional parameters are added only when present, so a null product name or serial leaves
        // that key out of the URL.
        productName?.let { params["productName"] = it }
        licenseDetail?.moduleSN?.let { params["moduleSN"] = it }
        startActivity(Intent(this, A4GServiceWebActivity::class.java).putExtra("WEB_URL", buildUrl(params)))
        // Finishing here means Back from the web page does not return to this screen.
        finish()
    }

    private fun emptyText(): String = "- -"

    override fun getLayoutId(): Int = R.layout.activity_renew_4gservice

    override fun initView() {
    }

    override fun initData() {
        // From API 33 the typed getParcelableExtra overload is used; older versions fall back to
        // the untyped call.
        licenseDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("KEY_RENEW_4GSERVICE_INFO", RenewLicenseDetail::class.java)
        } else {
            intent.getParcelableExtra("KEY_RENEW_4GSERVICE_INFO")
        }
        productName = intent.getStringExtra("KEY_RENEW_4GSERVICE_PRODUCT_NAME")
        LogUtil.info(TAG, "licenseDetail:$licenseDetail productName:$productName")
        licenseDetail?.let { info ->
            mBind.state4gText.text = when (info.status) {
                0 -> {
                    getString(string.State_4G_unopened)
                }

                1 -> {
                    getString(string.State_In_Service)
                }

                2 -> {
                    getString(string.Service_Status_Pending_renewal_expired)
                }

                else -> {
                    // 其他状态统一显示占位符
                    emptyText()
                }
            }
            mBind.deviceSnText.text = TimeFormatter.formatSerialNumber(info.moduleSN)
            // Times are read as seconds: zero, negative or null counts as missing. Both ends are
            // needed for a range, and each is multiplied by 1000 before formatting, for example
            // 1000 becomes 1000000 milliseconds.
            val startMillis = info.startTime?.toLong()?.takeIf { it > 0 }
            val expireMillis = info.expireTime?.toLong()?.takeIf { it > 0 }

            if (startMillis != null && expireMillis != null) {
                mBind.period4gText.text = TimeFormatter.formatRange(startMillis * 1000, expireMillis * 1000)
            } else {
                mBind.period4gText.text = emptyText()
            }
            // A null or empty goodsName both fall back to the placeholder.
            mBind.renewTime4gText.text = info.goodsName?.ifEmpty { emptyText() } ?: emptyText()

            val symbol = info.symbol?.ifEmpty { null }
            val amount = info.amount?.ifEmpty { null }
            // Symbol and amount are joined with no space, so "$" and "9.99" give "$9.99". If
            // either is null or empty, the placeholder is shown instead.
            val price = if (symbol != null && amount != null) "$symbol$amount" else emptyText()

            mBind.renewPrice4gText.text = getString(string.Service_Renewal_Price) + " " + price

            val startTimeAfterRenew = info.startTimeAfterBuy?.toLong()?.takeIf { it > 0 }
            val endTimeAfterRenew = info.expireTimeAfterBuy?.toLong()?.takeIf { it > 0 }

            val servicePeriod = if (startTimeAfterRenew != null && endTimeAfterRenew != null) {
                getString(string.Service_Renewal_Service_Term) + " " + TimeFormatter.formatRange(startTimeAfterRenew * 1000, endTimeAfterRenew * 1000)
            } else {
                getString(string.Service_Renewal_Service_Term) + " " + emptyText()
            }

            mBind.renewTerm4gText.text = servicePeriod
        }
    }

    override fun initListener() {
        mBind.titleView.setOnLeftClick {
            finish()
        }
        // with(ViewUtils) brings its setSafeClickListener extension into scope for the call
        // inside.
        with(ViewUtils) {
            mBind.renewServiceText.setSafeClickListener { onRenewClick(it) }
        }
    }

    override fun initObserver() {
    }
}
