/*
 * Offers a care plan for an aircraft, either by buying it through a web page or by binding an
 * existing plan. initView reads the serial number, the plan flags and the time limit from the
 * intent, builds the highlighted tip text and calls refreshButtons to pick which buttons show.
 * Button clicks lead to the purchase web intent, CareBindActivity, or a dialog offering both. Bus
 * listeners close the screen when a purchase succeeds and refresh the view model after a login,
 * while the title bar buttons can report a failed CareBuyBus result before closing.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.model.CareInfo
import com.lorrovia.common.views.dialog.CommonThreeButtonDialog
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.bean.CareBuyBus
import com.torrelin.atom.bean.LoginBus
import com.torrelin.resource.R.color
import com.torrelin.resource.R.string
import unnamed.CareBuyBinding
import unnamed.CareBuyViewModel
import unnamed.CareWebNavigator
import unnamed.DialogManager
import unnamed.EventBus2
import unnamed.RemoteControllerManager
import unnamed.ResourceHelper
import unnamed.ViewUtils.setSafeClickListener

class CareBuyActivity : BaseActivity<CareBuyBinding>() {
    private var bindDialog: CommonThreeButtonDialog? = null
    private var careTipText: SpannableString? = null
    private var flightSN: String? = null
    /**
     * The care info read in initView; null means there is no plan to bind, which changes the
     * buttons in refreshButtons and is passed to CareBindActivity as is.
     */
    private var careInfo: CareInfo? = null
    private val viewModel: CareBuyViewModel by viewModels()
    /**
     * Defaults to true when the caller leaves out the extra; it chooses between purchase and bind
     * in both refreshButtons and onBtnCareBuyClick.
     */
    private var canBuyCare = true
    /**
     * Hours allowed for buying. It fills the tip text and is passed on to CareBuyUnableActivity.
     */
    private var careTimeLimit = 72

    override fun initViewBinding(view: View): CareBuyBinding = CareBuyBinding.bind(view)

    override fun getLayoutId(): Int = R.layout.activity_care_buy

    override fun initData() = Unit

    override fun initListener() {
        // 监听购买结果和登录状态
        registerSimpleRxBus(CareBuyBus::class.java) { onCareBuyResult(it) }
        // Only a successful login triggers viewModel.refresh; a logout event is ignored.
        registerSimpleRxBus(LoginBus::class.java) { onLoginResult(it) }

        mBind.btnCareBuy.setSafeClickListener { onBtnCareBuyClick(it) }
        mBind.btnBuy.setSafeClickListener { onBtnBuyClick(it) }
        mBind.btnBind.setSafeClickListener { onBtnBindClick(it) }

        mBind.titleBar.setOnLeftClick {
            // Only callers that set careBuySkip are told that no plan was bought, so the screen
            // that is waiting for a result does not hang. The right button sends the same event
            // every time, because it is only shown in that mode.
            if (intent.getBooleanExtra("careBuySkip", false)) {
                EventBus2.getInstance().sendEvent(CareBuyBus(false, null))
            }
            finish()
        }
        mBind.titleBar.setOnRightOptClick {
            EventBus2.getInstance().sendEvent(CareBuyBus(false, null))
            finish()
        }

        mBind.tvCareServicesDetail.setSafeClickListener { onServicesDetailClick(it) }
        mBind.tvCareBuyUnableTip.setSafeClickListener { onUnableTipClick(it) }
    }

    override fun initObserver() {
        LogUtil.errorWithTag("CareBuyActivity", "initObserver")
    }

    override fun initView() {
        careInfo = CareWebNavigator.getCareInfo(this)
        flightSN = intent.getStringExtra("flightSN")
        canBuyCare = intent.getBooleanExtra("canBuyCare", true)
        // Zero, negative or missing values fall back to 72, so an extra of 0 gives 72 and 24 stays
        // 24.
        careTimeLimit = intent.getIntExtra("careTimeLimit", 72).takeIf { it > 0 } ?: 72
        careTipText = SpannableString(getString(string.Please_purchase_the_Potensic_Care_on_the_official_website_within_48hours_after_the_drone_is_activated, careTimeLimit.toString()))
        val keyword = careTimeLimit.toString()
        // Takes the first place where the hour number appears in the formatted text; with 24, the
        // span covers the two characters "24".
        val start = careTipText!!.indexOf(keyword)
        careTipText?.setSpan(object : ClickableSpan() {
            // The span only styles the number; tapping it does nothing.
            override fun onClick(widget: View) = Unit
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = getColor(color.color_007AFF)
                // The value 22 goes through ResourceHelper.toPx before it is set, so the number is
                // drawn larger than the text around it.
                ds.textSize = ResourceHelper.toPx(this@CareBuyActivity, 22f)
            }
        }, start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBind.tvCareTip.text = careTipText
        mBind.titleBar.getTvRightOptView().textSize = 17f
        refreshButtons()
        if (intent.getBooleanExtra("careBuySkip", false)) {
            mBind.titleBar.setRightOptVisibility(View.VISIBLE)
        }
    }

    /**
     * With care info and buying allowed, the bound group shows. With care info but no buying, the
     * single button reads as a bind button. Without care info, the single button keeps its default
     * label.
     */
    private fun refreshButtons() {
        if (careInfo != null) {
            if (canBuyCare) {
                mBind.groupBound.visibility = View.VISIBLE
                mBind.btnCareBuy.visibility = View.GONE
            } else {
                mBind.groupBound.visibility = View.GONE
                mBind.btnCareBuy.visibility = View.VISIBLE
                mBind.btnCareBuy.text = getString(string.Button_GO_Bind)
            }
        } else {
            mBind.groupBound.visibility = View.GONE
            mBind.btnCareBuy.visibility = View.VISIBLE
        }
    }

    private fun showUnboundDialog() {
        // Stops a second dialog from stacking on top of one that is already showing when the
        // button is tapped again.
        if (bindDialog?.isShowing() == true) return
        // The first action opens the bind screen and the second opens the purchase page.
        bindDialog = DialogManager.getInstance().showThreeButton(
            this, getString(string.Popup_There_is_an_unbound_Potensic_Care_plan_associated_with_this_account_title),
            getString(string.Popup_There_is_an_unbound_Potensic_Care_plan_associated_with_this_account_tips),
            { openBindActivity() },
            { openPurchasePage() },
            getString(string.Button_Bind_Potensic_Care),
            getString(string.Button_Purchase_Potensic_Care)
        )
    }

    private fun openPurchasePage() {
        // With no current remote controller, a null serial is passed to the purchase intent.
        val rcInfo = RemoteControllerManager.getCurrent()
        startActivity(CareWebNavigator.buildCareIntent(this, flightSN, rcInfo?.serialNumber))
    }

    private fun openBindActivity() {
        startActivity(Intent(this, CareBindActivity::class.java).apply {
            putExtra("careBindInfo", careInfo)
            // The serial is only added when it is known; careInfo is always put, even when it is
            // null.
            flightSN?.let { putExtra("flightSN", it) }
        })
    }

    private fun onLoginResult(it: LoginBus) {
        if (it.isLogin) {
            viewModel.refresh()
        }
    }

    private fun onCareBuyResult(it: CareBuyBus) {
        if (it.isSuccess) finish()
    }

    fun onBtnCareBuyClick(view: View) {
        // Matches the label set in refreshButtons, so this one button buys when buying is allowed
        // and binds otherwise.
        if (canBuyCare) openPurchasePage() else openBindActivity()
    }

    fun onBtnBuyClick(view: View) = showUnboundDialog()

    fun onBtnBindClick(view: View) = openBindActivity()

    fun onServicesDetailClick(view: View) {
        startActivity(CareWebNavigator.buildServiceIntent(this))
    }

    fun onUnableTipClick(view: View) {
        startActivity(Intent(this, CareBuyUnableActivity::class.java).apply {
            // Passes on the already checked limit, so both screens show the same number of hours.
            putExtra("careTimeLimit", careTimeLimit)
        })
    }

    companion object {
    }
}
