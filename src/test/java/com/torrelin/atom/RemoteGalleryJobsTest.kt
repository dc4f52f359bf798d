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

/** The gallery, drone side (issue 10): the drone's SD card over the link, against the drone stand-in. */
@RunWith(RobolectricTestRunner::class)
class RemoteGalleryJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var drone: DroneStandIn

    @Before
    fun droneOn() {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        // The tap throttle keeps its times across tests, while each test's clock starts again.
        (FeatureSwitch::class.java.getDeclaredField("lastTimes").apply { isAccessible = true }.get(FeatureSwitch) as MutableMap<*, *>).clear()
        // The phone's storage: 4 GB free.
        listOf(Environment.getExternalStorageDirectory(), Environment.getDataDirectory()).forEach { ShadowStatFs.registerStats(it, 1 shl 20, 1 shl 20, 1 shl 20) }
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        drone = DroneStandIn(0)
        drone.sdCard = DroneSdCard(3, 2)
        System.setProperty("link.socket.port", "${drone.port()}")
    }

    @After
    fun droneOff() {
        // (as the gallery's onDestroy does: a request left waiting for the drone blocks the next gallery's list)
        RequestManager.getInstance().stopAllRequest()
        drone.stop()
        System.clearProperty("link.socket.port")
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
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until("drone connected") { home.mainViewModel.isConnect() }
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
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

    @Test
    fun downloadSavesTheSelectedFilesInTheAlbum() {
        val all = openDroneGallery()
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
    }
}
