/*
 * Shows a web page for Japanese remote ID registration and passes what it produces to the aircraft
 * as a remote-set command. initData builds a WebView only when an internet transport exists;
 * otherwise it shows the no-network layout. Observers then drive the flow: a pending registration
 * sends a WRITE command, the importing flag toggles a loading dialog, and an error shows a failure
 * dialog and clears cookies. The shared remote-set result closes the loading dialog, reports a
 * successful write back to the page and shows a result dialog. onDestroy resets the shared result
 * and tears down the WebView.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.base.GalleryLoadingDialog
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.views.dialog.GetJapanRidFailDialog
import com.torrelin.atom.views.dialog.SetRidResultDialog
import com.torrelin.protocol.data.send.entity.RemoteInfo
import com.torrelin.protocol.data.send.entity.RemoteSet
import com.torrelin.resource.R
import unnamed.CameraCommands2
import unnamed.CameraViewModel
import unnamed.FlightViewModel
import unnamed.FragmentRidJapanBinding
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.KeyboardUtil
import unnamed.LocaleHelper2
import unnamed.NetworkUtil
import unnamed.RegionCode
import unnamed.RidJapanViewModel
import unnamed.RidOperation
import unnamed.SoftInputAdjuster

class RidJapanFragment : BaseFragment<FragmentRidJapanBinding>() {

    private val mainViewModel by viewModels<RidJapanViewModel>()
    private val panelViewModel by activityViewModels<KernelViewModel>()
    private val flightViewModel by activityViewModels<FlightViewModel>()
    private var webView: WebView? = null
    private val ridViewModel by activityViewModels<CameraViewModel>()

    private var loadingDialog: GalleryLoadingDialog? = null

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRidJapanBinding {
        return FragmentRidJapanBinding.inflate(inflater, container,false)
    }

    override fun initData() {
        // The result LiveData is activity-scoped, so a value left from an earlier screen would
        // reach the observer set up in initObserver; null is ignored there.
        ridViewModel.getRemoteSetResultLive().value = null
        if (NetworkUtil.hasInternetTransport(requireContext())){
            webView = WebView(requireContext())
            mBind.flWebContainer.addView(webView)
            val flightSN = flightViewModel.getFlightRevAllParamsLive().value?.getFlightSn()
            var rid = ""
            // Use the registry id that belongs to the currently selected region
            ridViewModel.getRemoteInfoListLive().value?.forEach {
                // When several entries match the region, the last one wins. When none match, rid
                // stays empty and the URL carries an empty rid parameter.
                if (it.region_code == ridViewModel.getRegionCodeLive().value?.getCode()){
                    rid = it.registry_id ?: ""
                }
            }
            mainViewModel.setupWebView(webView, "${WebUtil.baseUrl}/remote?flightSN=${flightSN}&rid=${rid}&lang=${LocaleHelper2.getLanguageCode(requireContext())}")
        }else{
            mBind.layoutNoNetwork.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        SoftInputAdjuster.of(requireActivity()).attach()
        mBind.ivClose.setOnClickListener { onCloseClick(it) }
        mBind.root.setOnClickListener { onContainerClick(it) }
    }

    override fun initObserver() {
        mainViewModel.pendingLive.observe(this) {
            // Built from the page's pending registration: the Japan region code, its datablock and
            // registration code, plus fixed empty and numeric fields.
            val info = RemoteInfo(
                RegionCode.JAPAN.getCode(),
                "",
                it.datablock,
                2,
                it.registration_code,
                "",
                "",
            )
            val set = RemoteSet(RidOperation.WRITE, info)
            // The device's answer comes back through getRemoteSetResultLive, which is observed
            // below.
            KeyCommandSender.getInstance().sendValue(CameraCommands2.getRemoteSetCommand(), set)
        }
        mainViewModel.importingLive.observe(this) {
            if (it) showLoadingDialog3()
            else dismissLoadingDialog3()
        }
        mainViewModel.errorLive.observe(this) {
            dismissLoadingDialog3()
            val dialog = GetJapanRidFailDialog(it)
            dialog.show(requireActivity())
            CookieManager.getInstance().removeAllCookies {
                // Flushing inside the removal callback makes it run only after the removal has
                // finished.
                CookieManager.getInstance().flush()
            }
        }
        ridViewModel.getRemoteSetResultLive().observe(this) {
            dismissLoadingDialog3()
            if (it == null) return@observe
            // Only a successful WRITE notifies the page. The result dialog below is shown for
            // every non-null result, whether it succeeded or failed.
            if (it.isSuccess() && it.getOperation() == RidOperation.WRITE) {
                val ridType = mainViewModel.pendingLive.value
                // Uses the registration code from the same pending value that produced the
                // command, so the page gets back the code that was written.
                ridType?.registration_code?.let { it1 -> notifyWriteSuccess(it1) }
            }
            val dialog = SetRidResultDialog(it.isSuccess(), it.getOperation(), true)
            dialog.show(requireActivity())
        }
    }

    private fun onCloseClick(view: View) {
       // Closing is signalled through the activity-scoped panel view model instead of being
       // handled in this fragment.
       panelViewModel.returnHomeEvent.value = false
    }

    private fun onContainerClick(view: View) {
        KeyboardUtil.hideKeyboard(requireActivity(),mBind.flWebContainer)
        hideSystemUI()
    }

    private fun notifyWriteSuccess(rid: String) {
        // Does nothing when no WebView was created because there was no network.
        webView?.loadUrl("javascript:writeSuccess('${rid}')")
    }

    private fun showLoadingDialog3() {
        // Each call creates a new dialog and overwrites the reference. dismissLoadingDialog3 nulls
        // it, so the several observers that dismiss can call it repeatedly without harm.
        loadingDialog = GalleryLoadingDialog(getString(R.string.Toast_Data_is_being_imported))
        loadingDialog?.let {
            if (!it.isShowing){
                it.show(requireActivity())
            }
        }
    }

    private fun dismissLoadingDialog3() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroy() {
        KeyboardUtil.hideKeyboard(requireActivity(),mBind.flWebContainer)
        hideSystemUI()
        super.onDestroy()
        SoftInputAdjuster.of(requireActivity()).detach()
        // Cleared again so the next instance of this screen does not start with this result.
        ridViewModel.getRemoteSetResultLive().value = null
        dismissLoadingDialog3()
        webView?.apply {
            // The view is detached from its container before it is destroyed.
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearCache(true)
            clearView()
            // The callback is empty, so cookie removal finishes asynchronously without a flush.
            CookieManager.getInstance().removeAllCookies {

            }
            removeAllViews()
            destroy()
        }
    }
}
