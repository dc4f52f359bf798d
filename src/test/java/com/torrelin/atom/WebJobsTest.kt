/*
 * Robolectric tests that open the app's web screens against a local page server, started once for
 * the whole class. Each test builds a screen either with a plain intent or with the intent the
 * app's own code starts, found through `started`. It then finds the screen's WebView by walking
 * the view tree and checks the URL that view last loaded. Some tests call the WebView's clients
 * directly, as a tapped link, a failed image or a file input would. Others call the page's
 * JavaScript bridge and check which activity it starts and which file it writes.
 */
package com.torrelin.atom

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.drasano.sc.KeySoundController
import com.lorrovia.common.utils.WebUtil
import com.lorrovia.common.web.ActivateServiceWebActivity
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.lorrovia.common.web.CustomerServiceWebActivity
import com.torrelin.atom.activitys.user.ContactActivity
import com.torrelin.atom.activitys.web.FlySchoolActivity
import com.torrelin.atom.activitys.web.HeadWebLoadActivity
import com.torrelin.atom.activitys.web.PdfShowActivity
import com.torrelin.atom.activitys.web.PrivacyWebActivity
import com.torrelin.atom.activitys.web.RidWebActivity
import com.torrelin.atom.activitys.web.ScUomWebActivity
import com.torrelin.atom.activitys.web.UnRegisterPolicyWebActivity
import com.torrelin.atom.activitys.web.WebLoadActivity
import com.torrelin.atom.utils.LoginUtil
import com.zenlenix.log.LocalFileManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pagehost.PageServer
import unnamed.FlySchoolViewModel

