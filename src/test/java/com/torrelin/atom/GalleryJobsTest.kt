package com.torrelin.atom

import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drasano.gallery.R as GR
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.gallery.activitys.EditPhotoActivity
import com.drasano.gallery.fragment.LocalPreviewFragment
import com.drasano.gallery.local.fragments.LocalAllFragment
import com.drasano.gallery.local.fragments.LocalCollectionFragment
import com.drasano.gallery.local.fragments.LocalSearchFragment
import com.drasano.gallery.local.fragments.MainLocalFragment
import com.drasano.gallery.localscreen.fragments.LocalScreenAllFragment
import com.drasano.gallery.localsdcard.fragments.LocalSDCardAllFragment
import android.os.storage.StorageManager
import org.robolectric.shadows.StorageVolumeBuilder
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.torrelin.database.entity.LocalFileItem
import com.lorrovia.common.R as CR
import com.torrelin.resource.R as LR
import com.drasano.sc.KeySoundController
import com.zenlenix.log.LocalFileManager
import device.media.MediaStoreStandIn
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import unnamed.FeatureSwitch
import unnamed.LocalFileDao
import com.drasano.gallery.activitys.PanoramaActivity
import com.drasano.gallery.fragment.RemotePreviewFragment
import com.drasano.gallery.remote.fragments.RemoteAllFragment
import com.drasano.gallery.remote.request.RequestManager
import com.torrelin.atom.activitys.MainActivity
import device.drone.DroneSdCard
import device.drone.DroneStandIn
import unnamed.TcpClient
import unnamed.UsbLinkManager
import unnamed.PreferenceStore
import unnamed.FlightSettings
import unnamed.LocalSearchType
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import com.drasano.gallery.fragment.VideoWatermarkFragment
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The gallery: the phone album's jobs over the photos and clips that the run makes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The albums a test opened: destroyed after it, so they stop taking the drone's link in the tests after it. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        // The tap throttle keeps its times across tests, while each test's clock starts again.
        (FeatureSwitch::class.java.getDeclaredField("lastTimes").apply { isAccessible = true }.get(FeatureSwitch) as MutableMap<*, *>).clear()
        // The phone's storage: 4 GB free.
        listOf(Environment.getExternalStorageDirectory(), Environment.getDataDirectory()).forEach { ShadowStatFs.registerStats(it, 1 shl 20, 1 shl 20, 1 shl 20) }
        // The phone's share sheet (the system chooser), which the share intent resolves to.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    }

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        KeySoundController.getInstance().start(app)
    }

    /** A small photo saved as the app saves one: a media store row in the album (or in [dir]), then its bytes. */
    private fun photo(name: String, color: Int, dir: String? = null): File {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, LocalFileManager.getAlbumRelativePath())
        dir?.let { values.put(MediaStore.Images.Media.DATA, "$it/$name") }
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        app.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The camera's EXIF (its time of shooting), which tells a photo in the album's search.
        return fileOf(uri).also { ExifInterface(it).apply { setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2024:05:01 12:00:00"); saveAttributes() } }
    }

    private fun idle(ms: Long = 1000) {
        repeat((ms / 50).toInt()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    private fun FragmentActivity.click(id: Int, ms: Long = 2000) {
        findViewById<View>(id)!!.performClick()
        idle(ms)
    }

    /** The album as the home screen's tv_album opens it, switched to the phone's files as a user does. */
    private fun openAlbum(): LocalAllFragment {
        val album = Robolectric.buildActivity(GalleryActivity::class.java).setup().also { opened += it }.get()
        idle(2000)
        album.click(GR.id.rootIndicatorLocal)
        return album.find(LocalAllFragment::class.java)
    }

    /** The shown fragment of that type (pages come as the pager lays them out). */
    /** The controller's system UI opens the album on its screen recordings (fromSystemUI=1): the screen's captures and recordings list. */
    @Test
    fun screenRecordingsListTheControllersCaptures() {
        photo("a.jpg", Color.RED)
        // The screen's captures (the recordings' MP4 boxes would need the FFmpeg reader's native library).
        val made = listOf(photo("shot1.jpg", Color.GREEN, LocalFileManager._screenshotsPath), photo("shot2.jpg", Color.BLUE, LocalFileManager._screenshotsPath))
        val album = Robolectric.buildActivity(GalleryActivity::class.java, Intent(app, GalleryActivity::class.java).putExtra("fromSystemUI", 1)).setup().also { opened += it }.get()
        idle(2000)
        val all = album.find(LocalScreenAllFragment::class.java)
        assertEquals(made.map { it.path }.sorted(), all.fileList.filter { !it.isDateHead }.map { it.localAbsPath }.sorted())
    }

    /** On a controller's own screen the local tab's storage menu opens its SD card: the card's DCIM photos list. */
    @Test
    fun controllerSdCardListsItsDcimPhotos() = try {
        System.setProperty("controller.device", "true")
        val card = File(app.cacheDir, "card")
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("sd", card, "SD", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build())
        // (a camera's name in capitals, and one in small letters)
        val shots = listOf("PTSC_0001.JPG", "PTSC_0002.jpg").map { File(card, "DCIM/100MEDIA/$it").apply { parentFile!!.mkdirs() } }
        shots.forEach { shot -> shot.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val album = Robolectric.buildActivity(GalleryActivity::class.java).setup().also { opened += it }.get()
        idle(2000)
        album.click(GR.id.rootIndicatorLocal) // the local tab
        album.click(GR.id.rootIndicatorLocal) // its storage menu
        val menu = shown().firstNotNullOf { it.findViewById<androidx.recyclerview.widget.RecyclerView>(GR.id.rvLocalTitle) }
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(2000)
        val all = album.find(LocalSDCardAllFragment::class.java)
        assertEquals(shots.map { it.path }, all.fileList.filter { !it.isDateHead }.map { it.localAbsPath }.sorted())
    } finally { System.clearProperty("controller.device") }

    private fun <T : Fragment> FragmentActivity.find(type: Class<T>): T {
        fun search(fragments: List<Fragment>): Fragment? = fragments.firstOrNull { type.isInstance(it) && it.isAdded }
            ?: fragments.firstNotNullOfOrNull { search(it.childFragmentManager.fragments) }
        repeat(100) { search(supportFragmentManager.fragments)?.let { return type.cast(it)!! }; idle(100) }
        throw AssertionError("no " + type.simpleName)
    }

    @Test
    fun browseListsThePhotosMade() {
        val made = listOf(photo("a.jpg", Color.RED), photo("b.jpg", Color.GREEN), photo("c.jpg", Color.BLUE))
        val all = openAlbum()
        assertEquals(made.map { it.path }.sorted(), all.fileList.filter { !it.isDateHead }.map { it.localAbsPath }.sorted())
        assertEquals(3, LocalFileDao.findAll().size)
    }

    private fun View.tap() {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /** A tap on the file's tile opens its preview. */
    private fun LocalAllFragment.preview(file: File): LocalPreviewFragment {
        val pos = fileList.indexOfFirst { it.localAbsPath == file.path }
        recycleView.findViewHolderForAdapterPosition(pos)!!.itemView.tap()
        idle(2000)
        return requireActivity().find(LocalPreviewFragment::class.java)
    }

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        idle(2000)
    }

    private fun row(file: File) = LocalFileDao.findAll().firstOrNull { it.localAbsPath == file.path }

    @Test
    fun collectMarksTheShownPhoto() {
        val a = photo("a.jpg", Color.RED)
        photo("b.jpg", Color.GREEN)
        val all = openAlbum()
        all.preview(a).click(GR.id.btnStar)
        assertTrue(row(a)!!.isStar)
        (all.parentFragment as MainLocalFragment).tabLayout.getTabAt(3)!!.view.performClick()
        idle(2000)
        val collected = all.requireActivity().find(LocalCollectionFragment::class.java)
        assertEquals(listOf(a.path), collected.fileList.filter { !it.isDateHead }.map { it.localAbsPath })
    }

    @Test
    fun searchByTypeListsOnlyThatType() {
        val photos = listOf(photo("a.jpg", Color.RED), photo("b.jpg", Color.GREEN))
        video("c.mp4")
        val all = openAlbum()
        all.parentFragment!!.click(GR.id.btnSearchFile)
        val search = all.requireActivity().find(LocalSearchFragment::class.java)
        search.click(GR.id.pullViewMode)
        shown().firstNotNullOf { it.findText(app.getString(LR.string.Photo)) }.performClick()
        idle(3000)
        assertEquals(photos.map { it.path }.sorted(), search.fileList.filter { !it.isDateHead }.map { it.localAbsPath }.sorted())
    }

    private fun shown(): List<View> = WindowManagerGlobal.getInstance().let { w -> w.viewRootNames.mapNotNull { w.getRootView(it) } }

    private fun View.findText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    @Test
    fun deleteRemovesTheFileAndItsRow() {
        val a = photo("a.jpg", Color.RED)
        val b = photo("b.jpg", Color.GREEN)
        val all = openAlbum()
        all.preview(a).click(GR.id.ivDelete)
        ShadowDialog.getLatestDialog().findViewById<View>(CR.id.btn_confirm)!!.performClick()
        idle(2000)
        assertFalse(a.exists())
        assertNull(row(a))
        assertTrue(b.exists())
        assertEquals(listOf(b.path), all.fileList.filter { !it.isDateHead }.map { it.localAbsPath })
    }

    /** The delete's end publishes the tabs' counts on the main thread: no thread of the app dies of it. */
    @Test
    fun deleteEndsWithoutAnErrorOnTheAppsThreads() {
        val a = photo("a.jpg", Color.RED)
        photo("b.jpg", Color.GREEN)
        val errors = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        try {
            val all = openAlbum()
            all.preview(a).click(GR.id.ivDelete)
            ShadowDialog.getLatestDialog().findViewById<View>(CR.id.btn_confirm)!!.performClick()
            idle(2000)
        } finally { Thread.setDefaultUncaughtExceptionHandler(before) }
        assertFalse(a.exists())
        assertEquals(listOf<Throwable>(), errors.toList())
    }

    /** A photo whose camera wrote its make but no model: the preview's info names the device by its make alone. */
    @Test
    fun previewInfoNamesTheCameraOfAPhotoWithoutAModel() {
        val a = photo("a.jpg", Color.RED).also { ExifInterface(it).apply { setAttribute(ExifInterface.TAG_MAKE, "Atom"); saveAttributes() } }
        val preview = openAlbum().preview(a)
        preview.click(GR.id.btnInfo)
        val info = preview.requireView().findViewById<TextView>(GR.id.tvContent)!!.text.toString()
        assertTrue(info, info.lines().contains(app.getString(LR.string.Album_Photo_Details_Device) + "Atom"))
    }

    @Test
    fun shareStartsTheShareIntentWithTheFile() {
        val a = photo("a.jpg", Color.RED)
        val preview = openAlbum().preview(a)
        preview.click(GR.id.btnShare)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(a.length(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes().size.toLong() })
        // Back from the share sheet: the photo stays in the album, and the preview tells that it is shared.
        shadowOf(preview.requireActivity()).receiveResult(chooser, android.app.Activity.RESULT_OK, null)
        idle(2000)
        assertTrue(a.exists())
        assertEquals(app.getString(LR.string.TOAST_Completed_sharing), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editSavesTheFramedPhotoAsANewFile() {
        val a = photo("a.jpg", Color.RED)
        val all = openAlbum()
        all.preview(a).click(GR.id.ivEditor)
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(EditPhotoActivity::class.java.name, edit.component?.className)
        val editor = Robolectric.buildActivity(EditPhotoActivity::class.java, edit).setup().get()
        idle(2000)
        editor.findViewById<View>(GR.id.btnSave)!!.performClick()
        idle(3000)
        val album = a.parentFile!!.listFiles()!!.filter { it.name != "a.jpg" }
        assertEquals(1, album.size)
        assertTrue(editor.isFinishing)
        assertTrue(BitmapFactory.decodeFile(album[0].path).width > 64)
    }

    @Test
    fun aStyleTappedInTheEditorRedrawsWhileItsPreviewIsMade() {
        val a = photo("a.jpg", Color.RED)
        openAlbum().preview(a).click(GR.id.ivEditor)
        val editor = Robolectric.buildActivity(EditPhotoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle(2000)
        editor.findViewById<View>(GR.id.rbOption2)!!.performClick()
        // The screen's next frame, drawn before the new style's preview arrives.
        val photoView = editor.findViewById<ImageView>(GR.id.photoView)!!
        photoView.draw(Canvas(Bitmap.createBitmap(photoView.width, photoView.height, Bitmap.Config.ARGB_8888)))
        idle(2000)
        // Then the new style's preview shows.
        val shown = (photoView.drawable as BitmapDrawable?)?.bitmap
        assertTrue(shown != null && shown === editor.currentGenerateBitmap && !shown.isRecycled)
    }

    /** The gray histogram of a colour picture counts each pixel's luma, not one of its channels. */
    @Test
    fun grayHistogramCountsTheLumaOfAColourPicture() {
        val png = File(app.cacheDir, "green.png")
        png.outputStream().use { Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(32, com.drasano.gallery.utils.HistogramUtils.obtGrayHistogram(png.path)[149]) // 0.587 x 255
    }

    /** The album's order and day heads come from createTime as written: "yyyy-MM-dd HH:mm", edited copies "yyyy-MM-dd". */
    @Test
    fun albumListsNewestFirstUnderOneHeadPerDay() {
        fun item(time: String, name: String) = LocalFileItem(time, false).apply { localAbsPath = "/album/$name" }
        val list = ArrayList<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(list, arrayListOf(item("2024-05-01 09:00", "a.jpg"), item("2024-05-02", "b.jpg"), item("2024-05-01 23:59", "c.jpg")))
        assertEquals(listOf("2024-05-02", "b.jpg", "2024-05-01 23:59", "c.jpg", "a.jpg"), list.map { if (it.isDateHead) it.createTime else File(it.localAbsPath!!).name })
    }

    /** The clip's preview, then its watermark button. */
    private fun watermarkPage(clip: File): LocalPreviewFragment =
        openAlbum().preview(clip).also { it.click(GR.id.ivEditWatermark) }

    @Test
    fun exportWritesEachFrameOfTheClipWithTheWatermarkToANewFile() {
        phoneCodecs()
        val clip = albumClip("v.mp4", 64, 48, 12)
        val preview = watermarkPage(clip)
        val page = preview.childFragmentManager.fragments.single() as VideoWatermarkFragment
        page.click(GR.id.rootStyle2)
        page.click(GR.id.tvSave)
        idle(3000)
        // The album's new row: an edited copy, each of the clip's frames decoded, drawn with the watermark into the encoder's surface and muxed.
        val made = LocalFileDao.findAll().single { it.localAbsPath != clip.path }
        assertTrue(made.edit)
        assertEquals(12L * 64 * 48 * 3 / 2, File(made.localAbsPath!!).length())
        assertTrue(preview.childFragmentManager.fragments.isEmpty())
    }

    @Test
    fun aClipBeyondThePhonesCodecsIsRefused() {
        phoneCodecs()
        val preview = watermarkPage(albumClip("v.mp4", 3840, 2160, 2))
        assertTrue(preview.childFragmentManager.fragments.isEmpty())
        assertTrue(shown().any { it.findText(app.getString(LR.string.Toast_The_video_resolution_frame_rate_is_too_high_for_this_device)) != null })
    }

    /**
     * Applications of the other tests' sandbox (no native graphics) that ended before their deferred start
     * (MyApplication.initDeferredServices, on its own thread) inited the link: their end's release came first, so their
     * socket loop goes on and, the port being a JVM-wide setting, takes the drone's link (the drone keeps the newest) from
     * this test's application every second. Their link is released as their end would have: their own UsbLinkManager.
     */
    private fun releaseEndedAppsLinks() {
        fun foreign(deferred: Boolean) = Thread.getAllStackTraces().filter { (t, stack) -> t.contextClassLoader !== javaClass.classLoader &&
            if (deferred) stack.any { it.methodName == "initDeferredServices" } else t.name == "socket-engine" }.keys
        until("ended applications' deferred starts done", 30000, 20, 0) { foreign(true).isEmpty() }
        foreign(false).map { it.contextClassLoader }.distinct().forEach { loader ->
            val links = loader.loadClass(UsbLinkManager::class.java.name)
            links.getMethod("release").invoke(links.getMethod("getInstance").invoke(null))
        }
        // A released loop ends after its pause; one that was opening a socket would still link to this test's drone.
        until("ended applications' links closed", 10000, 20, 0) { foreign(false).isEmpty() }
    }

    /**
     * A sphere on the drone's card: its preview's download brings the tar of its tiles over the link (BallFileDownLoad),
     * which is unpacked and stitched (PanoramaLib) into the album; its page, now the sphere's, opens the panorama viewer.
     */
    @Test
    fun aSphereDownloadedFromTheDroneIsStitchedIntoTheAlbumAndOpensInThePanoramaViewer() {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        FlightSettings.setWifiFastTransfer(false) // (the store keeps a fast transmit of an earlier test)
        releaseEndedAppsLinks()
        val drone = DroneStandIn(0).apply { sdCard = DroneSdCard(1, 0); sdCard.addSphere(3) }
        System.setProperty("link.socket.port", "${drone.port()}")
        val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()
        try {
            // The home screen links to the drone (and makes the app's folders); the album opens on the drone's card.
            val home = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
            until("drone connected", 30000, 20, 50) { home.mainViewModel.isConnect() }
            val album = Robolectric.buildActivity(GalleryActivity::class.java).setup().also { opened += it }.get()
            val all = album.find(RemoteAllFragment::class.java)
            until("the sphere listed with its package", 60000, 20, 50) { all.list.any { it.isBall() && it.isGetInfo() } }
            all.recycleView.findViewHolderForAdapterPosition(all.list.indexOfFirst { it.isBall() })!!.itemView.tap()
            val preview = album.find(RemotePreviewFragment::class.java)
            val download = preview.requireView().findViewById<View>(GR.id.btnDownload)!!
            until("download offered", 30000, 20, 50) { download.isShown && download.isEnabled }
            download.performClick()
            // The page becomes the sphere's (its content_view) once the stitched picture is in the album.
            fun page() = preview.requireView().findViewById<View>(GR.id.content_view)
            until("stitched into the album", 60000, 20, 50) { LocalFileDao.findAll().isNotEmpty() }
            until("the sphere's page", 20000, 20, 50) { page()?.isShown == true }
            // The stitcher's picture of the three tiles side by side, saved as the sphere, its type in its EXIF.
            val made = LocalFileDao.findAll().single()
            // The page opens the album's picture once the stitch's end reaches it (before, it held the unpacked tiles).
            until("the page holds the picture", 20000, 20, 50) { preview.previewRemoteModel.currentFileItem.value?.localPath == made.localAbsPath }
            assertEquals(LocalSearchType.PANO_BALL.code.toInt(), made.mediaType)
            assertEquals(120 to 40, BitmapFactory.decodeFile(made.localAbsPath).let { it.width to it.height })
            assertEquals("${made.mediaType}", ExifInterface(made.localAbsPath!!).getAttribute(ExifInterface.TAG_MAKER_NOTE))
            page()!!.performClick()
            var started: Intent? = null
            until("viewer opened", 10000, 20, 50) { started = shadowOf(album).nextStartedActivity; started != null }
            assertEquals(PanoramaActivity::class.java.name, started!!.component!!.className)
            val viewer = Robolectric.buildActivity(PanoramaActivity::class.java, started).setup().also { opened += it }.get()
            // The picture loaded into the viewer's scene and its opening turn ended: the view modes show (the layout inflates off the main thread).
            until("view modes shown", 20000, 20, 50) { viewer.findViewById<View>(GR.id.panorama_expand_lay)?.visibility == View.VISIBLE }
        } finally {
            opened.forEach { runCatching { it.pause().stop().destroy() } }
            RequestManager.getInstance().stopAllRequest()
            TcpClient.getInstance().disconnect()
            drone.stop()
            System.clearProperty("link.socket.port")
        }
    }
}

/** A file of another kind in the album: a video row and its bytes. */
private fun video(name: String, bytes: ByteArray = ByteArray(512)): File {
    val values = ContentValues()
    values.put(MediaStore.Video.Media.DISPLAY_NAME, name)
    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
    values.put(MediaStore.Video.Media.RELATIVE_PATH, LocalFileManager.getAlbumRelativePath())
    val uri = RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)!!
    RuntimeEnvironment.getApplication().contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
    return fileOf(uri)
}

private fun fileOf(uri: Uri) = RuntimeEnvironment.getApplication().contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
    .use { it.moveToFirst(); File(it.getString(0)) }

/** A clip in the album, [frames] frames of 100 bytes, and the facts that the phone's media parser reports of it. */
fun albumClip(name: String, w: Int, h: Int, frames: Int): File {
    val file = video(name, ByteArray(frames * 100) { (it / 100).toByte() })
    val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h)
    format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
    format.setLong(MediaFormat.KEY_DURATION, frames * 1_000_000L / 30)
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), format, file.readBytes())
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$w")
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$h")
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "${frames * 1000 / 30}")
    return file
}

/** The phone's H.264 codecs, up to 1920x1080 at 60 fps: the decoder takes one 100-byte frame a buffer. */
fun phoneCodecs() {
    for (encoder in listOf(true, false)) {
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(encoder)
            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080).apply { setInteger(MediaFormat.KEY_FRAME_RATE, 60) })
            .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel42 }))
            .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface)).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("hw.avc." + if (encoder) "encoder" else "decoder")
            .setIsEncoder(encoder).setCapabilities(caps).build())
        val config = ShadowMediaCodec.CodecConfig(if (encoder) 1 shl 16 else 100, 1 shl 16) { input, output -> output.put(input) }
        if (encoder) ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, config) else ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, config)
    }
}
