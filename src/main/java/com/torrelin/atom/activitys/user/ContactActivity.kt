/*
 * Shows a contact screen whose content depends on the integer "key_type" extra: 1 inflates a
 * phone-support stub and 2 inflates an email-support stub. initView picks the branch, sets the
 * title and, unless FeatureFlags.isRestricted() is true, wires the inflated views. Tapping an
 * email row copies its text to the clipboard. Tapping a phone row or number opens
 * PhoneDialogFragment through showPhoneDialog.
 */
package com.torrelin.atom.activitys.user

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.fragments.user.PhoneDialogFragment
import com.torrelin.atom.R.layout
import com.torrelin.resource.R.string
import unnamed.ActivityContactBinding
import unnamed.FeatureFlags
import unnamed.PhoneSupportBinding
import unnamed.ResourceHelper
import unnamed.ServiceInfoBinding
import unnamed.ToastHelper
import unnamed.ViewUtils

/**
 * Contact Us
 */
class ContactActivity : BaseActivity<ActivityContactBinding>(){

    override fun initViewBinding(view: View): ActivityContactBinding {
        return ActivityContactBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return layout.activity_contact
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun initView() {
        // A missing extra reads as 0. That matches no branch, so no stub is inflated and setTitle
        // is never called.
        val type = intent.getIntExtra("key_type", 0)
        when(type){
            1 -> {
                mBind.titleBar.setTitle(string.Phone_Support)
                val phoneView = mBind.stubPhone.inflate()
                // In restricted mode the phone stub is still shown, but the method returns before
                // any click handler is attached.
                if (FeatureFlags.isRestricted())return
                val phoneSupportBinding = PhoneSupportBinding.bind(phoneView)
                bindPhoneClicks(phoneSupportBinding)
            }
            2 -> {
                mBind.titleBar.setTitle(string.Email_Support)
                val emailBinding = ServiceInfoBinding.bind(mBind.stubEmail.inflate())
                // Only the US and official-website rows get their text set here. The other rows
                // keep their layout text, which bindEmailClicks reads when a row is tapped.
                emailBinding.tvUS.text = "US&CA: support@vendor.example"
                emailBinding.tvOfficial.text = getString(string.Official_Website) + "info@vendor.example"
                // The texts above are set before this check, so restricted mode still shows them
                // but skips copy-on-tap.
                if (FeatureFlags.isRestricted())return
                bindEmailClicks(emailBinding)
            }
        }
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick { finish() }
    }

    /**
     * 绑定email点击
     */
    fun bindEmailClicks(emailBinding: ServiceInfoBinding){
        listOf(
            emailBinding.tvCN,
            emailBinding.tvIT,
            emailBinding.tvDE,
            emailBinding.tvFR,
            emailBinding.tvES,
            emailBinding.tvUK,
            emailBinding.tvUS,
            emailBinding.tvOfficial
        ).onEach {
            it.setOnClickListener { view ->
                // copy the part after the (half- or full-width) colon
                val item = it.text.toString()
                // The half-width colon is checked first. split(...).last() keeps only the part
                // after the final colon, so "Support: 123" copies "123". Text with neither colon
                // is copied whole.
                var copy = if (item.contains(":")){
                    item.split(":").last().trim()
                }else if (item.contains("：")){
                    item.split("：").last().trim()
                }else{
                    item
                }
                ResourceHelper.copyToClipboard(this, copy)
                ToastHelper.show(this, string.Toast_Copy_Success)
            }
        }
    }

    /**
     * 绑定点击事件
     */
    fun bindPhoneClicks(telBinding: PhoneSupportBinding){
        // Both the row container and the number text open the dialog. The number is read from the
        // TextView at click time, not at binding time.
        listOf(telBinding.llInternational, telBinding.tvInternationalPhone).onEach {
            ViewUtils.singleClick(it) {
                showPhoneDialog(telBinding.tvInternationalPhone.text.toString())
            }
        }
        listOf(telBinding.llChina, telBinding.tvChinaPhone).onEach {
            ViewUtils.singleClick(it) {
                showPhoneDialog(telBinding.tvChinaPhone.text.toString())
            }
        }
    }

    fun showPhoneDialog(tel:String) {
        val myDialog = PhoneDialogFragment()
        myDialog.setShowBottom(true)
        // The dialog uses the full screen width and a content-wrapped height, with
        // setShowBottom(true) set just above.
        myDialog.setSize(ResourceHelper.getScreenWidth(this), WindowManager.LayoutParams.WRAP_CONTENT)
        val bd = Bundle()
        // The number reaches the dialog only through this argument.
        bd.putString("key_phone", tel)
        myDialog.arguments = bd
        myDialog.show(this)
    }

    companion object
}
