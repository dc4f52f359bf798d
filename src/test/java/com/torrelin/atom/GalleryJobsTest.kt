package com.torrelin.atom

import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drasano.gallery.R as GR
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.gallery.local.fragments.LocalAllFragment
import com.drasano.sc.KeySoundController
import com.zenlenix.log.LocalFileManager
import device.media.MediaStoreStandIn
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.LocalFileDao

/** The gallery (issue 11): the phone album's jobs over the photos that the run makes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun mediaStore() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    }

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        KeySoundController.getInstance().start(app)
    }

    /** A small photo saved as the app saves one: a media store row in the album, then its bytes. */
    private fun photo(name: String, color: Int): File {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, LocalFileManager.getAlbumRelativePath())
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        app.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return File(LocalFileManager.getInstance().albumDir, name)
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
        val album = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        idle(2000)
        album.click(GR.id.rootIndicatorLocal)
        return album.find(LocalAllFragment::class.java)
    }

    /** The shown fragment of that type (pages come as the pager lays them out). */
    /** The shown fragment of that type (pages come as the pager lays them out). */
    private fun search2(fragments: List<Fragment>): com.drasano.gallery.local.fragments.MainLocalFragment? = fragments.firstOrNull { it is com.drasano.gallery.local.fragments.MainLocalFragment } as? com.drasano.gallery.local.fragments.MainLocalFragment
            ?: fragments.firstNotNullOfOrNull { search2(it.childFragmentManager.fragments) }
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
}
