/*
 * Hosts the gallery's top screen and switches one container between a remote child and three local
 * children (local, SD card, screen), driven by LiveData in MainIndicatorViewModel. initData
 * registers shared listeners, copies BLE scan results into bleViewModel, starts a periodic device
 * search, and picks the starting tab from the activity intent's "fromSystemUI" extra. initListener
 * turns taps into view model values, and initObserver turns those values into child fragment
 * transactions, toolbar visibility, preview overlays, dialogs and toasts. A device tip bar cycles
 * through found devices on one cancellable 5 s job. Back and exit may ask the device to quit
 * gallery mode before finishing the activity, and onDestroy removes the listeners that initData
 * added.
 */
package com.drasano.gallery.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.ble.BleManager
import com.lorrovia.common.ble.BleViewModel
import unnamed.WifiConnectState
import unnamed.ScanState
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.ble.GalleryFastTransmitDetailActivity
import com.lorrovia.common.model.PopTitleItem
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.resource.R
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.gallery.bean.EditGalleryBus
import com.drasano.gallery.bean.JumpLocalFragment
import com.drasano.gallery.bean.JumpLocalPreview
import com.drasano.gallery.bean.JumpRemotePreview
import com.drasano.gallery.bean.SynthesisPlanBus
import com.drasano.gallery.databinding.FragmentMainBinding
import com.drasano.gallery.dialogs.ExitFastTransmitDialog
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.enums.GalleryActionBus
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.LocalStorageType
import com.drasano.gallery.local.fragments.MainLocalFragment
import com.drasano.gallery.localscreen.fragments.MainLocalScreenFragment
import com.drasano.gallery.localsdcard.fragments.MainLocalSDCardFragment
import com.drasano.gallery.remote.fragments.MainRemoteFragment
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.streamplayer1.SimplePlayer
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.FeatureFlags
import unnamed.BluetoothHelper
import unnamed.CameraCommands2
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.FragmentTransactions.add
import unnamed.FragmentTransactions.detach
import unnamed.FragmentTransactions.remove
import unnamed.FragmentTransactions.show
import unnamed.HdWindow
import unnamed.KeyCommandSender
import unnamed.PermissionHelper
import unnamed.QuitValue
import unnamed.ResourceHelper
import unnamed.ResultListener
import unnamed.TcpClient
import unnamed.UsbLinkManager
import unnamed.ViewUtils.setInteractiveAndAlpha
import unnamed.ViewUtils.setLeftDrawable
import unnamed.ViewUtils.setSafeClickListener
import unnamed.WifiDirectManager
import unnamed.WifiItem

class MainIndicatorFragment : BaseFragment<FragmentMainBinding>() {
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity; it
     * also acts as the WifiDirectManager listener registered in initData and removed in onDestroy.
     */
    private val bleViewModel by activityViewModels<BleViewModel>()
    private val galleryViewModel by activityViewModels<GalleryViewModel>()
    /**
     * Fragment-scoped and public, unlike the two activity-scoped models above; almost every tab,
     * select-mode and preview decision in this class is read from or written to it.
     */
    val mainViewModel by viewModels<MainIndicatorViewModel>()
    /**
     * Assigned in initData and used again in onDestroy, so initData must have run before the
     * fragment is destroyed.
     */
    private lateinit var dialogControl: GalleryDialogControl

    /**
     * Cached child fragments. Null means not built yet or discarded by initLocalType; the
     * galleryType observer builds them lazily.
     */
    private var mainRemoteFragment: MainRemoteFragment? = null
    private var mainLocalFragment: MainLocalFragment? = null
    private var mainLocalSDCardFragment: MainLocalSDCardFragment? = null
    private var mainLocalScreenFragment: MainLocalScreenFragment? = null
    private var remotePreviewFragment: RemotePreviewFragment? = null
    private var localPreviewFragment: LocalPreviewFragment? = null
    /**
     * Only assigned when exit() shows the "downloading" confirm dialog; dismissed on disconnect
     * and cleared in onDestroy.
     */
    private var backDialog: CommonTwoButtonDialog? = null
    /**
     * Non-null while the local-title popup exists; the local indicator click handler uses it to
     * avoid opening a second popup.
     */
    var titlePopWindow: HdWindow? = null
    /**
     * The single pending rotation job of refreshScanDevice. Each new call cancels it before
     * replacing it.
     */
    private var loopJob: Job? = null
    /**
     * Rebuilt by initLocalType only when the airspace flag is on, and handed to LocalTitleAdapter
     * when the popup is built.
     */
    val localTitleList = mutableListOf<PopTitleItem>()

    companion object {
        private const val TAG = "MainIndicatorFragment"
    }

