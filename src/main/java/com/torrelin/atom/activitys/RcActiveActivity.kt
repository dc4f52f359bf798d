/*
 * Runs the activation screen, showing the stored account and asking the system controller to save
 * the activation. The activate button requests the save and opens the guide page at once. Each
 * result from the view model's active result stream takes one of two paths. On success it waits
 * for the controller's save result before opening the guide page. On failure it writes fail
 * details into the view model and shows a failure fragment, which the close-fail event removes.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.fragments.boot.RcActiveFailFragment
import com.torrelin.atom.utils.LoginUtil
import com.drasano.sc.SystemCommController
import unnamed.FragmentTransactions
import unnamed.LoginAccountBinding
import unnamed.RcActiveViewModel
import unnamed.ResponseCode

class RcActiveActivity : BaseActivity<LoginAccountBinding>() {
    /**
     * Created on the first failure and reused after that, so every show and the later removal act
     * on the same instance.
     */
    private var failFragment: RcActiveFailFragment? = null
    private val viewModel: RcActiveViewModel by viewModels()

    override fun initViewBinding(view: View): LoginAccountBinding = LoginAccountBinding.bind(view)

    override fun getLayoutId(): Int = R.layout.activity_rc_active

    private fun showFailFragment() {
        if (failFragment == null) {
            failFragment = RcActiveFailFragment()
        }
        FragmentTransactions.replace(supportFragmentManager, R.id.fragmentContainer, failFragment!!)
    }

    private fun startGuidePage(){
        startActivity(Intent(this, GuidePageActivity::class.java))
    }

    override fun initData() {
        mBind.tvAccount.setText(LoginUtil.getAccount())
    }

    override fun initListener() {
        mBind.btnActivate.setOnClickListener { onActivateClick(it) }
    }

    private fun onActivateClick(view: View){
        SystemCommController.getInstance().notifySystemSaveActivation(true)
        startGuidePage()
    }

    override fun initObserver() {
        viewModel.activeResult().observe(this){ response ->
            dismissLoadingDialog()
            if (response.code == ResponseCode.SUCCESS.code().toInt()){
                // The listener is set before the save request so that the controller's answer is
                // caught, and only a true result opens the guide page.
                SystemCommController.getInstance().onActivationSaveResultListener = {
                    if (it){
                        startGuidePage()
                    }
                }
                SystemCommController.getInstance().notifySystemSaveActivation(true)
            }else{
                // fail type: 0 for a network error, 2 for any other error code
                if (response.code == ResponseCode.NETWORK_EXCEPTION.code().toInt()){
                    viewModel.failType().value = 0
                }else{
                    viewModel.failType().value = 2
                    viewModel.failCode().value = response.code.toString()
                }
                showFailFragment()
            }
        }
        viewModel.closeFailEvent().observe(this){

            // Does nothing when no failure fragment was ever created.
            failFragment?.apply {
                FragmentTransactions.remove(this@RcActiveActivity.supportFragmentManager,this)
            }

        }
    }

    override fun initView() {

    }

}
