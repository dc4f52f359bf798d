/*
 * Submits a UOM cancellation for the connected drone. A reason picked in UomCancelTypeDialog sets
 * cancelReason and enables the submit button. On submit, checkPreconditions gates the call, then
 * submitCancel builds a UomRemoveRequest and passes it to viewModel.removeUom. A success code on
 * resultData starts viewModel.startLoading, and other codes hide the loading dialog and show a
 * toast. The loadingData outcome closes the screen, and the view model is registered with
 * KeyCommandSender in initView and removed in onDestroy.
 */
package com.torrelin.atom.activitys

import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.UomRemoveRequest
import com.torrelin.atom.views.dialog.UomCancelTypeDialog
import com.torrelin.resource.R
import unnamed.ActivityCancelUomBinding
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DroneState
import unnamed.KeyCommandSender
import unnamed.ParamHolder
import unnamed.ResponseCode
import unnamed.ToastHelper
import unnamed.UomViewModel
import unnamed.ViewUtils
import unnamed.ViewUtils.click

/**
 * 注销UOM
 */
class CancelUomActivity : BaseActivity<ActivityCancelUomBinding>() {
	val viewModel: UomViewModel by viewModels()
	/**
	 * Starts at 4, which getReasonTextRes maps to the "other reasons" text, until the dialog
	 * supplies a new type.
	 */
	var cancelReason = 4

	override fun initData() {
	
	}
	
	override fun getLayoutId(): Int {
		return com.torrelin.atom.R.layout.activity_cancel_uom
	}
	
	override fun initViewBinding(view: View): ActivityCancelUomBinding {
		return ActivityCancelUomBinding.bind(view)
	}
	
	override fun initView() {
		KeyCommandSender.getInstance().addListener(viewModel)
		// Submit stays disabled until a reason is chosen, because the dialog's select listener
		// re-enables it.
		ViewUtils.setInteractiveAndAlpha(mBind.tvCancel, false)
	}
	
	override fun initListener() {
		mBind.ivBack.setOnClickListener { finish() }
		mBind.tvCancel.click {
			if (checkPreconditions()) {
				submitCancel()
			}
		}
		mBind.tvCancelType.setOnClickListener { showCancelTypeDialog() }
	}
	
	override fun initObserver() {
		viewModel.resultData.observe(this) {
			// On success the loading dialog is kept open because the flow continues through
			// startLoading, whose outcome arrives on loadingData.
			if (it.code == ResponseCode.SUCCESS.code.toInt()) {
				viewModel.startLoading()
				return@observe
			}
			dismissLoadingDialog()
			when (it.code) {
				ResponseCode.NETWORK_EXCEPTION.code.toInt() ->
					ToastHelper.showToast(
						this,
						R.string.Toast_Networka_abnormality
					)

				ResponseCode.UOM_BUZZY.code.toInt() ->
					ToastHelper.showToastText(this, getString(R.string.TIPS_UOM_server_busy))

				else ->
					ToastHelper.showToastText(
						this,
						getString(R.string.Toast_Something_went_wrong, it.code.toString())
					)
			}
		}
		
		viewModel.loadingData.observe(this) { result ->
			dismissLoadingDialog()
			// The screen returns RESULT_OK and finishes even when result is false; a failure is
			// only logged.
			setResult(RESULT_OK)
			finish()
			if (!result) {
				LogUtil.errorWithTag("CancelUomActivity", "飞机UOM注销失败")
			}
		}
	}
	
	/**
	 * 检查注销申请先决条件
	 * - 飞控是否已连接
	 * - 飞机是否处于非飞行状态
	 */
	fun checkPreconditions(): Boolean {
		if (ConnectionManager.getInstance()
				.controlState != ConnectState.FLIGHT_CONNECT
		) {
			ToastHelper.showToast(this, R.string.Toast_Please_connect_the_drone)
			return false
		}
		val state = ParamHolder.getDroneState()
		// A null drone state passes this check, so only a known flying state blocks submission.
		if (state != null && state.isFlying) {
			ToastHelper.showToast(this, R.string.Toats_Function_unavailable_during_flight)
			return false
		}
		return true
	}
	
	/**
	 * 构建申请请求数据并触发注销请求
	 */
	fun submitCancel() {
		showLoadingDialog(getString(R.string.Toast_Loading))
		
		val appVersion = viewModel.appVersion
		val deviceVersion = viewModel.deviceVersion
		val cancelType = cancelReason
		var contactDetails = mBind.etDescription.text.toString()
		
		// 当用户未输入详情时，使用所选原因对应的默认文本
		if (TextUtils.isEmpty(contactDetails)) {
			// For example, type 3 with an empty description sends the change-of-ownership text as
			// the contact details.
			contactDetails = getString(getReasonTextRes(cancelReason))
		}
		
		val bean =
			UomRemoveRequest.createBean(appVersion, deviceVersion, cancelType, contactDetails)
		viewModel.removeUom(bean)
	}
	
	/**
	 * 将注销原因类型映射到对应的字符串资源ID
	 *
	 * @param type 原因类型
	 * @return 字符串资源ID
	 */
	fun getReasonTextRes(type: Int): Int {
		return when (type) {
			0 -> R.string.Exit
			3 -> R.string.Change_of_Ownership
			4 -> R.string.Reason_for_cancellation_Other_reasons
			else -> 0
		}
	}
	
	fun showCancelTypeDialog() {
		// The dialog opens with the current cancelReason, and its listener overwrites that field
		// with the newly chosen type.
		val dialog = UomCancelTypeDialog(cancelReason)
		dialog.onSelectListener = { type, typeName ->
			ViewUtils.setInteractiveAndAlpha(mBind.tvCancel, true)
			cancelReason = type
			mBind.tvCancelType.setText(typeName)
		}
		dialog.show(this)
	}
	
	override fun onDestroy() {
		super.onDestroy()
		// Matches the addListener call in initView so the view model stops receiving key commands
		// after this screen is gone.
		KeyCommandSender.getInstance().removeListener(viewModel)
	}

	companion object
}
