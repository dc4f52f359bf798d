/*
 * Hosts the gallery screen and wires connection state into it. initData registers the two view
 * models as listeners on the BLE, TCP and key-command singletons, seeds SD card and heartbeat
 * state, then builds MainIndicatorFragment. initObserver reacts to LiveData by rebuilding that
 * fragment on connection-type changes and by showing toasts, loading and Wi-Fi transfer dialogs,
 * and share sheets. The Wi-Fi quick-transfer path runs from showWifiDirectDialog through
 * startWifiQuicklyTransmit, which retries a Bluetooth connection, and ends in startWifiDirectFail.
 * onDestroy unregisters the listeners and clears pending handler messages.
 */
package com.drasano.gallery.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.ble.BleManager
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.base.GalleryLoadingDialog
import com.lorrovia.common.base.StartGalleryFastTransmitDialog
import com.lorrovia.common.ble.BleViewModel
import com.lorrovia.common.ble.FragmentSmartTransferDisconnect
import com.lorrovia.common.ble.GalleryFastTransmitDialog
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.resource.R as ResourceR
import com.drasano.gallery.R
import com.drasano.gallery.databinding.ActivityGalleryBinding
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.fragment.MainIndicatorFragment
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.utils.LocalUtil
import com.drasano.gallery.viewmodel.GalleryViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.DeviceHolder
import unnamed.DeviceManager
import unnamed.FileUtil
import unnamed.FragmentTransactions
import unnamed.KeyCommandSender
import unnamed.ShareData
import unnamed.ShareIntentHelper
import unnamed.TcpClient
import unnamed.ToastHelper
import unnamed.UsbLinkManager
import unnamed.WifiConnectState
import unnamed.SmartTransferManager

class GalleryActivity : BaseActivity<ActivityGalleryBinding>() {
	override fun getLayoutId(): Int = R.layout.activity_gallery
	
	private val galleryViewModel by viewModels<GalleryViewModel>()
	private val bleViewModel by viewModels<BleViewModel>()
	private var mainIndicatorFragment: MainIndicatorFragment? = null
	private var startWifiDialog: GalleryLoadingDialog? = null
	private var fastTransmitDialog: GalleryFastTransmitDialog? = null
	/**
	 * Main-looper handler that closes the loading dialog when a DIALOG_TIMEOUT message fires, so a
	 * load that never reports completion cannot leave the dialog up forever.
	 */
	private val dialogTimeOut = @SuppressLint("HandlerLeak")
	object : Handler(Looper.getMainLooper()) {
		override fun handleMessage(msg: Message) {
			if (msg.what == DIALOG_TIMEOUT) {
				dismissLoadingDialog()
			}
		}
	}

	override fun initData() {
		BleManager.getInstance().addDeviceSearchListener(bleViewModel)
		TcpClient.instance.addListener(bleViewModel)
		KeyCommandSender.getInstance().addListener(galleryViewModel)
		// Seeds linkState from the TCP client's current state, because a connection made before
		// the listener was added would never be reported to bleViewModel.
		bleViewModel.linkState.value = TcpClient.instance.isConnected()

		val sdCardBean = DeviceManager.getSdCardState()
		if (sdCardBean != null && sdCardBean.isValid()) {
			galleryViewModel.initSdCardState(sdCardBean.sdCardInfo)
		}

		val camHeartbeat = DeviceManager.getCamHeartbeat()
		if (camHeartbeat != null && camHeartbeat.isValid()) {
			galleryViewModel.initCamHeartbeat(camHeartbeat)
		}

		// createFragment runs after the SD card and heartbeat state are pushed into
		// galleryViewModel, so the new fragment starts from that state.
		galleryViewModel.checkConnect()
		createFragment()
	}

	override fun initView() {

	}

	override fun initListener() {

	}

