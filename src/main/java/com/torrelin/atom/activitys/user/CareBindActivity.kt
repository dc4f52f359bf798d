/*
 * Screen where the user confirms binding a care plan to a drone. initView reads the care info
 * through CareWebNavigator and the drone serial from the "flightSN" extra, builds terms text with
 * a clickable link, and fills the labels. The confirm button opens a two-button dialog whose
 * action checks network and login, then asks the view model to bind. initObserver handles
 * bindResult: on success it shows a toast, then after 300 ms closes the screen and broadcasts
 * CareBuyBus with the care info as JSON; on failure it shows a network or error toast.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.model.CareInfo
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.bean.CareBuyBus
import com.torrelin.atom.model.CareBindRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.ActivityCareBindBinding
import unnamed.BindCareViewModel
import unnamed.CareWebNavigator
import unnamed.DialogManager
import unnamed.EventBus2
import unnamed.IdentifierMasker
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.RemoteControllerManager
import unnamed.ResponseCode
import unnamed.ToastHelper

class CareBindActivity : BaseActivity<ActivityCareBindBinding>() {

    /**
     * Scoped to this activity through viewModels(); it is also registered as a KeyCommandSender
     * listener between initListener and onDestroy.
     */
    private val viewModel: BindCareViewModel by viewModels()
    private var tipsText: SpannableString? = null
    private var careInfo: CareInfo? = null
    private var careId: String? = null
    private var flightSn: String? = null

    override fun initViewBinding(view: View): ActivityCareBindBinding {
        return ActivityCareBindBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return com.torrelin.atom.R.layout.activity_care_bind
    }

    override fun initView() {
        careInfo = CareWebNavigator.getCareInfo(this)
        // careId may stay null when no care info is found, and it is passed on as-is in the bind
        // request.
        careId = careInfo?.id
        flightSn = intent.getStringExtra("flightSN")
        tipsText = SpannableString(getString(R.string.TIPS_By_tapping_Confirm_you_acknowledge_that_you_understand_this_feature_and_the_Potensic_Care_Terms_of_Service))
        // Locates the link phrase inside the translated sentence; indexOf gives -1 when the phrase
        // is absent, and that case is moved to 0. Example: a phrase at index 40 with length 30
        // makes the span cover 40 to 70.
        var start = tipsText?.indexOf(getString(R.string.Potensic_Care_Terms_of_Service)) ?: 0
        if (start < 0) {
            start = 0
        }
        val end = start + getString(R.string.Potensic_Care_Terms_of_Service).length
        tipsText?.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    this@CareBindActivity.startActivity(CareWebNavigator.buildServiceIntent(this@CareBindActivity))
                }


                // Draws the link underlined in the color_007AFF color on top of the default span
                // styling.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.setColor(this@CareBindActivity.getColor(R.color.color_007AFF))
                }
            },
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A ClickableSpan receives no taps unless the TextView uses LinkMovementMethod.
        mBind.termsText.setMovementMethod(LinkMovementMethod.getInstance())
        mBind.termsText.setText(tipsText)
        // The drone serial appears only in masked form, and the label gets no suffix when the
        // extra is missing.
        mBind.droneText.setText(getString(R.string.Modify_the_binding_Drone) + (flightSn?.let { IdentifierMasker.mask(it) } ?: ""))
        mBind.unbindText.setText(getString(R.string.Unbind_the_Account_Bound_Account) + LoginUtil.getAccount())
        mBind.accountText.setText(getString(R.string.Potensic_Care_Account) + (careInfo?.firstId ?: ""))
    }

    override fun initData() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in initListener, so the view model does not stay registered after
        // the screen is gone.
        KeyCommandSender.getInstance().removeListener(viewModel)
    }

    override fun initListener() {
        KeyCommandSender.getInstance().addListener(viewModel)
        mBind.confirmButton.setOnClickListener {
            showBindConfirmDialog()
        }
        mBind.titleBar.apply {
            setOnLeftClick {
                finish()
            }
        }
    }

    override fun initObserver() {
        viewModel.bindResult.observe(this) {
            if (it.isSuccess) {
                LogUtil.errorWithTag(TAG, "flightBindCare response success careInfo=" + careInfo)
                ToastHelper.showToast(this, getString(R.string.Bound_successfully), R.mipmap.toast_progress_end)
                // Runs on the main thread after 300 ms. flightSN is set on careInfo before
                // serialization, so subscribers receive the bound drone serial in the JSON.
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                    careInfo?.flightSN = flightSn
                    val careJson = Gson().toJson(careInfo)
                    EventBus2.getInstance().sendEvent(CareBuyBus(true, careJson))
                }, 300)
            } else {
                LogUtil.errorWithTag(TAG, "flightBindCare response fail")
                // Failure handling checks connectivity first; with network up, the exception
                // message is shown unless it equals the token-error code, which produces no toast
                // here.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastHelper.showToast(this, this.getString(R.string.Toast_Networka_abnormality), R.mipmap.icon_toast_progress_fail)
                } else {
                    it.exceptionOrNull()?.let { ex ->
                        if (ex.message != ResponseCode.TOKEN_ERROR.code) {
                            ToastHelper.showToast(this, String.format(this.getString(R.string.Toast_Something_went_wrong), ex.message), R.mipmap.icon_toast_progress_fail)
                        }
                    }
                }
            }
        }
    }

    /**
     * The confirm action stops at the first failing check: no network shows a toast, and no login
     * opens LoginActivity without binding. Otherwise it binds with the drone serial, the
     * controller serial (null when no controller info is known) and careId.
     */
    private fun showBindConfirmDialog() {
        DialogManager.instance.showTwoButton(this, getString(R.string.Popup_Confirm_the_binding_title), getString(R.string.Popup_Confirm_the_binding_tips), {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastHelper.showToast(this, R.string.Toast_Networka_abnormality)
                return@showTwoButton
            }
            if (!LoginUtil.isLoggedIn()) {
                this.startActivity(Intent(this, LoginActivity::class.java))
                return@showTwoButton
            }
            val rcSn = RemoteControllerManager.instance.remoteControllerInfo?.serialNumber
            viewModel.bindCare(CareBindRequest(flightSn, rcSn, careId))
        })

    }

    companion object {
        private const val TAG = "CareBindActivity"
    }
}