    override fun initData() {
        dialogControl = GalleryDialogControl(requireActivity())
        // Paired with removeListener in onDestroy; adding it again without removing it would
        // register RequestManager twice.
        KeyCommandSender.getInstance().addListener(RequestManager.getInstance())
        WifiDirectManager.getInstance().addListener(bleViewModel)
        // Mirrors a BLE scan that was already running before this fragment started, so the UI
        // shows SEARCHING right away.
        if (BleManager.getInstance().isScanning()) {
            bleViewModel.scanState.value = ScanState.SEARCHING
        }
        if (BleManager.getInstance().listFoundDevices().isNotEmpty()) {
            // Only devices not already in foundDevices are copied (matched by equality via
            // contains), so calling initData again does not duplicate entries.
            BleManager.getInstance().listFoundDevices().forEach { item ->
                if (!bleViewModel.foundDevices.contains(item)) {
                    bleViewModel.foundDevices.add(item)
                }
            }
            // Shows the tip bar at once for the last known device instead of waiting for the next
            // deviceFound event.
            bleViewModel.lastDevice?.let { refreshScanDevice(it) }
        }
        if (!FeatureFlags.isAirspaceEnabled()) {
            // Periodically search for nearby devices every 40 s
            lifecycleScope.launch(Dispatchers.Main) {
                if (!BleManager.getInstance().isScanning()) {
                    searchDevice(true)
                }
                while (true) {
                    delay(40000)
                    searchDevice(false)
                }
            }
        }
        // Only the icon depends on the airspace flag; the 5 dp value is passed along with the
        // drawable.
        mBind.tvIndicatorLocal.setLeftDrawable(
            ContextCompat.getDrawable(requireContext(), if (FeatureFlags.isAirspaceEnabled()) R.mipmap.camera_icon_album_phone_select else R.mipmap.icon_gallery_local_type_select),
            ResourceHelper.dimenToPx(requireActivity(), R.dimen.dp_5)
        )
        // Missing extra defaults to 0, which initLocalType treats as the remote tab.
        initLocalType(requireActivity().intent.getIntExtra("fromSystemUI", 0))
    }

    private fun searchDevice(firstSearch:Boolean) {
        // Nothing is done while a real Wi-Fi Direct link is up.
        if (!galleryViewModel.inRealWifiDirect()) {
            // With BLE unusable or the flight check active, every BLE link is dropped and the tip
            // bar is hidden, whatever firstSearch is.
            if (!BluetoothHelper.isBleAvailable(requireActivity()) || galleryViewModel.isFlightActive()) {
                bleViewModel.disconnectAll()
                mBind.llDevice.visibility = View.GONE
                return
            }
            // Reconnects only while the activity is active, Wi-Fi is not connected and
            // bleViewModel reports an invalid state.
            if ((requireActivity() as BaseActivity<*>).isActive && !bleViewModel.isWifiConnected() && bleViewModel.isStateInvalid()) {
                // On the first search the bar is left as initData's refreshScanDevice call set it;
                // on later searches it is hidden before reconnecting.
                if(!firstSearch){
                    mBind.llDevice.visibility = View.GONE
                }
                bleViewModel.connect()
            }
        }
    }