	override fun initObserver() {
		bleViewModel.connectState.observe(this) {
			LogUtil.errorWithTag(TAG, "wifiConnectState=$it")
			when (it) {
				// Three different states lead to the same failure dialog; showWifiDirectFailDialog
				// ignores repeats while its dialog is already showing.
				WifiConnectState.FIRST_CONFIRM, WifiConnectState.CONNECT_BLE_FAIL, WifiConnectState.CONNECT_WIFI_FAIL -> {
					showWifiDirectFailDialog()
				}
				else -> {}
			}
		}
		bleViewModel.timeoutError.observe(this) {
			dismissWifiDirectDialog()
		}
		galleryViewModel.usbPortStatus.observe(this) {
			if (UsbPortStatus.isExternalDevice(it)) {
				dismissWifiDirectDialog()
			}
		}
		// Rebuilds the fragment for any pair with exactly one NONE side, or for WIFI with USB in
		// either order. Same-type pairs and NONE with NONE keep the current fragment. Both
		// branches call createFragment.
		galleryViewModel.connectType.observe(this) { type ->
			if (type.first == ConnectType.WIFI && type.second == ConnectType.USB
				|| type.first == ConnectType.WIFI && type.second == ConnectType.NONE
				|| type.first == ConnectType.USB && type.second == ConnectType.WIFI
				|| type.first == ConnectType.USB && type.second == ConnectType.NONE
			) {
				createFragment()
			} else if (type.first == ConnectType.NONE && type.second == ConnectType.WIFI
				|| type.first == ConnectType.NONE && type.second == ConnectType.USB
			) {
				createFragment()
			}
			if (type.first == ConnectType.NONE) {
				// Partial download files are removed whenever the first element becomes NONE,
				// because they cannot be finished without a connection.
				LocalUtil.deleteAllCrdownloadFile()
			}
			// receiveEvent is true only when the first element is WIFI, for example (WIFI, USB),
			// and false for (USB, WIFI).
			bleViewModel.receiveEvent.value = type.first == ConnectType.WIFI
		}
		galleryViewModel.commonToast.observe(this) { toast ->
			if (toast.promptId != -1) {
				ToastHelper.showById(this, toast.promptId, toast.duration)
			} else if (!TextUtils.isEmpty(toast.promptContent)) {
				toast.promptContent?.let { ToastHelper.showText(this, it, toast.duration) }
			}
		}

		galleryViewModel.isShowLoadDialog.observe(this) {
			it?.let { loadDialog ->
				if (loadDialog.isShow) {
					showLoadingDialog(
						loadDialog.content,
						loadDialog.allowingStateLos
					)
					// Clears any pending timeout before posting a new one, so each show restarts
					// the full 15000 ms countdown and only one timeout is ever queued.
					dialogTimeOut.removeMessages(DIALOG_TIMEOUT)
					dialogTimeOut.sendEmptyMessageDelayed(
						DIALOG_TIMEOUT,
						TIMEOUT
					)
				} else {
					dismissLoadingDialog()
				}
			}
		}

		bleViewModel.exceptionEvent.observe(this) {
			FragmentTransactions.add(
				supportFragmentManager,
				R.id.flSmartTransferDisconnect,
				FragmentSmartTransferDisconnect()
			)
		}
		galleryViewModel.shareFile.observe(this) {
			// A null path is ignored, so the LiveData can be reset without opening a share sheet.
			it ?: return@observe
			val shareData = ShareData(
				this,
				if (LocalFileManager.getInstance()
						.isVideoFileName(it)
				) "video/*" else "image/*",
				"SHARE WITH FRIENDS", "",
				FileUtil.getUriForMimeType(this, "*/*", File(it)),
				"", "", true, true, ArrayList(), false
			)
			val shareIntentHelper = ShareIntentHelper(shareData)
			shareIntentHelper.share { intent ->
				registerActivityForSimpleResult(intent) {
					shareIntentHelper.forceLandscape()
					galleryViewModel.shareFileResult.call()
				}
			}
		}
	}

	override fun initViewBinding(view: View): ActivityGalleryBinding =
		ActivityGalleryBinding.bind(view)