/** Web pages: the flight school and its manuals, the agreement pages, customer service. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startPageServer() = PageServer.start()
    }

    /**
     * This is a getter and not a stored value, so each use reads the application of the test that
     * is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, whether it passed or failed, and calls start on the
     * KeySoundController singleton with that test's application.
     */
    @After
    fun letTheTerminateReleaseWhatItReleases() {
        KeySoundController.getInstance().start(app)
    }

    /**
     * Moves the main looper's clock on by ms (100 by default) and runs each task due by then,
     * delayed posts included.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** BaseActivity inflates its layout off the main thread: runs the looper until it is set. */
    private fun <T : Activity> show(cls: Class<T>, intent: Intent? = null): T {
        // `setup()` takes the activity through create, start and resume to visible. Without an
        // intent, an explicit one for cls is used.
        val a = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()
        val content = a.findViewById<ViewGroup>(android.R.id.content)!!
        // Up to 100 rounds of a 20 ms sleep plus 100 ms of looper time, so about 2 s of wall time.
        // If the content is still empty after that, the activity is returned anyway and later view
        // lookups fail.
        repeat(100) { if (content.childCount == 0) { Thread.sleep(20); idle() } }
        return a
    }

    /**
     * Depth-first search: the view itself if it is a WebView, else the first WebView among its
     * children in order, or null if there is none.
     */
    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /**
     * The shadow records the URL of the latest loadUrl call. The `!!` fails the test when the
     * screen has no WebView.
     */
    private fun loadedUrl(a: Activity): String = shadowOf(webView(a.window.decorView)!!).lastLoadedUrl

    /**
     * The URL is the assertion message, so a failing status names the page. The body is read as
     * ISO-8859-1, where every byte maps to one char, so reading it cannot fail on bytes that are
     * not valid text.
     */
    private fun fetch(url: String): String {
        val c = URL(url).openConnection() as HttpURLConnection
        assertEquals(url, 200, c.responseCode)
        return c.inputStream.use { it.readBytes().toString(Charsets.ISO_8859_1) }
    }

    /** The activity that [start] asks for, as the caller starts it. */
    private fun started(start: (Activity) -> Unit): Intent {
        // The bare activity only serves as a caller. Robolectric records startActivity instead of
        // launching anything, and nextStartedActivity takes that intent off the queue, or null if
        // none was started.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(caller)
        return shadowOf(caller).nextStartedActivity
    }

    private fun flightSchool(): Pair<FlySchoolActivity, String> {
        // Grants every permission the manifest requests, so none is missing when the school screen
        // opens.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val school = show(FlySchoolActivity::class.java)
        return school to loadedUrl(school)
    }

    /** Hands the file to the page's bridge as the page's script does; the activity that this starts, if any. */
    private fun openManual(school: FlySchoolActivity, file: org.json.JSONObject): Intent? {
        // The bridge is the object the page registered under the name "Android". The cast fails
        // the test if it is of another type.
        val bridge = shadowOf(webView(school.window.decorView)!!).getJavascriptInterface("Android") as FlySchoolViewModel
        bridge.showFileByApp(file.toString())
        var open: Intent? = null
        // The download and the open run off the test thread, so this polls up to 100 times, each
        // round 20 ms of sleep and 100 ms of looper time. Once an intent is found, the remaining
        // rounds do nothing. It returns null if nothing was started.
        repeat(100) { if (open == null) { Thread.sleep(20); idle(); open = shadowOf(school).nextStartedActivity } }
        return open
    }

    /**
     * Counts log messages under the tag StubPageServer that mention /manuals/. The tests read each
     * one as a manual download.
     */
    private fun manualDownloads() = org.robolectric.shadows.ShadowLog.getLogsForTag("StubPageServer").count { "/manuals/" in it.msg }

    @Test
    fun flightSchoolPageHandsItsManualToTheBridgeThatDownloadsAndOpensIt() {
        val (school, url) = flightSchool()
        // The lang value is left unchecked; only the path and the drone parameter are fixed.
        assertTrue(url, url.startsWith("${WebUtil.baseUrl}/school/home?drone=ATOM2&lang="))
        // The page's manual link: its script hands this file, with an absolute URL, to the app's bridge.
        val file = org.json.JSONObject(Regex("data-file='([^']+)'").find(fetch(url))!!.groupValues[1])
        // The page may give a relative path. Resolving it against the page URL turns, for example,
        // /manuals/x.pdf into the server's origin plus that path.
        file.put("data", URL(URL(url), file.getString("data")).toString())
        val open = openManual(school, file)
        assertEquals(PdfShowActivity::class.java.name, open!!.component!!.className)
        assertEquals("ATOM2 User Manual", open!!.getStringExtra("title"))
        // The manual is expected in the pdf folder under its title plus .pdf. A leading %PDF shows
        // that the saved bytes are a PDF and not an error page.
        val saved = File(LocalFileManager.getInstance().getPdfDir(), "ATOM2 User Manual.pdf")
        assertTrue(saved.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
        // The intent the bridge started opens the PDF screen, and some view there must show the
        // title.
        val pdf = show(PdfShowActivity::class.java, open)
        assertTrue(pdf.window.decorView.findViewsWithText("ATOM2 User Manual"))
    }

    @Test
    fun aKeptManualOpensWithoutADownloadAndANameOutsideTheFolderIsRefused() {
        val (school, url) = flightSchool()
        // Puts a file in the pdf folder under the last name of the URL below, so opening it needs
        // no download.
        File(LocalFileManager.getInstance().getPdfDir(), "kept.pdf").writeText("%PDF-1.4")
        val kept = org.json.JSONObject().put("type", "pdf").put("title", "Kept").put("data", URL(URL(url), "/manuals/kept.pdf").toString())
        assertEquals(PdfShowActivity::class.java.name, openManual(school, kept)!!.component!!.className)
        // The %2F escapes decode to a/../b.pdf, a name that would leave the folder. The bridge
        // must start no activity for it.
        val outside = org.json.JSONObject(kept.toString()).put("data", URL(URL(url), "/manuals/a%2F..%2Fb.pdf").toString())
        assertEquals(null, openManual(school, outside))
        // Neither call may log a manual request: the kept file is read from the folder, and the
        // outside name is refused before any download.
        assertEquals(0, manualDownloads())
    }

    /**
     * True if this view or one under it shows the text, as matched by View.findViewsWithText.
     */
    private fun View.findViewsWithText(text: String): Boolean =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun agreementPagesLoadTheirPagesFromTheWebHost() {
        // Each screen is paired with the path its URL must start with after the base URL. Two
        // screens are opened through the intents the app builds, and the unregister screen through
        // a plain intent.
        val pages = listOf(
            show(HeadWebLoadActivity::class.java, started { LoginUtil.openDongleTerms(it) }) to "/module4GService?",
            show(ActivateServiceWebActivity::class.java, started { it.startActivity(WebUtil.createActivateServiceIntent(it)) }) to "/activateAgreement?lang=",
            show(UnRegisterPolicyWebActivity::class.java) to "/deregisterInfo?lang=",
        )
        for ((page, path) in pages) {
            val url = loadedUrl(page)
            assertTrue(url, url.startsWith(WebUtil.baseUrl + path))
            // Besides the prefix, the server must answer each loaded URL with 200.
            fetch(url)
        }
        // These three screens load the URL given in the WEB_URL extra, which must come back
        // unchanged.
        for (cls in listOf(WebLoadActivity::class.java, RidWebActivity::class.java, ScUomWebActivity::class.java)) {
            val url = "${WebUtil.baseUrl}/customer"
            assertEquals(url, loadedUrl(show(cls, Intent(app, cls).putExtra("WEB_URL", url).putExtra("WEB_TITLE", "t"))))
        }
    }

    @Test
    fun aLinkOffThePagesSiteOpensInTheBrowserAndOneOnItStaysInThePage() {
        val page = show(HeadWebLoadActivity::class.java, started { LoginUtil.openDongleTerms(it) })
        val web = webView(page.window.decorView)!!
        fun tap(url: String) = tapLink(web, url)
        val own = loadedUrl(page)
        // The client must claim the off-site link, leave the page's URL as it is and start an
        // activity carrying the link as its data.
        assertTrue(tap("https://elsewhere.example/page"))
        assertEquals(own, loadedUrl(page))
        assertEquals("https://elsewhere.example/page", shadowOf(page).nextStartedActivity.dataString)
        // An on-site link is claimed as well, but this time the WebView itself loads it.
        assertTrue(tap("${WebUtil.baseUrl}/customer"))
        assertEquals("${WebUtil.baseUrl}/customer", loadedUrl(page))
    }

    @Test
    fun privacyPageShowsTheAgreementAndAgreeingOpensTheHomeScreen() {
        unnamed.PreferenceStore.getInstance().put("key_first_agree_privacy", null) // not yet agreed
        val privacy = show(PrivacyWebActivity::class.java, started { LoginUtil.openPrivacyPolicy(it, false) })
        // Gives the privacy screen 500 ms of looper time before its agree button is clicked.
        idle(500)
        privacy.findViewById<View>(R.id.agreeButton)!!.performClick()
        assertEquals(com.torrelin.atom.activitys.MainActivity::class.java.name, shadowOf(privacy).nextStartedActivity.component!!.className)
        // Agreeing must both start the home screen and finish the privacy screen.
        assertTrue(privacy.isFinishing)
    }

    /**
     * Stands for a GET a user makes by tapping a link in the main frame; only the URL varies. It
     * returns what shouldOverrideUrlLoading returns.
     */
    private fun tapLink(web: WebView, url: String) = web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun customerServicePageCarriesTheUserIdAndSendsLinksOffItsSiteToTheBrowser() {
        val page = show(CustomerServiceWebActivity::class.java, started { it.startActivity(WebUtil.createCustomerServiceIntent(it, 42L)) })
        val url = loadedUrl(page)
        // The user id passed to the intent builder (42) must appear in the query as uid=42.
        assertTrue(url, url.startsWith("${WebUtil.baseUrl}/customer?") && "uid=42" in url)
        fetch(url)
        assertTrue(tapLink(webView(page.window.decorView)!!, "https://elsewhere.example/page"))
        assertEquals(url, loadedUrl(page))
        assertEquals("https://elsewhere.example/page", shadowOf(page).nextStartedActivity.dataString)
    }

    @Test
    fun customerServicePageStaysWhenOnlyAnImageOnItFailsToLoad() {
        val page = show(CustomerServiceWebActivity::class.java, started { it.startActivity(WebUtil.createCustomerServiceIntent(it, 42L)) })
        val web = webView(page.window.decorView)!!
        val image = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("${WebUtil.baseUrl}/customer/logo.png")
            // A request that is not for the main frame, such as an image inside the page.
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val hostLookup = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        web.webViewClient.onReceivedError(web, image, hostLookup)
        // After the image's host lookup fails, the screen must still hold the same WebView.
        assertEquals(web, webView(page.window.decorView))
    }

    /**
     * File input parameters with one accept type, in single-file open mode, with no title or file
     * name hint.
     */
    private fun accepting(type: String) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(type)
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    @Test
    fun aFileInputWithoutAnAcceptTypeIsAnsweredSoThePageCanOpenItAgain() {
        val page = show(CustomerServiceWebActivity::class.java, started { it.startActivity(WebUtil.createCustomerServiceIntent(it, 42L)) })
        val web = webView(page.window.decorView)!!
        val answers = ArrayList<Array<Uri>?>()
        // True means the client took the callback. The callback must then be answered exactly
        // once, with null, which the test name ties to the page being able to open the input
        // again.
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, { answers += it }, accepting("")))
        assertEquals(listOf<Array<Uri>?>(null), answers)
    }

    @Test
    fun anImageInputWhosePermissionsAreDeclinedIsAnsweredSoThePageCanOpenItAgain() {
        val page = show(CustomerServiceWebActivity::class.java, started { it.startActivity(WebUtil.createCustomerServiceIntent(it, 42L)) })
        val web = webView(page.window.decorView)!!
        val answers = ArrayList<Array<Uri>?>()
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, { answers += it }, accepting("image/*")))
        idle()
        // `single()` fails unless exactly one CommonTwoButtonDialog is shown. Its cancel button
        // declines the permissions.
        page.supportFragmentManager.fragments.filterIsInstance<CommonTwoButtonDialog>().single()
            .requireView().findViewById<View>(R.id.btn_cancel)!!.performClick()
        assertEquals(listOf<Array<Uri>?>(null), answers)
    }

    @Test
    fun contactPhoneOpensTheDialerAndMailCopiesTheAddress() {
        // key_type 1 shows the phone numbers; 2, further down, shows the mail addresses.
        val phone = show(ContactActivity::class.java, Intent(app, ContactActivity::class.java).putExtra("key_type", 1))
        val number = phone.findViewById<TextView>(R.id.tvInternationalPhone)!!.text.toString()
        phone.findViewById<View>(R.id.llInternational)!!.performClick()
        idle(500)
        // Clicking the international row shows a PhoneDialogFragment; clicking its number then
        // starts the dial intent.
        val dialog = phone.supportFragmentManager.fragments.first { it is com.torrelin.atom.fragments.user.PhoneDialogFragment }
        dialog.requireView().findViewById<View>(R.id.tv_phone_number)!!.performClick()
        idle(500)
        val dial = shadowOf(phone).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dialled number must equal the text shown on the contact screen.
        assertEquals("tel:$number", dial.dataString)

        val mail = show(ContactActivity::class.java, Intent(app, ContactActivity::class.java).putExtra("key_type", 2))
        mail.findViewById<View>(R.id.tvUS)!!.performClick()
        // Clicking the US address must put it, as the first item, in the clipboard's primary clip.
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("support@vendor.example", clip.getItemAt(0).text.toString())
    }
}
