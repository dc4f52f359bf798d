/*
 * A screen with an exit action and a settings action. Settings launches FlightBindActivity through
 * BaseActivity's result helper. When that screen returns BIND_FLIGHT_SUCCESS, this screen passes
 * the same code to its own caller and closes, so success moves one level up.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import unnamed.RcBindResult
import unnamed.TitleBarBinding

class BelongsNoSetActivity : BaseActivity<TitleBarBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_belongs_no_set
    }

    override fun initViewBinding(view: View): TitleBarBinding {
        return TitleBarBinding.bind(view)
    }

    override fun initData() {
    }

    override fun initListener() {
        mBind.tvExit.setOnClickListener { onCloseClick(it) }
        mBind.tvSettings.setOnClickListener { onBindFlightClick(it) }
    }

    override fun initObserver() {
    }

    override fun initView() {
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onBindFlightClick(view: View) {
        registerActivityForSimpleResult(Intent(this, FlightBindActivity::class.java)) {
            onFlightBindResult(it)
        }
    }

    private fun onFlightBindResult(result: ActivityResult) {
        // Any other result code, including a cancel, leaves this screen open with no result set.
        if (result.resultCode == RcBindResult.BIND_FLIGHT_SUCCESS.code) {
            setResult(RcBindResult.BIND_FLIGHT_SUCCESS.code)
            finish()
        }
    }
}