	override fun onDestroy() {
		BleManager.getInstance().removeDeviceSearchListener(bleViewModel)
		UsbLinkManager.instance.stateListener.removeListener(galleryViewModel)
		KeyCommandSender.getInstance().removeListener(galleryViewModel)
		TcpClient.instance.removeListener(bleViewModel)
		RequestManager.getInstance().stopAllRequest()
		// Drops any queued DIALOG_TIMEOUT so the handler cannot touch a dialog after the activity
		// is gone.
		dialogTimeOut.removeCallbacksAndMessages(null)
		LocalUtil.deleteAllCrdownloadFile()
		super.onDestroy()
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		if (newConfig.screenLayout == 3) {
			LogUtil.infoWithTag(TAG, "展开状态")
		} else {
			LogUtil.infoWithTag(TAG, "折叠状态")
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		mainIndicatorFragment?.onNewIntent(intent)
	}

	private fun createFragment() {
		// isCreateView guards against overlapping rebuilds while a launched rebuild is still in
		// progress.
		if (galleryViewModel.isCreateView) {
			return
		}
		galleryViewModel.isCreateView = true
		lifecycleScope.launch(Dispatchers.Main) {
			// The old fragment is removed only if it is attached, and the reference is cleared
			// either way before a new one is created.
			mainIndicatorFragment?.let {
				if (it.isAdded) {
					FragmentTransactions.remove(supportFragmentManager, it)
				}
				mainIndicatorFragment = null
			}
			mainIndicatorFragment = MainIndicatorFragment()
			FragmentTransactions.add(
				supportFragmentManager,
				mBind.flMainContainer.id,
				mainIndicatorFragment!!
			)
			// The flag stays set for 200 ms after adding the fragment, so connection events during
			// that window do not start another rebuild. The SD card state is then re-sent so the
			// new fragment receives it.
			delay(200)
			galleryViewModel.isCreateView = false
			galleryViewModel.updateSdCardState(
				galleryViewModel.currentSdCardState
			)
		}
	}

	override fun showWifiDirectDialog(isDirectStart: Boolean) {
		// With a flight link, a valid flightParams bean is required; without one the method
		// returns silently. Otherwise the transfer dialog opens directly and wifiConnected is
		// marked true.
		if (UsbLinkManager.instance.isFlightConnected()) {
			val bean = DeviceHolder.flightParams
			if (bean == null || !bean.isValid()) return
			if (isDirectStart) {
				startWifiQuicklyTransmit(bean.lastFourFlightSn)
			} else {
				val startGalleryFastTransmitDialog = StartGalleryFastTransmitDialog()
				startGalleryFastTransmitDialog.onStartClick = {
					startWifiQuicklyTransmit(bean.lastFourFlightSn)
				}
				startGalleryFastTransmitDialog.show(this)
			}
		} else {
			bleViewModel.setWifiConnected(true)
			bleViewModel.connectState.value = WifiConnectState.DEFAULT
			fastTransmitDialog = GalleryFastTransmitDialog()
			fastTransmitDialog?.show(this)
		}
	}

	private fun startWifiQuicklyTransmit(sn: String) {
		lifecycleScope.launch {
			delay(200)
			// If checkVpn returns true, the transfer is abandoned; the lambda opens the customer
			// service page.
			if (checkVpn {
					val intent =
						WebUtil.createCustomerServiceIntent(this@GalleryActivity, WebUtil.userId)
					startActivity(intent)
				}) {
				return@launch
			}
			showStartWifiDialog()
			val connectedWifi = SmartTransferManager.getInstance().getConnectedSsid()
			// If the phone is already on a network whose SSID contains the serial fragment, the
			// heartbeat starts at once and the Bluetooth connection is skipped.
			if (connectedWifi?.contains(sn) == true) {
				bleViewModel.startHeartbeat()
				return@launch
			}
			// Try to connect to the aircraft over Bluetooth up to six times
			lifecycleScope.launch {
				// Makes six attempts, indices 0 to 5, two seconds apart, so failure is reported
				// after about 12 seconds. On success cancel() marks the job cancelled, the
				// following delay throws, and startWifiDirectFail is never reached.
				for (i in 0..5) {
					if (!isActive) {
						return@launch
					}
					val b = bleViewModel.connectDevice(sn)
					LogUtil.errorWithTag(TAG, "connectDefineDevice success=$b")
					if (b) {
						cancel()
					}
					delay(2 * 1000)
				}
				startWifiDirectFail()
				LogUtil.errorWithTag(TAG, "没有扫描到飞机蓝牙")
			}
		}
	}

	private fun showWifiDirectFailDialog() {
		// Skips the call if a transfer dialog is already visible, and closes the "starting" dialog
		// before showing the failure state.
		if (fastTransmitDialog != null && fastTransmitDialog!!.isShowing()) {
			return
		}
		hideStartWifiDialog()
		fastTransmitDialog = GalleryFastTransmitDialog()
		fastTransmitDialog?.show(this)
		bleViewModel.setWifiConnected(true)
	}

	private fun dismissWifiDirectDialog() {
		fastTransmitDialog?.hideDialog()
		fastTransmitDialog = null
		bleViewModel.setWifiConnected(false)
	}

	fun showStartWifiDialog() {
		// A showing dialog is left alone; otherwise a fresh dialog with the starting text replaces
		// the old reference.
		if (startWifiDialog?.isShowing() == true) return
		startWifiDialog =
			GalleryLoadingDialog(getString(ResourceR.string.Toast_Starting_SmartTransfer))
		if (startWifiDialog?.isShowing() == false) {
			startWifiDialog?.show(this)
		}
	}

	fun hideStartWifiDialog() {
		startWifiDialog?.hideDialog()
		startWifiDialog = null
	}

	fun startWifiDirectFail() {
		// Switches the starting dialog to its failed state and keeps it visible for three seconds
		// before hiding it.
		startWifiDialog?.showLoadFailed()
		lifecycleScope.launch(Dispatchers.Main) {
			delay(3 * 1000)
			hideStartWifiDialog()
		}
	}

	override fun onBackPressed() {
		// The fragment handles back first, and the activity's default back runs only when the
		// fragment returns true. Without a fragment, the default runs directly.
		mainIndicatorFragment?.let {
			if (it.onBackPressed()) {
				super.onBackPressed()
			}
		} ?: super.onBackPressed()
	}

	companion object {
		private const val TAG = "GalleryActivity"
		/**
		 * Milliseconds before the loading dialog is closed automatically.
		 */
		const val TIMEOUT: Long = 15000
		const val DIALOG_TIMEOUT = 1
	}
}
