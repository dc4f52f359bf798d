/*
 * Runs a four-step flow driven by the view model's stateLive. initView stores the "flightSN"
 * intent extra in viewModel.filePath and sets the state to FLIGHT_LOST, and initObserver maps each
 * FlightLostState to a fragment placed in flContainer. The success and fail states also set the
 * activity result to the RcBindResult CERTIFIED or CERTIFIED_FAIL code, so the caller can tell how
 * the flow ended. Cancel and retry events from the view model both close the activity. A
 * successful downloadLive result passes its data URL and this activity to uploadToOss.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.fragments.user.FlightLostFailFragment
import com.torrelin.atom.fragments.user.FlightLostFragment
import com.torrelin.atom.fragments.user.FlightLostNextFragment
import com.torrelin.atom.fragments.user.FlightLostSuccessFragment
import unnamed.CareExchangeBinding
import unnamed.CareExchangeViewModel
import unnamed.FlightLostState
import unnamed.FragmentTransactions.add
import unnamed.RcBindResult
import unnamed.ResultCode

class CareExchangeActivity : BaseActivity<CareExchangeBinding>() {

    private val viewModel: CareExchangeViewModel by viewModels()

    companion object {
        private const val TAG = "CareExchangeActivity"
    }

    override fun initViewBinding(view: View): CareExchangeBinding {
        return CareExchangeBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_care_exchange
    }

    /**
     * Each fragment is created at most once per activity instance and reused if its state comes up
     * again, so a repeated state passes the same instance to add rather than a new one.
     */
    private var flightLostFragment: FlightLostFragment? = null
    private var flightLostNextFragment: FlightLostNextFragment? = null
    private var flightLostSuccessFragment: FlightLostSuccessFragment? = null
    private var flightLostFailFragment: FlightLostFailFragment? = null

    override fun initData() {
        LogUtil.errorWithTag(TAG, "initData")
    }

    override fun initListener() {

        viewModel.cancelEvent.observe(this@CareExchangeActivity) {
            finish()
        }
        // Retry behaves the same as cancel here: both only finish the activity.
        viewModel.retryEvent.observe(this@CareExchangeActivity) {
            finish()
        }

        viewModel.downloadLive.observe(this@CareExchangeActivity) {
            // Only a result whose code equals ResultCode.SUCCESS as an Int is acted on; any other
            // code, or null data, leads to no upload.
            if (it!!.code == ResultCode.SUCCESS.code.toInt()) {
                it.data?.let { url ->
                    viewModel.uploadToOss(url, this@CareExchangeActivity)
                }

            }

        }

    }

    override fun initObserver() {
        viewModel.stateLive.observe(this@CareExchangeActivity) {
            when (it) {
                FlightLostState.FLIGHT_LOST -> {
                    if (flightLostFragment == null) {
                        flightLostFragment = FlightLostFragment()
                    }
                    supportFragmentManager.add(R.id.flContainer, flightLostFragment!!)
                }

                FlightLostState.FLIGHT_LOST_NEXT -> {
                    if (flightLostNextFragment == null) {
                        flightLostNextFragment = FlightLostNextFragment()
                    }
                    supportFragmentManager.add(R.id.flContainer, flightLostNextFragment!!)
                }

                FlightLostState.FLIGHT_LOST_SUCCESS -> {
                    if (flightLostSuccessFragment == null) {
                        flightLostSuccessFragment = FlightLostSuccessFragment()
                    }
                    supportFragmentManager.add(R.id.flContainer, flightLostSuccessFragment!!)
                    // setResult only records the code; it reaches the caller when the activity
                    // later finishes, and a later FAIL state would overwrite this SUCCESS code.
                    setResult(RcBindResult.CERTIFIED.code)
                }

                FlightLostState.FLIGHT_LOST_FAIL -> {
                    if (flightLostFailFragment == null) {
                        flightLostFailFragment = FlightLostFailFragment()
                    }
                    supportFragmentManager.add(R.id.flContainer, flightLostFailFragment!!)
                    setResult(RcBindResult.CERTIFIED_FAIL.code)
                }

                else -> {}
            }
        }
    }

    override fun initView() {
        viewModel.filePath = intent.getStringExtra("flightSN")
        // LiveData delivers this value to the stateLive observer once the activity is started,
        // which adds FlightLostFragment as the first screen.
        viewModel.stateLive.value = FlightLostState.FLIGHT_LOST
    }
}
