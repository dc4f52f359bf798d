package com.torrelin.atom

import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.gallery.fragment.RemotePreviewFragment
import com.drasano.gallery.remote.fragments.RemoteAllFragment
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.MainActivity
import device.drone.DroneSdCard
import device.drone.DroneStandIn
import device.drone.BlePeerStandIn
import com.drasano.gallery.remote.request.RequestManager
import device.media.MediaStoreStandIn
import android.provider.MediaStore
import java.io.File
import java.time.Duration
import com.drasano.gallery.R as GR
import com.lorrovia.common.R as CR
import org.robolectric.shadows.ShadowDialog
import com.zenlenix.log.LocalFileManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import unnamed.FeatureSwitch
import unnamed.PreferenceStore
import unnamed.TcpClient
import unnamed.UsbLinkManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.ble.BleManager
import com.lorrovia.common.ble.GalleryFastTransmitDetailActivity
import com.lorrovia.common.ble.GalleryFastTransmitDialog
import com.lorrovia.common.ble.GalleryFastTransmitResultFragment
import unnamed.FlightSettings
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLog
import android.graphics.SurfaceTexture
import com.drasano.streamplayer1.PlayerState
import com.drasano.streamplayer1.SimplePlayer
import com.drasano.rtmpplayer.R as PR