    /**
     * Maps the intent code to a start tab: 1 opens screen recordings, 2 opens SD card (airspace
     * flag with SD storage) or local, and any other value opens remote while only remembering a
     * local type. The title list and the indicator label are then rebuilt from the chosen local
     * type.
     */
    private fun initLocalType(type:Int) {
        // Both values pass through null first. The galleryLocalType observer skips null, and the
        // galleryType observer's when has an empty else, so no transaction runs for the reset.
        mainViewModel.galleryLocalType.value = null
        mainViewModel.galleryType.value = null
        when(type){
            1 -> {
                // The cached child is removed (only if added) and dropped, so the jump that
                // follows builds a fresh instance.
                mainLocalScreenFragment?.let {
                    if (it.isAdded) {
                        childFragmentManager.remove(it)
                    }
                    mainLocalScreenFragment = null
                }
                // isJump = true makes the galleryLocalType observer set galleryType to
                // LOCAL_SCREEN, which then adds the child.
                mainViewModel.galleryLocalType.value = JumpLocalFragment(LocalStorageType.SCREENSHOT, true)
            }
            2 -> {
                if(FeatureFlags.isAirspaceEnabled() && SystemPropertiesHelper.isSDStorage()){
                    mainLocalSDCardFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.remove(it)
                        }
                        mainLocalSDCardFragment = null
                    }
                    mainViewModel.galleryLocalType.value = JumpLocalFragment(LocalStorageType.SD_CARD, true)
                }else{
                    mainLocalFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.remove(it)
                        }
                        mainLocalFragment = null
                    }
                    mainViewModel.galleryLocalType.value = JumpLocalFragment(LocalStorageType.LOCAL, true)
                }
            }
            else -> {
                mainRemoteFragment?.let {
                    if (it.isAdded) {
                        childFragmentManager.remove(it)
                    }
                    mainRemoteFragment = null
                }
                // The remote tab is opened directly. The local type is stored with isJump = false,
                // so it only sets the label and later decides which local tab a click opens.
                mainViewModel.galleryType.value = GalleryType.REMOTE
                mainViewModel.galleryLocalType.value = if (SystemPropertiesHelper.isSDStorage()) {
                    JumpLocalFragment(LocalStorageType.SD_CARD, false)
                } else {
                    JumpLocalFragment(LocalStorageType.LOCAL, false)
                }
            }
        }
        // The dropdown arrow exists only in airspace mode, where tapping the local tab can open
        // the title popup.
        mBind.imgIndicatorLocal.visibility = if (FeatureFlags.isAirspaceEnabled()) View.VISIBLE else View.GONE
        if (FeatureFlags.isAirspaceEnabled()) {
            localTitleList.clear()
            if (mainViewModel.galleryLocalType.value != null) {
                // Three entries in fixed order (local, SD card, screen). Exactly one is marked
                // selected when the type matches; for example, type SD_CARD gives false, true,
                // false.
                val localItem = PopTitleItem(
                    getString(R.string.PTD1_Album_Local_Files),
                    mainViewModel.galleryLocalType.value?.type == LocalStorageType.LOCAL
                )
                val tfCardItem = PopTitleItem(
                    getString(R.string.PTD1_Album_SD_Card_Files),
                    mainViewModel.galleryLocalType.value?.type == LocalStorageType.SD_CARD
                )
                val screenItem = PopTitleItem(
                    getString(R.string.PTD1_Album_Screen_Recordings),
                    mainViewModel.galleryLocalType.value?.type == LocalStorageType.SCREENSHOT
                )
                localTitleList.addAll(listOf(localItem, tfCardItem, screenItem))
            } else {
                val localItem = PopTitleItem(
                    getString(R.string.PTD1_Album_Local_Files),
                    !SystemPropertiesHelper.isSDStorage()
                )
                val tfCardItem = PopTitleItem(
                    getString(R.string.PTD1_Album_SD_Card_Files),
                    SystemPropertiesHelper.isSDStorage()
                )
                val screenItem = PopTitleItem(
                    getString(R.string.PTD1_Album_Screen_Recordings),
                    false
                )
                localTitleList.addAll(listOf(localItem, tfCardItem, screenItem))
            }
        }
        // In airspace mode a LOCAL type on an SD-storage system is still labelled with the SD card
        // string. For example, type LOCAL and isSDStorage true give Settings_Camera_SD_Card.
        mBind.tvIndicatorLocal.text = if (FeatureFlags.isAirspaceEnabled()) {
            when(mainViewModel.galleryLocalType.value?.type){
                LocalStorageType.SCREENSHOT -> {
                    getString(R.string.PTD1_Album_Screen_Recordings)
                }
                LocalStorageType.SD_CARD -> {
                    getString(R.string.Settings_Camera_SD_Card)
                }
                else -> {
                    if (SystemPropertiesHelper.isSDStorage()) {
                        getString(R.string.Settings_Camera_SD_Card)
                    } else {
                        getString(R.string.Album_Local)
                    }
                }
            }
        } else {
            getString(R.string.Album_Local)
        }
    }

    override fun initListener() {
        // An edited file is queued for a local list only when that child has loaded and the
        // storage type matches. It is also pushed straight into the cached child that matches
        // system storage, if one exists.
        registerFlowBus(EditGalleryBus::class.java) {
            if (mainViewModel.isLocalFragmentLoaded && !mainViewModel.isStorageSDCard()) {
                mainViewModel.addLocalBus.value = arrayListOf(it.fileItem)
            }
            if (mainViewModel.isLocalSDCardFragmentLoaded && mainViewModel.isStorageSDCard()) {
                mainViewModel.addSDCardBus.value = arrayListOf(it.fileItem)
            }
            if (SystemPropertiesHelper.isSDStorage()) {
                mainLocalSDCardFragment?.addEditLocal(arrayListOf(it.fileItem))
            } else {
                mainLocalFragment?.addEditLocal(arrayListOf(it.fileItem))
            }
        }
        registerFlowBus(SynthesisPlanBus::class.java) {
            mainViewModel.updateSynthesisPlanLiveData(it.ballItem)
        }
        mBind.btnBack.setOnClickListener {
            exit()
        }
        mBind.tvIndicatorRemote.setOnClickListener {
            mainViewModel.galleryType.value = GalleryType.REMOTE
        }
        // In airspace mode a tap on an already-local tab opens the source popup (ignored while one
        // is open). From remote, the tap opens the tab of the remembered local type, falling back
        // to system storage. Without the flag it always opens LOCAL.
        mBind.rootIndicatorLocal.setOnClickListener {
            if(FeatureFlags.isAirspaceEnabled()){
                if(mainViewModel.getCurrentGalleryType() != GalleryType.REMOTE){
                    if(titlePopWindow != null){
                        return@setOnClickListener
                    }
                    showTitlePopWindow()
                }else{
                    when(mainViewModel.galleryLocalType.value?.type){
                        LocalStorageType.SD_CARD -> {
                            mainViewModel.galleryType.value = GalleryType.LOCAL_SDCARD
                        }
                        LocalStorageType.SCREENSHOT -> {
                            mainViewModel.galleryType.value = GalleryType.LOCAL_SCREEN
                        }
                        LocalStorageType.LOCAL ->{
                            mainViewModel.galleryType.value = GalleryType.LOCAL
                        }
                        else -> {
                            mainViewModel.galleryType.value = if (SystemPropertiesHelper.isSDStorage()) {
                                GalleryType.LOCAL_SDCARD
                            } else {
                                GalleryType.LOCAL
                            }
                        }
                    }
                }
            }else{
                mainViewModel.galleryType.value = GalleryType.LOCAL
            }
        }
        mBind.tvCancel.setOnClickListener {
            mainViewModel.updateSelectMode(false)
        }
        // Posts the current tab and load type; the active child observes onCollectClicked and acts
        // on its own selection.
        mBind.btnCollect.setSafeClickListener {
            mainViewModel.onCollectClicked.value = GalleryActionBus(
                mainViewModel.getCurrentGalleryType(),
                mainViewModel.getLoadType()
            )
        }
        // The type is always REMOTE because the select-mode observer shows this button only on the
        // remote tab. Without storage permission, the same post runs from the permission dialog
        // callback.
        mBind.btnDownload.setSafeClickListener {
            if (PermissionHelper.isStorageGranted(requireActivity())) {
                mainViewModel.onDownloadClicked.value = GalleryActionBus(
                    GalleryType.REMOTE,
                    mainViewModel.getLoadType()
                )
            } else {
                dialogControl.requestStoragePermissionWithDialog {
                    mainViewModel.onDownloadClicked.value = GalleryActionBus(
                        GalleryType.REMOTE,
                        mainViewModel.getLoadType()
                    )
                }
            }
        }
        mBind.btnDelete.setSafeClickListener {
            mainViewModel.onDeleteClicked.value = GalleryActionBus(
                mainViewModel.getCurrentGalleryType(),
                mainViewModel.getLoadType()
            )
        }
        // isCloseWifiTips keeps refreshScanDevice from showing the bar again for as long as
        // mainViewModel lives.
        mBind.ivCloseFastTransmit.setOnClickListener {
            mBind.llDevice.visibility = View.GONE
            mainViewModel.isCloseWifiTips = true
        }
        // Uses the name that refreshScanDevice last put into tvDeviceName; location services are
        // checked first.
        mBind.tvStartConnect.setOnClickListener {
            PermissionHelper.ensureLocationEnabled(requireActivity()) {
                startFastTransmitDirect(mBind.tvDeviceName.text.toString())
            }
        }
    }

    override fun initObserver() {
        galleryViewModel.connectType.observe(this) {
            // Only the ConnectType in the pair's first slot decides the branch.
            when (it.first) {
                ConnectType.NONE -> {
                    // On disconnect the tip bar comes back, dialogs tied to the link are closed,
                    // and any running download is cancelled, with CANCEL recorded only in the
                    // cancel callback.
                    val lastDevice = bleViewModel.lastDevice
                    lastDevice?.let { it1 ->
                        refreshScanDevice(it1)
                    }
                    mainViewModel.resetData()
                    backDialog?.dismissAllowingStateLoss()
                    dialogControl.hideExternalDeviceDialog()
                    if(mainViewModel.isDownloading()){
                        RequestManager.getInstance().cancelDownload {
                            mainViewModel.updateDownload(DownloadState.CANCEL)
                        }
                    }
                }
                // The tip bar is hidden while the connection is over USB.
                ConnectType.USB -> {
                    mBind.llDevice.visibility = View.GONE
                }
                else -> {
                    hideStartWifiDialog()
                }
            }
        }
        // The active tab label gets alpha 1 and the other 0.7. Each branch detaches every other
        // cached child that is added, then builds the target if needed and either shows it
        // (already added) or adds it to layoutGalleryTypeContainer.
        mainViewModel.galleryType.observe(this) { galleryType ->
            mBind.tvIndicatorRemote.alpha =
                if (galleryType == GalleryType.REMOTE) 1f else 0.7f
            mBind.rootIndicatorLocal.alpha =
                if (galleryType != GalleryType.REMOTE) 1f else 0.7f
            when (galleryType) {
                GalleryType.REMOTE -> {
                    mainLocalFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    mainLocalSDCardFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    mainLocalScreenFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    if (mainRemoteFragment == null) {
                        LogUtil.error("创建 MainRemoteFragment")
                        mainRemoteFragment = MainRemoteFragment()
                    }
                    if (mainRemoteFragment!!.isAdded) {
                        childFragmentManager.show(mainRemoteFragment!!)
                    } else {
                        childFragmentManager.add(
                            mBind.layoutGalleryTypeContainer.id,
                            mainRemoteFragment!!
                        )
                    }
                }
                GalleryType.LOCAL -> {
                    mainRemoteFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    mainLocalSDCardFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    mainLocalScreenFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    if (mainLocalFragment ==  null) {
                        mainLocalFragment = MainLocalFragment()
                    }
                    if (mainLocalFragment!!.isAdded) {
                        childFragmentManager.show(mainLocalFragment!!)
                    } else {
                        childFragmentManager.add(
                            mBind.layoutGalleryTypeContainer.id,
                            mainLocalFragment!!
                        )
                    }
                }
                GalleryType.LOCAL_SDCARD -> {
                    mainRemoteFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    mainLocalFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    mainLocalScreenFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    if (mainLocalSDCardFragment ==  null) {
                        mainLocalSDCardFragment = MainLocalSDCardFragment()
                    }
                    if (mainLocalSDCardFragment!!.isAdded) {
                        childFragmentManager.show(mainLocalSDCardFragment!!)
                    } else {
                        childFragmentManager.add(
                            mBind.layoutGalleryTypeContainer.id,
                            mainLocalSDCardFragment!!
                        )
                    }
                }
                GalleryType.LOCAL_SCREEN -> {
                    mainRemoteFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    mainLocalFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    mainLocalSDCardFragment?.let {
                        if (it.isAdded) {
                            childFragmentManager.detach(it)
                        }
                    }
                    if (mainLocalScreenFragment == null) {
                        mainLocalScreenFragment = MainLocalScreenFragment()
                    }
                    if (mainLocalScreenFragment!!.isAdded) {
                        childFragmentManager.show(mainLocalScreenFragment!!)
                    } else {
                        childFragmentManager.add(
                            mBind.layoutGalleryTypeContainer.id,
                            mainLocalScreenFragment!!
                        )
                    }
                }
                else -> {}
            }
        }
        // Updates the local tab label. Only when isJump is true does it also change galleryType,
        // which runs the child switch in the observer above.
        mainViewModel.galleryLocalType.observe(this) {
            if(it != null){
                when(it.type){
                    LocalStorageType.LOCAL ->{
                        // Unlike the code in initLocalType, LOCAL always gets the Album_Local
                        // label here, whatever the system storage.
                        mBind.tvIndicatorLocal.text = getString(R.string.Album_Local)
                        if(it.isJump){
                            mainViewModel.galleryType.value = GalleryType.LOCAL
                        }
                    }
                    LocalStorageType.SCREENSHOT -> {
                        mBind.tvIndicatorLocal.text = getString(R.string.PTD1_Album_Screen_Recordings)
                        if(it.isJump){
                            mainViewModel.galleryType.value = GalleryType.LOCAL_SCREEN
                        }
                    }
                    LocalStorageType.SD_CARD -> {
                        mBind.tvIndicatorLocal.text = getString(R.string.Settings_Camera_SD_Card)
                        if(it.isJump){
                            mainViewModel.galleryType.value = GalleryType.LOCAL_SDCARD
                        }
                    }
                    else -> {}
                }
            }
        }
        // Select mode swaps the back button and tab indicator for the count, cancel and bottom
        // bar. Download is offered only on the remote tab.
        mainViewModel.isSelectMode.observe(this) {
            mBind.btnBack.visibility = if (it) View.GONE else View.VISIBLE
            mBind.layoutGalleryIndicator.visibility = if (it) View.GONE else View.VISIBLE
            mBind.tvSelectCount.visibility = if (it) View.VISIBLE else View.GONE
            mBind.tvCancel.visibility = if (it) View.VISIBLE else View.GONE
            mBind.layoutBottom.visibility = if (it) View.VISIBLE else View.GONE
            mBind.btnDownload.visibility =
                if (mainViewModel.getCurrentGalleryType() == GalleryType.REMOTE) View.VISIBLE else View.GONE
            // The tip bar is hidden during selection and resumes from the last device when
            // selection ends.
            if(it){
                mBind.llDevice.visibility = View.GONE
            }else{
                bleViewModel.lastDevice?.let { it1 ->
                    refreshScanDevice(it1)
                }
            }
        }
        // Hidden while downloading. Every other state restarts the rotation, which checks all its
        // own conditions again.
        mainViewModel.downloadState.observe(this) {
            if(it == DownloadState.DOWNLOADING){
                mBind.llDevice.visibility = View.GONE
            }else{
                bleViewModel.lastDevice?.let { it1 ->
                    refreshScanDevice(it1)
                }
            }
        }
        mainViewModel.isStarMode.observe(this) {
            mBind.btnCollect.setImageResource(if (it) R.mipmap.icon_collect else R.mipmap.icon_uncollect)
        }
        // Collect and delete need at least one selection. Download needs one selected item with
        // isDownload false; for example, three selected items all already downloaded leave it
        // disabled. An empty selection also resets star mode to true.
        mainViewModel.selectIndexList.observe(this) {
            if (it.size > 0) {
                mBind.btnCollect.setInteractiveAndAlpha(true)
            } else {
                mBind.btnCollect.setInteractiveAndAlpha(false)
                mainViewModel.isStarMode.value = true
            }
            mBind.btnDelete.setInteractiveAndAlpha(it.size > 0)
            var noDownload = false
            if (it.size > 0) {
                noDownload = it.any { b -> !b.isDownload}
            }
            mBind.btnDownload.setInteractiveAndAlpha(noDownload)
            // For example, 3 selected items give the Album_Selected text followed by "(3)".
            mBind.tvSelectCount.text = getString(R.string.Album_Selected) + "(" + it.size + ")"
        }
        // These three observers share layoutTop, so the last value posted by any of them wins.
        mainViewModel.isSearchRemoteShow.observe(this) {
            mBind.layoutTop.visibility = if (it) View.GONE else View.VISIBLE
        }
        mainViewModel.isSearchLocalShow.observe(this) {
            mBind.layoutTop.visibility = if (it) View.GONE else View.VISIBLE
        }
        mainViewModel.isSearchLocalSDCardShow.observe(this) {
            mBind.layoutTop.visibility = if (it) View.GONE else View.VISIBLE
        }
        // In airspace mode the button opens the detail activity. Otherwise it offers to leave an
        // active Wi-Fi Direct link, warns about an external USB device, or starts fast transmit
        // with false.
        mainViewModel.wifiButtonClick.observe(this) {
            if(FeatureFlags.isAirspaceEnabled()){
                startActivity(Intent(requireActivity(), GalleryFastTransmitDetailActivity::class.java))
            } else if (galleryViewModel.inRealWifiDirect()) {
                showExitFastTransmitDialog()
            } else {
                if(UsbPortStatus.isExternalDevice(galleryViewModel.usbPortStatus.value)){
                    dialogControl.showExternalDeviceDialog()
                }else{
                    (requireActivity() as BaseActivity<*>).startGalleryFastTransmit(false)
                }
            }
        }
        // Each newly found device restarts the rotation from itself.
        bleViewModel.deviceFound.observe(this) {
            refreshScanDevice(it)
        }
        mainViewModel.openLocalPreview.observe(this) {
            if (it != null) {
                // The preview is built once and reused while open. Closing removes it, drops the
                // reference and releases the shared SimplePlayer instance.
                if (it.isOpen) {
                    if (localPreviewFragment == null) {
                        localPreviewFragment = LocalPreviewFragment()
                    }
                    localPreviewFragment?.let {
                        childFragmentManager.show(
                            com.drasano.gallery.R.id.flGalleryPreview,
                            localPreviewFragment!!
                        )
                    }
                } else {
                    localPreviewFragment?.let {
                        childFragmentManager.remove(localPreviewFragment!!)
                        localPreviewFragment = null
                        SimplePlayer.instance.release()
                    }
                }
            }
        }
        mainViewModel.openRemotePreview.observe(this) {
            if (it != null) {
                if (it.isOpen) {
                    if (remotePreviewFragment == null) {
                        remotePreviewFragment = RemotePreviewFragment()
                    }
                    remotePreviewFragment?.let {
                        childFragmentManager.show(
                            com.drasano.gallery.R.id.flGalleryPreview,
                            remotePreviewFragment!!
                        )
                    }
                } else {
                    // Stopping the remote preview request is skipped while a download is running.
                    if(!mainViewModel.isDownloading()){
                        RequestManager.getInstance().stopGetPreview()
                    }
                    remotePreviewFragment?.let {
                        childFragmentManager.remove(remotePreviewFragment!!)
                        remotePreviewFragment = null
                        SimplePlayer.instance.release()
                    }
                }
            }
        }
        galleryViewModel.sdCardState.observe(this) {
            // Losing the SD card ends select mode so no actions run on files that are gone.
            if (!galleryViewModel.isSdCardAvailable()) {
                mainViewModel.updateSelectMode(false)
            }
        }
        mainViewModel.startFastTransmitDirect.observe(this) {
            if (UsbPortStatus.isExternalDevice(galleryViewModel.usbPortStatus.value)) {
                dialogControl.showExternalDeviceDialog()
            } else {
                (requireActivity() as BaseActivity<*>).startGalleryFastTransmit(it ?: false)
            }
        }
        bleViewModel.linkState.observe(this) {
            // Both false and null count as a lost link: the connection is checked again and the
            // start dialog is closed.
            if (it != true) {
                galleryViewModel.checkConnect()
                hideStartWifiDialog()
            }
        }
        mainViewModel.commonToast.observe(this) {
            // promptId -1 means "use promptContent". Either text is formatted with param1 when
            // that is non-empty; when both are empty, nothing is shown. For example, a prompt
            // resource with param1 "2" is shown as String.format(text, "2").
            if(it != null){
                if(it.promptId != -1){
                    if (!it.param1.isNullOrEmpty()) {
                        FragmentToast.showLongToast(
                            this,
                            String.format(getString(it.promptId), it.param1),
                            it.duration
                        )
                    } else {
                        FragmentToast.showLongToastResource(
                            this,
                            it.promptId,
                            it.duration
                        )
                    }
                }else if (!it.promptContent.isNullOrEmpty()) {
                    if (!it.param1.isNullOrEmpty()) {
                        FragmentToast.showLongToast(
                            this,
                            String.format(it.promptContent, it.param1),
                            it.duration
                        )
                    } else {
                        FragmentToast.showLongToast(
                            this,
                            it.promptContent,
                            it.duration
                        )
                    }
                }
            }
        }
        galleryViewModel.usbPortStatus.observe(this) {
            // An external device cancels a running download. Any other status closes the
            // external-device dialog.
            if(UsbPortStatus.isExternalDevice(it)){
                if(mainViewModel.isDownloading()){
                    RequestManager.getInstance().cancelDownload {
                        mainViewModel.updateDownload(DownloadState.CANCEL)
                    }
                }
            }else{
                dialogControl.hideExternalDeviceDialog()
            }
        }
    }

    /**
     * Shows the device tip bar only while not connected, tips not closed, not in select mode and
     * not downloading; in every other case it stops the rotation. Each call cancels the previous
     * rotation job first, so at most one 5 s chain runs at a time. The chain ends when a condition
     * fails or getPreviousDevice returns null.
     */
    private fun refreshScanDevice(device: WifiItem) {
        if (!galleryViewModel.isConnect()
            && !mainViewModel.isCloseWifiTips
            && !mainViewModel.isSelectModeEnabled()
            && !mainViewModel.isDownloading()
        ) {
            mBind.llDevice.visibility = View.VISIBLE
            mBind.tvDeviceName.text = device.name
            // When this runs from inside the job's own block, this cancels the running job after
            // its delay, with no suspension left, and then replaces loopJob.
            loopJob?.cancel()
            // Rotate to the next found device after 5 s
            loopJob = lifecycleScope.launch {
                // The next device comes from getPreviousDevice, and a null result ends the chain.
                delay(5000)
                val nextDevice = bleViewModel.getPreviousDevice(device)
                nextDevice?.let { next -> refreshScanDevice(next) }
            }
        } else {
            loopJob?.cancel()
            loopJob = null
        }
    }

    /**
     * Public so code holding this fragment can start a link by BLE name. The start dialog stays up
     * on success and is hidden only when no device is found by that name.
     */
    fun startFastTransmitDirect(bleName:String){
        if(isAdded){
            showStartWifiDialog()
            var findDevice = false
            val wifiDirectConnectedSsid =
                WifiDirectManager.getInstance().getConnectedSsid()
             // Match by substring: an SSID such as "xx-CAM01" matches bleName "CAM01", and then
             // only the heartbeat is restarted.
             if (wifiDirectConnectedSsid != null && wifiDirectConnectedSsid.contains(bleName)) {
                bleViewModel.startHeartbeat()
                return
            } else {
                val bleDevice = BleManager.getInstance().findDeviceByName(bleName)
                if (bleDevice != null) {
                    findDevice = true
                    // State is set to CONNECTING_BLE before connect so observers see it before any
                    // callback from bleViewModel.
                    bleViewModel.connectState.value = WifiConnectState.CONNECTING_BLE
                    bleViewModel.setDeviceSn(bleDevice.name)
                    BleManager.getInstance().connect(bleDevice.device, bleViewModel)
                }
            }
            if(!findDevice){
                hideStartWifiDialog()
            }
        }
    }

    /**
     * Without a link the activity finishes at once. With a link, a running download first needs
     * confirmation. When isJoinGalleryed is true, neither path finishes the activity.
     */
    private fun exit() {
        if(galleryViewModel.isConnect()){
            if(mainViewModel.isDownloading()){
                backDialog = DialogManager.getInstance().showConfirmDialog(
                    requireActivity(),
                    getString(R.string.Popup_Exit_the_gallery_title),
                    getString(R.string.Popup_Exit_the_gallery_tips),
                    onConfirm = {
                        if(galleryViewModel.isJoinGalleryed.value != true){
                            exitGallery {
                                requireActivity().finish()
                            }
                        }
                    },
                    cancelable = false,
                    onCancel = {
                        backDialog?.dismissAllowingStateLoss()
                    }
                )
            }else if(galleryViewModel.isJoinGalleryed.value != true){
                exitGallery {
                    requireActivity().finish()
                }
            }
        }else{
            requireActivity().finish()
        }
    }

    /**
     * Quits the device gallery only in gallery state with a flight USB or TCP link up. On success
     * it sends the quit key, sets isQuitGallery and reports true. A failed quitGallery never calls
     * resultListener, so the caller's finish does not run.
     */
    private fun exitGallery(resultListener:ResultListener<Boolean>) {
        LogUtil.infoWithTag(TAG,"isEnter:${galleryViewModel.isEnter.value} isGalleryState:${galleryViewModel.isGalleryState()} isFCConnected:${UsbLinkManager.getInstance().isFlightConnected} isConnect:${TcpClient.getInstance().isConnected()}")
        if (galleryViewModel.isGalleryState() && (UsbLinkManager.getInstance().isFlightConnected || TcpClient.getInstance().isConnected())) {
            RequestManager.getInstance().quitGallery({
                if (it) {
                    KeyCommandSender.getInstance().setValue(
                        CameraCommands2.quitGalleryKey(),
                        QuitValue.getDefault()
                    )
                    galleryViewModel.isQuitGallery = true
                    resultListener.onResult(true)
                }
            }, 3)
        }else{
            // No active link or not in gallery state: the caller is told to go ahead right away.
            LogUtil.infoWithTag(TAG, "直接退出图库")
            resultListener.onResult(true)
        }
    }

    private fun showExitFastTransmitDialog() {
        val dialog = ExitFastTransmitDialog()
        // Confirming the dialog drops the Wi-Fi Direct link through galleryViewModel.
        dialog.onExit = {
            galleryViewModel.exitWifiDirect()
        }
        dialog.show(requireActivity())
    }

    private fun showStartWifiDialog() {
        // Safe cast: nothing happens when the host is not a GalleryActivity.
        val activity = (activity as? GalleryActivity)
        activity?.showStartWifiDialog()
    }
    private fun hideStartWifiDialog() {
        val activity = (activity as? GalleryActivity)
        activity?.hideStartWifiDialog()
    }

    private fun showTitlePopWindow() {
        // The popup is built on each first open, because the dismiss listener clears the field.
        if(titlePopWindow == null){
            titlePopWindow = HdWindow.create()
                .createPopup(
                    requireContext(),
                    com.drasano.gallery.R.layout.pop_window_local_title,
                    ResourceHelper.dpToPx(requireContext(), 200),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setOutsideTouchable(true)
                .setOnDismissListener {
                    // The arrow turns back to 0 on dismiss. The reference is cleared inside a
                    // lifecycleScope coroutine.
                    mBind.imgIndicatorLocal.rotation = 0f
                    lifecycleScope.launch {
                        titlePopWindow = null
                    }
                }
                .setOnViewCreated { view, windows ->
                    mBind.imgIndicatorLocal.rotation = 180f
                    val rvList = view.findViewById<RecyclerView>(com.drasano.gallery.R.id.rvLocalTitle)
                    rvList?.let {
                        // The adapter gets this fragment and the list rebuilt by initLocalType.
                        rvList.adapter = LocalTitleAdapter(this,requireActivity(), localTitleList)
                    }
                }
                .build()
        }
        titlePopWindow?.showAtAnchor(
            anchor = mBind.rootIndicatorLocal,
            verticalPopupType = 2,
            horizontalPopupType = 3,
            offsetX = -(ResourceHelper.dpToPx(requireContext(), 85) - mBind.rootIndicatorLocal.width / 2),
            offsetY = 0
        )
    }

    fun hideTitlePopWindow() {
        titlePopWindow?.dismiss()
    }

    /**
     * Returns false when handled here and true only when the fragment has no activity or is not
     * added. An open local preview is handled first, then the remote preview, then exit.
     */
    fun onBackPressed(): Boolean {
        localPreviewFragment?.let {
            // A preview that keeps the back press for itself stops handling here.
            if(!it.onBackPressed()){
                return false
            }
            if(it.isAdded){
                // Closing goes through the LiveData, so the observer does the removal and releases
                // the player.
                mainViewModel.openLocalPreview.value = JumpLocalPreview(false)
                return false
            }
        }
        remotePreviewFragment?.let {
            if(!it.onBackPressed()){
                return false
            }
            if(it.isAdded){
                mainViewModel.openRemotePreview.value = JumpRemotePreview(false)
                return false
            }
        }
        return if(isAdded && activity != null){
            exit()
            false
        }else{
            true
        }
    }

    override fun onDestroy() {
        // Undoes both listener registrations from initData and closes every popup and dialog this
        // fragment may hold.
        KeyCommandSender.getInstance().removeListener(RequestManager.getInstance())
        WifiDirectManager.getInstance().removeListener(bleViewModel)
        hideTitlePopWindow()
        backDialog?.hideDialog()
        backDialog = null
        dialogControl.hideExternalDeviceDialog()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Storage permission can change while the app is in the background. The value is written
        // only when it differs, so observers are not triggered on every resume.
        val isAuthorization = PermissionHelper.isStorageGranted(requireActivity())
        if(isAuthorization != mainViewModel.isAuthorization.value){
            LogUtil.infoWithTag(TAG, "onResume isAuthorization：$isAuthorization")
            mainViewModel.isAuthorization.value = isAuthorization
        }
    }

    /**
     * Public for the host activity. A null intent or a missing extra falls back to 0, so the
     * remote tab opens.
     */
    fun onNewIntent(intent: Intent?) {
        initLocalType(intent?.getIntExtra("fromSystemUI", 0) ?: 0)
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentMainBinding.inflate(inflater)
}
