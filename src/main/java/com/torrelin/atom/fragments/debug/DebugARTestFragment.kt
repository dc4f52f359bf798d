/*
 * Shows a live debug readout of the AR camera and flight parameter singletons. A loop started from
 * initListener reads both singletons' string forms and writes them into a single text view on the
 * main thread, once per cycle, until its scope is cancelled.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.common.base.BaseFragment
import com.drasano.render.opengl.ar.params.ARCameraParams
import com.drasano.render.opengl.ar.params.ARFlightParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.CoroutineUtils
import unnamed.FragmentDebugArTestBinding

class DebugARTestFragment: BaseFragment<FragmentDebugArTestBinding>() {

    companion object {}

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDebugArTestBinding
        = FragmentDebugArTestBinding.inflate(inflater)

    override fun initData() {

    }

    override fun initListener() {
        // Refresh the AR parameters every 500 ms while the scope is active
        CoroutineUtils.launchIo(this) {
            while (isActive) {
                // View writes must happen on the main thread, so only the text update is switched
                // to Dispatchers.Main while the loop itself stays on the launching dispatcher.
                withContext(Dispatchers.Main) {
                    mBind.tvArParams.text = "【${ARCameraParams.instance}】 \n" +
                            "【${ARFlightParams.instance}】"
                }
                // The delay also serves as a cancellation point, so the loop stops promptly once
                // the scope is cancelled.
                delay(500)
            }
        }
    }

    override fun initObserver() {

    }

    override fun isClickThrough(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