/** The gallery, drone side: the drone's SD card over the link, against the drone stand-in. */
@RunWith(RobolectricTestRunner::class)
class RemoteGalleryJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var drone: DroneStandIn
    @get:org.junit.Rule val test = org.junit.rules.TestName()
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()
    private fun <T : android.app.Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().also { opened += it }.get()

    @Before
    fun droneOn() {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        FlightSettings.setWifiFastTransfer(false) // (the store keeps a fast transmit of an earlier test)
        // The tap throttle keeps its times across tests, while each test's clock starts again.
        (FeatureSwitch::class.java.getDeclaredField("lastTimes").apply { isAccessible = true }.get(FeatureSwitch) as MutableMap<*, *>).clear()
        // The phone's storage: 4 GB free.
        listOf(Environment.getExternalStorageDirectory(), Environment.getDataDirectory()).forEach { ShadowStatFs.registerStats(it, 1 shl 20, 1 shl 20, 1 shl 20) }
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        drone = DroneStandIn(0)
        drone.sdCard = DroneSdCard(3, 2)
        // (the fast transmit's drone is not on the controller's link: a link made before the test turns it off raced it)
        if (!test.methodName.startsWith("fastTransmit")) System.setProperty("link.socket.port", "${drone.port()}")
        // An earlier test's BLE scan and the drones it found (their devices on that application's radio, paired to its peer).
        BleManager.getInstance().reset()
    }

    @After
    fun droneOff() {
        // (left open, an earlier test's gallery keeps asking the drone in the next test's request queue)
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // (as the gallery's onDestroy does: a request left waiting for the drone blocks the next gallery's list)
        RequestManager.getInstance().stopAllRequest()
        TcpClient.getInstance().disconnect()
        drone.stop()
        System.clearProperty("link.socket.port")
        System.clearProperty("link.wifi.port")
        KeySoundController.getInstance().start(app)
    }

    private fun until(what: String, check: () -> Boolean) = until(what, 20000, 20, 50, check)

    private fun <T : Fragment> FragmentActivity.find(type: Class<T>): T? {
        fun search(fragments: List<Fragment>): Fragment? = fragments.firstOrNull { type.isInstance(it) && it.isAdded }
            ?: fragments.firstNotNullOfOrNull { search(it.childFragmentManager.fragments) }
        return search(supportFragmentManager.fragments)?.let { type.cast(it) }
    }

    /** The home screen links to the drone; its tv_album opens the gallery, which shows the drone's card. */
    private fun openDroneGallery(): RemoteAllFragment {
        val home = open(MainActivity::class.java)
        until("drone connected") { home.mainViewModel.isConnect() }
        val gallery = open(GalleryActivity::class.java)
        var all: RemoteAllFragment? = null
        until("drone's files listed") { all = gallery.find(RemoteAllFragment::class.java); all?.list?.any { !it.isDateHead } == true }
        return all!!
    }

    @Test
    fun browseListsTheDronesFilesNewestFirst() {
        val all = openDroneGallery()
        assertTrue(drone.inGallery)
        until("all five listed") { all.list.count { !it.isDateHead } == 5 }
        assertEquals(drone.sdCard.paths(), all.list.filter { !it.isDateHead }.map { it.remotePath })
        assertEquals(listOf(false, false, true, true, true), all.list.filter { !it.isDateHead }.map { it.isPhoto() })
        // Each tile's thumbnail: the drone's own picture of the file, checked against its MD5.
        until("thumbnails loaded") { all.list.filter { !it.isDateHead }.all { it.isGetThumbnail() } }
        val photo = all.list.first { !it.isDateHead && it.isPhoto() }
        assertArrayEquals(drone.sdCard.bytes(photo.remotePath), File(photo.thumbnailPath!!).readBytes())
    }

    /** A touch on the tile: held, it selects (select mode); short, it adds to the selection. */
    private fun View.press(holdMs: Long = 0) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        if (holdMs > 0) until("held") { SystemClock.uptimeMillis() >= t + holdMs }
        dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        val up = SystemClock.uptimeMillis()
        until("released") { SystemClock.uptimeMillis() >= up + 500 }
    }

    @Test
    fun tapOnAPhotoPreviewsItFromTheDrone() {
        val all = openDroneGallery()
        until("all five listed with their info") { all.list.count { !it.isDateHead && it.isGetInfo() } == 5 }
        val photo = all.list.first { !it.isDateHead && it.isPhoto() }
        all.recycleView.findViewHolderForAdapterPosition(all.list.indexOf(photo))!!.itemView.press()
        var preview: RemotePreviewFragment? = null
        until("preview shown") { preview = all.requireActivity().find(RemotePreviewFragment::class.java); preview != null }
        // The preview picture comes from the drone (its info and picture, checked against its MD5).
        until("preview loaded") { preview!!.remotePreviewAdapter.remoteList.first { it.remotePath == photo.remotePath }.isGetPreview() }
        val shown = preview!!.remotePreviewAdapter.remoteList.first { it.remotePath == photo.remotePath }
        assertArrayEquals(drone.sdCard.thumbnail(photo.remotePath), File(shown.previewPath!!).readBytes())
    }

    /** A photo not yet downloaded: its "low HD" tip opens the HD window; the info button shows the drone's media info. */
    @Test
    fun previewShowsTheHdWindowAndTheMediaInfo() {
        val all = openDroneGallery()
        until("all five listed with their info") { all.list.count { !it.isDateHead && it.isGetInfo() } == 5 }
        val (preview, photo) = preview(all, all.list.first { !it.isDateHead && it.isPhoto() })
        val view = preview.requireView()
        view.findViewById<View>(GR.id.tvLowHdPreview)!!.apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        val hd = shadowOf(app).latestPopupWindow!!
        assertTrue(hd.isShowing)
        view.findViewById<View>(GR.id.btnInfo)!!.performClick()
        until("media info shown") { view.findViewById<View>(GR.id.layoutDetail)!!.visibility == View.VISIBLE }
        assertTrue(!hd.isShowing) // the info panel closes the HD window
        val info = view.findViewById<android.widget.TextView>(GR.id.tvContent)!!.text.toString()
        // the drone's answer for the photo: its size, format, resolution and camera
        assertTrue(info, info.contains("| JPG | 64*48") && info.contains(photo.getFileName()!!) && info.contains("Atom 3"))
        view.findViewById<View>(GR.id.btnDismiss)!!.performClick()
        until("media info hidden") { view.findViewById<View>(GR.id.layoutDetail)!!.visibility == View.GONE }
    }

    @Test
    fun deleteRemovesTheSelectedFilesFromTheDrone() {
        val all = openDroneGallery()
        // (the tiles are bound again as their info comes, which ends a touch held on one)
        until("all five listed with their info") { all.list.count { !it.isDateHead && it.isGetInfo() } == 5 }
        val files = all.list.filter { !it.isDateHead }
        fun tile(i: Int) = all.recycleView.findViewHolderForAdapterPosition(all.list.indexOf(files[i]))!!.itemView
        tile(0).press(1500)
        tile(2).press()
        assertEquals(listOf(files[0].remotePath, files[2].remotePath), all.list.filter { it.isSelect }.map { it.remotePath })
        all.requireActivity().findViewById<View>(GR.id.btnDelete)!!.performClick()
        // (the question, not a dialog shown earlier in the test)
        until("asked") { ShadowDialog.getLatestDialog()?.findViewById<View>(CR.id.btn_confirm) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(CR.id.btn_confirm)!!.performClick()
        until("deleted") { all.list.count { !it.isDateHead } == 3 }
        assertEquals(files.map { it.remotePath } - files[0].remotePath - files[2].remotePath, drone.sdCard.paths())
        assertEquals(drone.sdCard.paths(), all.list.filter { !it.isDateHead }.map { it.remotePath })
    }

    /** Stars asked for a selected file, which the drone does not answer: the load dialog goes once the request has failed. */
    @Test
    fun aStarRequestThatFailsHidesTheLoadDialog() {
        val all = openDroneGallery()
        until("all five listed with their info") { all.list.count { !it.isDateHead && it.isGetInfo() } == 5 }
        all.recycleView.findViewHolderForAdapterPosition(all.list.indexOfFirst { !it.isDateHead })!!.itemView.press(1500)
        val gallery = all.requireActivity()
        gallery.findViewById<View>(GR.id.btnCollect)!!.performClick()
        fun loading() = gallery.supportFragmentManager.fragments.any { it is com.lorrovia.common.base.LoadingDialog }
        // (the looper's clock stands still, so the dialog's own 15 s timeout does not hide it)
        until("load dialog shown", 5000, 20, 0) { loading() }
        until("load dialog hidden", 12000, 20, 0) { !loading() }
    }

    @Test
    fun downloadSavesTheSelectedFilesInTheAlbum() = download(wifi = false)

    private fun download(wifi: Boolean, gallery: RemoteAllFragment? = null) {
        val all = gallery ?: openDroneGallery()
        until("all five listed with their info") { all.list.count { !it.isDateHead && it.isGetInfo() } == 5 }
        val files = all.list.filter { !it.isDateHead }
        fun tile(i: Int) = all.recycleView.findViewHolderForAdapterPosition(all.list.indexOf(files[i]))!!.itemView
        tile(1).press(1500)
        tile(2).press()
        assertEquals(listOf(files[1].remotePath, files[2].remotePath), all.list.filter { it.isSelect }.map { it.remotePath })
        all.requireActivity().findViewById<View>(GR.id.btnDownload)!!.performClick()
        // Each lands in the phone's album under its download name, with the drone's bytes (the album's folder under
        // this test's storage: the app keeps the absolute path from the run's first test).
        val saved = listOf(1, 2).map { File(Environment.getExternalStorageDirectory(),
            LocalFileManager.getAlbumRelativePath() + File.separator + File(files[it].getDownloadLocalPath()!!).name) }
        until("downloaded") { RequestManager.getInstance().getDownloadList().isEmpty() && saved.all { it.exists() } }
        for ((i, file) in listOf(1, 2).zip(saved)) assertArrayEquals(drone.sdCard.bytes(files[i].remotePath), file.readBytes())
        assertEquals(!wifi, ShadowLog.getLogsForTag("StubDrone").any { it.msg.contains("sub=94") }) // slices over the link
    }

    /** The gallery's fast transmit started (the drone's BLE side placed in range before the app started): the phone pairs and joins its Wi-Fi (TCP, link.wifi.port). */
    private fun onDroneWifi(all: RemoteAllFragment) {
        System.setProperty("link.wifi.port", "${drone.listenWifi(0)}")
        (all.requireActivity() as com.lorrovia.common.base.BaseActivity<*>).startGalleryFastTransmit(true)
        until("on the drone's Wi-Fi") { TcpClient.getInstance().isConnected() }
    }

    /** A tap on a tile of the list opens its preview; returns the preview's copy of the item. */
    private fun preview(all: RemoteAllFragment, item: com.drasano.gallery.bean.RemoteFileItem): Pair<RemotePreviewFragment, com.drasano.gallery.bean.RemoteFileItem> {
        all.recycleView.findViewHolderForAdapterPosition(all.list.indexOf(item))!!.itemView.press()
        var preview: RemotePreviewFragment? = null
        until("preview shown") { preview = all.requireActivity().find(RemotePreviewFragment::class.java); preview != null }
        return preview!! to preview!!.remotePreviewAdapter.remoteList.first { it.remotePath == item.remotePath }
    }

    /** Without the controller's link the gallery's fast transmit opens its dialog: a tap on the drone found over BLE pairs, joins its Wi-Fi and shows success. */
    @Test
    fun fastTransmitDialogPairsJoinsTheDronesWifiAndShowsSuccess() {
        UsbLinkManager.getInstance().setSocketConnected(false)
        placeBlePeer(BlePeerStandIn(drone.serial, "standin-pass").also { drone.ble = it })
        System.setProperty("link.wifi.port", "${drone.listenWifi(0)}")
        try {
            open(MainActivity::class.java)
            val gallery = open(GalleryActivity::class.java)
            gallery.startGalleryFastTransmit(false)
            var dialog: GalleryFastTransmitDialog? = null
            var drones: RecyclerView? = null
            until("drone found over BLE") {
                dialog = gallery.find(GalleryFastTransmitDialog::class.java)
                drones = dialog?.view?.findViewById(CR.id.rvAircraft)
                drones?.findViewHolderForAdapterPosition(0) != null
            }
            // The dialog's detail link opens the guide (phone mode: the solutions' entry, no controller's info).
            dialog!!.requireView().findViewById<View>(CR.id.tvDetail)!!.performClick()
            val opened = generateSequence { shadowOf(gallery).nextStartedActivity }.last()
            assertEquals(GalleryFastTransmitDetailActivity::class.java.name, opened.component!!.className)
            val guideShown = Robolectric.buildActivity(GalleryFastTransmitDetailActivity::class.java, opened).setup()
            val guide = guideShown.get()
            until("guide shown") { guide.findViewById<View>(CR.id.solutionEntry) != null }
            assertEquals(View.VISIBLE, guide.findViewById<View>(CR.id.solutionEntry)!!.visibility)
            assertEquals(View.GONE, guide.findViewById<View>(CR.id.rcInfoLayout)!!.visibility)
            guideShown.pause().stop().destroy() // (back to the dialog)
            drones!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            var result: GalleryFastTransmitResultFragment? = null
            until("connection succeeded") { result = gallery.find(GalleryFastTransmitResultFragment::class.java); result?.view?.findViewById<View>(CR.id.layoutSuccess)?.visibility == View.VISIBLE }
            assertTrue(TcpClient.getInstance().isConnected())
            assertArrayEquals(PreferenceStore.getInstance().getBytes("key_phone_code", ByteArray(0)), drone.ble!!.phoneCode)
            // "Enter the album": the dialog closes and the album lists the drone's card over its Wi-Fi.
            result!!.requireView().findViewById<View>(CR.id.tvRight)!!.performClick()
            until("dialog closed") { gallery.find(GalleryFastTransmitDialog::class.java) == null }
            var all: RemoteAllFragment? = null
            until("drone's files listed") { all = gallery.find(RemoteAllFragment::class.java); all?.list?.count { !it.isDateHead } == 5 }
            assertEquals(drone.sdCard.paths(), all!!.list.filter { !it.isDateHead }.map { it.remotePath })
            assertTrue(ShadowLog.getLogsForTag("StubDrone").none { it.msg == "app linked" }) // (no controller's link)
        } finally { UsbLinkManager.getInstance().setSocketConnected(true) }
    }

    @Test
    fun onTheDronesWifiAVideoPlaysFromTheDroneAndFilesDownloadOverHttp() {
        drone.listenRtmp(0)
        System.setProperty("drone.http.port", "${drone.listenHttp(0)}")
        placeBlePeer(BlePeerStandIn(drone.serial, "standin-pass"))
        val all = openDroneGallery()
        until("all five listed with their info") { all.list.count { !it.isDateHead && it.isGetInfo() } == 5 }
        onDroneWifi(all)
        playsTheNewestVideo(all)
        // Back in the list, the selected files come whole from the drone's HTTP file server (drone.http.port).
        try { download(wifi = true, gallery = all) } finally { System.clearProperty("drone.http.port") }
        assertEquals(2, ShadowLog.getLogsForTag("StubDrone").count { it.msg.startsWith("http GET /app/sd/DCIM/") })
    }

    /** On the drone's Wi-Fi a download started before the drone's file server is up (its port refuses) goes on once it is, and saves the files. */
    @Test
    fun onTheDronesWifiADownloadRefusedAtFirstSavesTheFilesOnceTheServerIsUp() {
        placeBlePeer(BlePeerStandIn(drone.serial, "standin-pass"))
        val all = openDroneGallery()
        until("all five listed with their info") { all.list.count { !it.isDateHead && it.isGetInfo() } == 5 }
        onDroneWifi(all)
        System.setProperty("drone.http.port", "${java.net.ServerSocket(0).use { it.localPort }}")
        try {
            val files = all.list.filter { !it.isDateHead }
            fun tile(i: Int) = all.recycleView.findViewHolderForAdapterPosition(all.list.indexOf(files[i]))!!.itemView
            tile(1).press(1500)
            tile(2).press()
            all.requireActivity().findViewById<View>(GR.id.btnDownload)!!.performClick()
            Thread.sleep(1000) // (refused meanwhile)
            System.setProperty("drone.http.port", "${drone.listenHttp(0)}")
            val saved = listOf(1, 2).map { File(Environment.getExternalStorageDirectory(),
                LocalFileManager.getAlbumRelativePath() + File.separator + File(files[it].getDownloadLocalPath()!!).name) }
            until("downloaded") { RequestManager.getInstance().getDownloadList().isEmpty() && saved.all { it.exists() } }
            for ((i, file) in listOf(1, 2).zip(saved)) assertArrayEquals(drone.sdCard.bytes(files[i].remotePath), file.readBytes())
        } finally { System.clearProperty("drone.http.port") }
    }

    /** On the drone's Wi-Fi a video's preview asks the drone where its streams are; the page shown binds the low-resolution one at once and plays it on a tap. */
    private fun playsTheNewestVideo(all: RemoteAllFragment) {
        val (preview, video) = preview(all, all.list.first { !it.isDateHead && it.isVideo() })
        until("on-demand answer") { video.demandBean != null }
        val page = preview.remotePreviewAdapter.getPreviewVideoHolder(preview.remotePreviewAdapter.remoteList.indexOf(video))!!.mBind.vodPlayer
        page.findViewById<View>(PR.id.btnPlay)!!.performClick()
        page.findViewById<com.drasano.streamplayer1.render.HwTextureView>(PR.id.hwTextureView)!!.surfaceTextureListener!!
            .onSurfaceTextureAvailable(SurfaceTexture(0), 1280, 720)
        val ldr = video.remotePath!!.replace("/app/sd/DCIM", "/AUXF").replace("MP4", "LRV")
        until("played to its end") { ShadowLog.getLogsForTag("StubDroneRtmp").any { it.msg == "play vod$ldr: 2 s" } && SimplePlayer.getInstance().getState() != PlayerState.STATE_PLAY }
        assertEquals(2, page.findViewById<android.widget.SeekBar>(PR.id.sbProgress)!!.max) // its seconds, from the stream
        assertEquals("00:02", page.findViewById<android.widget.TextView>(PR.id.tvTotalTime)!!.text.toString())
        preview.requireView().findViewById<View>(GR.id.btnBack)!!.performClick()
        until("preview closed") { all.requireActivity().find(RemotePreviewFragment::class.java) == null }
    }
}
