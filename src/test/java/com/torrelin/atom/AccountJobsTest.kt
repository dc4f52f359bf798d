/*
 * Drives the app's account flows end to end under Robolectric. Each test starts real activities,
 * types and clicks by view id name through steps, and waits with until while BackendServer answers
 * on its own threads. Before every test the backend is started and made the request base URL, and
 * the user is logged out, so no test inherits a session. Codes sent by mail or SMS are read back
 * from the backend's log lines. Results are checked on both sides: the app's state (LoginUtil,
 * toasts, started intents) and the backend's user records. Controller tests set the
 * controller.device system property, some also mount an SD card folder, and clear the property in
 * finally.
 */
package com.torrelin.atom

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.user.LoginActivity
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.atom.activitys.user.SelectCountryActivity
import com.torrelin.atom.activitys.user.UserCenterActivity
import com.torrelin.atom.activitys.user.UserCountryActivity
import com.torrelin.atom.activitys.user.UserWebViewActivity
import com.torrelin.atom.activitys.web.UnRegisterPolicyWebActivity
import com.torrelin.atom.bean.WebType
import com.torrelin.atom.bean.CountryBean
import com.zenlenix.log.LocalFileManager
import java.io.File
import com.torrelin.atom.activitys.user.UserSettingActivity
import com.torrelin.atom.dialog.ClearProgressDialog
import com.torrelin.atom.dialog.MigrateDataProgressDialog
import android.os.Environment
import android.os.storage.StorageManager
import com.drasano.gallery.utils.sdcard.SDCardReceive
import com.drasano.sc.utils.SdCardManager
import androidx.lifecycle.ViewModelProvider
import unnamed.UserStorageViewModel
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StorageVolumeBuilder
import com.torrelin.atom.activitys.user.UserUnRegisterActivity
import com.torrelin.atom.utils.LoginUtil
import android.text.InputFilter
import android.widget.EditText
import com.torrelin.atom.model.repository.UserRepository
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.view.UCropView
import android.graphics.BitmapFactory
import org.robolectric.fakes.RoboMenuItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.BackendServer
import unnamed.AuthCipher
import unnamed.LoginUiType
import unnamed.NicknameFilter
import unnamed.PasswordInputFilter
import unnamed.PreferenceStore
import unnamed.ReasonInputFilter
import unnamed.RequestConfig
import unnamed.ResponseCode
import unnamed.ServiceFactory
import unnamed.UserCenterApi
import java.time.Duration

/** Account and the backend: each job through its screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Read on each use rather than stored, so it follows the application Robolectric sets up for
     * the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set in backend before each test. server.addUser seeds accounts, and server.user reads back
     * what the app's requests changed.
     */
    private lateinit var server: BackendServer
    private var n = 0

    @Before
    fun backend() {
        // Started before any screen opens, so the base URL set next points at it.
        server = BackendServer.start()
        RequestConfig.setBaseUrl(server.baseUrl())
        // Clears any session a previous test left, so loggedIn and the login tests begin logged
        // out.
        LoginUtil.logout()
        // the login screen opens on the page of the last login
        PreferenceStore.getInstance().putInt("key_login_page", LoginUiType.SHOW_LOGIN_FRAGMENT.ordinal)
    }

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        // Runs after each test, whether it passed or failed, calling start on the
        // KeySoundController singleton with the application.
        KeySoundController.getInstance().start(app)
    }

    /**
     * Advances the main looper's clock by ms of virtual time and runs what falls due; it does not
     * wait for background threads.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the clock until the condition holds (the stand-in answers on its own threads). */
    private fun until(what: String, cond: () -> Boolean) {
        // The deadline is in real time: 10 s of wall clock, however far idle has moved the
        // looper's virtual clock.
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // Each round moves the main looper 100 ms and then sleeps 20 ms of real time, so the
            // backend's threads can deliver replies for the next round to run.
            idle(); Thread.sleep(20)
        }
    }

    /** A shown view by id name, in the topmost window that has it (dialogs included). */
    private fun find(name: String): View? {
        // Id names resolve in the app's own package.
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val wmg = WindowManagerGlobal.getInstance()
        // The root views are reversed so the most recently added window, such as a dialog over its
        // activity, is searched first. Views that are not shown are skipped, so a hidden view with
        // the same id in a window below does not win.
        return wmg.viewRootNames.mapNotNull { wmg.getRootView(it) }.reversed()
            .firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }
    }

    /**
     * Waits up to 10 s for the view, then looks it up again. A view that disappears between the
     * two lookups fails on the null assertion.
     */
    private fun view(name: String): View { until("view $name") { find(name) != null }; return find(name)!! }
    /**
     * Assumes the view is a TextView (EditText included); any other view fails the cast.
     */
    private fun type(name: String, text: String) = (view(name) as TextView).setText(text)
    /**
     * After a click the looper runs 300 ms, so work the click posted has run before the next step.
     */
    private fun click(name: String) { view(name).performClick(); idle(300) }
    /**
     * Text of the latest toast Robolectric recorded, or null if there has been none since the last
     * ShadowToast.reset.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    /** A user's steps in order: `id=text` types there, `id` clicks. */
    private fun steps(vararg s: String) = s.forEach { val p = it.split("=", limit = 2); if (p.size > 1) type(p[0], p[1]) else click(p[0]) }

    /** The code last sent to the account, as its mail or SMS shows it (the stand-in's log). */
    private fun codeFor(account: String): String {
        // Matches six digits after the account as the log line writes it. Escaping keeps
        // characters such as '.' in the address literal.
        val re = Regex("verification code for ${Regex.escape(account)}: (\\d{6})")
        until("a code for $account") { ShadowLog.getLogsForTag(BackendServer.TAG).any { re.containsMatchIn(it.msg) } }
        // Older codes for the same account stay in the log, so the last match is the newest. For
        // example, two send taps leave two lines, and only the second code is returned.
        return ShadowLog.getLogsForTag(BackendServer.TAG).mapNotNull { re.find(it.msg) }.last().groupValues[1]
    }

    /**
     * setup takes the activity through create, start and resume to visible. The 500 ms idle then
     * lets the screen's first posted work run before the test continues.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle(500) }

    /** The intent with which the app last started the activity. */
    private fun started(cls: Class<*>): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == cls.name }

    /** The login screen once it has chosen its first page (on the server's country reply; a later reply would choose it again). */
    private fun loginScreen() = start(LoginActivity::class.java,
        Intent(app, LoginActivity::class.java).putExtra("FROM", 1).putExtra("is_first", true)).also { login ->
        until("the first page chosen") { ViewModelProvider(login)[unnamed.OneKeyLoginViewModel::class.java].getMergedLoginStateData().value != null }
    }

    /**
     * nanoTime makes each address new, so an added account never clashes with one from an earlier
     * test.
     */
    private fun mail() = "pilot${System.nanoTime()}@example.com"

    /** Logs in by mail and password on the login screen. */
    private fun logIn(account: String, password: String): Activity {
        val login = loginScreen()
        // Types the account and password, then taps login. Callers wait for the outcome
        // themselves, because the reply comes later.
        steps("edit_account=$account", "edit_password=$password", "btn_login")
        return login
    }

    /**
     * Seeds an account with password secret12, logs in with it and waits until the login screen
     * finishes. Returns the address for later checks against the backend.
     */
    private fun loggedIn(): String = mail().also { server.addUser(it, "secret12"); val l = logIn(it, "secret12"); until("the login") { l.isFinishing } }

    @Test
    fun logInWithMailAndPasswordAfterAWrongOne() {
        val account = mail()
        server.addUser(account, "secret12")
        val login = logIn(account, "wrong123")
        // A wrong password must bring the error toast and leave the user logged out. The same
        // screen then accepts the right password without being reopened.
        until("the error") { toast() != null }
        assertEquals(app.getString(com.torrelin.resource.R.string.Toast_Wrong_account_or_password), toast())
        assertFalse(LoginUtil.isLoggedIn())
        // Only the password is retyped; the account typed earlier is still in its field.
        steps("edit_password=secret12", "btn_login")
        until("the login") { login.isFinishing }
        assertEquals(account, LoginUtil.getAccount())
    }

    @Test
    fun logInAfterALookAtTheRegistrationPage() {
        val account = mail()
        server.addUser(account, "secret12")
        val login = loginScreen()
        // Tapping tv_right twice goes to the registration page and back. The fields typed
        // afterwards must belong to the login page.
        steps("tv_right", "tv_right", "edit_account=$account", "edit_password=secret12", "btn_login")
        until("the login") { login.isFinishing }
    }

    @Test
    fun withoutOneTapTheOtherLoginIsBySmsCode() {
        loginScreen()
        // Ten digits: a fixed seven-digit prefix and a random three-digit tail, so repeated runs
        // use different numbers.
        val phone = "2025550${(100..999).random()}"
        steps("tv_other_login", "edt_account=$phone")
        // the code goes out once the country (its area code) is known
        until("the country") { (view("tv_country_code") as TextView).text.isNotEmpty() }
        // btn_confirm is tapped once the code is requested, before the code is read from the log.
        steps("tv_get_auth_code", "btn_confirm")
        // codeFor blocks until the backend has logged the code, so it has returned before the code
        // is typed.
        steps("edt_auth_code=${codeFor(phone)}", "iv_check", "btn_login")
        until("the login") { LoginUtil.isLoggedIn() }
        assertEquals(phone, LoginUtil.getPhoneNumber())
        // a first login by code goes on to set a password
        steps("edt_input_password=phone123", "btn_next")
        // The check is on the backend's record, which changes only once the password request has
        // been handled.
        until("the first password") { server.user(phone).password == "phone123" }
    }

    @Test
    fun registerByMailWithTheCodeSentThenLoggedIn() {
        val account = mail()
        val login = loginScreen()
        // tv_right switches the login screen to registration before the new address is typed.
        steps("tv_right", "edit_account=$account", "tv_get_auth_code")
        steps("edit_auth_code=${codeFor(account)}", "iv_check", "btn_next_step", "edt_register_set_password=flyer123", "btn_register")
        // Either signal counts: the screen finishing, or LoginUtil reporting a session.
        until("the login") { login.isFinishing || LoginUtil.isLoggedIn() }
        // Both the backend's stored password and the app's stored mail must come from this
        // registration.
        assertEquals("flyer123", server.user(account).password)
        assertEquals(account, LoginUtil.getMail())
    }

    @Test
    fun resetAForgottenPasswordWithTheMailedCode() {
        val account = mail()
        server.addUser(account, "old12345")
        loginScreen()
        // forget_password_login opens the reset choice. btn_mail_reset_pwd takes the mail path
        // before the account is typed and the code is sent.
        steps("forget_password_login", "btn_mail_reset_pwd", "edit_account=$account", "btn_send_code")
        steps("edit_auth_code=${codeFor(account)}", "btn_next", "edit_new_password=new12345", "edit_new_password_again=new12345", "btn_reset")
        until("the reset") { server.user(account).password == "new12345" }
    }

    @Test
    fun changeThePasswordAfterCheckingTheCurrentOne() {
        val account = loggedIn()
        start(UserCenterActivity::class.java)
        // The current password secret12 from loggedIn must be confirmed before the new one is
        // typed twice.
        steps("btnUserInfo", "tvPassword", "btn_confirm", "edt_input_password=secret12", "btn_next",
            "edit_new_password=higher99", "edit_new_password_again=higher99", "btn_confirm_reset")
        until("the new password") { server.user(account).password == "higher99" }
    }

    @Test
    fun userCentreShowsTheAccountAndLogsOut() {
        val account = loggedIn()
        start(UserCenterActivity::class.java)
        assertEquals(View.VISIBLE, view("layoutUserInfo").visibility)
        // The nickname is checked only after the backend has logged a 200 answer to
        // getSummaryInfo.
        until("the summary") { ShadowLog.getLogsForTag(BackendServer.TAG).any { "getSummaryInfo -> 200" in it.msg } }
        assertEquals(server.user(account).nickName, (view("tvNickname") as TextView).text.toString())
        click("tv_potensic_office_website")
        // started drains Robolectric's queue of started activities, so each check reads the intent
        // that its own click launched.
        assertEquals(WebType.OFFICIAL.type, started(UserWebViewActivity::class.java).getIntExtra("WEB_TYPE", -1))
        click("tv_setting")
        // The settings screen is built from the exact intent the user centre sent, so it opens
        // with the same extras.
        start(UserSettingActivity::class.java, started(UserSettingActivity::class.java))
        // rbMore switches to the tab that holds logout, and btn_confirm accepts the confirmation.
        steps("rbMore", "tv_logout", "btn_confirm")
        until("the logout") { !LoginUtil.isLoggedIn() }
    }

    @Test
    fun profileTakesANewNicknameAndACountryFromTheList() {
        val account = loggedIn()
        val center = start(UserCenterActivity::class.java)
        steps("btnUserInfo", "tvUserInfoInputNickName=Sky Pilot", "layoutCountry")
        // The country row starts SelectCountryActivity for a result, and its intent is replayed
        // into a real activity.
        val pick = shadowOf(center).nextStartedActivityForResult
        val select = start(SelectCountryActivity::class.java, pick.intent)
        until("the country list") { (view("rvCountryList") as RecyclerView).childCount > 0 }
        (view("rvCountryList") as RecyclerView).getChildAt(0).performClick()
        idle(300)
        val picked = shadowOf(select).resultIntent.getParcelableExtra<CountryBean>("key_select_current_country")!!
        // The select screen's result code and intent are handed back to the user centre, as the
        // system does when that screen closes.
        shadowOf(center).receiveResult(pick.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        idle(300)
        click("btnSave")
        until("the saved profile") { server.user(account).nickName == "Sky Pilot" }
        // The saved profile must carry both the typed nickname and the picked country's code.
        assertEquals(picked.countryCode, server.user(account).countryCode)
    }

    private fun albumPhoto() = File(app.cacheDir, "album.jpg").apply {
        // A 640×480 JPEG, wider than it is tall, so only a crop can make it square.
        outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun aPhotoFromTheAlbumCroppedToASquareBecomesTheAvatar() {
        val account = loggedIn()
        val center = start(UserCenterActivity::class.java)
        val photo = albumPhoto()
        steps("btnUserInfo", "layoutAvatar")
        val pick = shadowOf(center).nextStartedActivityForResult
        // The avatar row asks for content with ACTION_GET_CONTENT. The result returns the file's
        // URI as if it had been picked from the album.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle(300)
        // uCrop's crop screen crops the photo as the intent asks: a square of at most 200 px
        val crop = shadowOf(center).nextStartedActivityForResult.intent
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI))
        LocalFileManager.instance.ensureDirectories() // the home screen makes the app's folders at start
        val cropScreen = start(UCropActivity::class.java, crop)
        // The test taps the crop item only after the image is loaded into the crop view, so it
        // waits for the view's drawable.
        until("the photo in the crop view") { cropScreen.findViewById<UCropView>(com.yalantis.ucrop.R.id.ucrop)?.cropImageView?.drawable != null }
        // Taps the crop item of the menu, as a user would from the toolbar.
        cropScreen.onOptionsItemSelected(RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop))
        until("the crop") { cropScreen.isFinishing }
        val cropped = BitmapFactory.decodeFile(UCrop.getOutput(shadowOf(cropScreen).resultIntent)!!.path)
        assertEquals(cropped.width, cropped.height)
        // The 640×480 source must come back square, between 1 and 200 px on a side.
        assertTrue(cropped.width in 1..200)
        // The crop screen's result goes back to the user centre, and btnSave then uploads it.
        shadowOf(center).receiveResult(crop, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)
        idle(300)
        click("btnSave")
        // Any non-empty avatar value on the backend counts as the upload.
        until("the new avatar") { server.user(account).avatar.isNotEmpty() }
    }

    @Test
    fun aCancelledCropKeepsTheAvatarAndTheNewNicknameIsSaved() {
        val account = loggedIn()
        val center = start(UserCenterActivity::class.java)
        val photo = albumPhoto()
        steps("btnUserInfo", "layoutAvatar")
        shadowOf(center).receiveResult(shadowOf(center).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle(300)
        // The second request is the crop. Cancelling it with no data must leave the avatar
        // unchanged.
        shadowOf(center).receiveResult(shadowOf(center).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle(300)
        steps("tvUserInfoInputNickName=Sky Pilot", "btnSave")
        until("the saved nickname") { server.user(account).nickName == "Sky Pilot" }
        // The avatar stays empty while the nickname still saves.
        assertEquals("", server.user(account).avatar)
    }

    @Test
    fun theCountryListMarksTheGivenCountryAndReturnsThePickedOne() {
        val countries = start(UserCountryActivity::class.java, Intent(app, UserCountryActivity::class.java)
            .putExtra("key_country_info", CountryBean(countryCode = "AR")))
        // AR is the given country the list should mark.
        val list = view("countryListView") as RecyclerView
        until("the list") { list.childCount > 1 }
        // The second row (index 1) is clicked, and the screen must finish at once with it as the
        // result.
        list.getChildAt(1).performClick()
        idle()
        assertTrue(countries.isFinishing)
        val picked = shadowOf(countries).resultIntent.getParcelableExtra<CountryBean>("key_select_current_country")!!
        // The returned bean must be marked selected and carry a country code.
        assertTrue(picked.isSelected)
        assertTrue(picked.countryCode.isNotEmpty())
    }

    @Test
    fun clearTheGalleryCacheAndTheLogsFromTheSettings() {
        // 2048 bytes in the gallery cache show as 2.0 KB (2048 / 1024). The 512-byte log below is
        // for the second clearance.
        val cached = File(LocalFileManager.instance.cacheGalleryDir, "thumb.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val log = File(LocalFileManager.instance.logsRootDir, "old.log").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(512)) }
        start(UserSettingActivity::class.java)
        assertEquals("2.0" + app.getString(com.torrelin.resource.R.string.unit_kb), (view("tvGalleryMemory") as TextView).text.toString())
        // tv_clear_cache opens the clear options, tvClearGalleryCache picks the gallery cache, and
        // btn_confirm accepts.
        steps("tv_clear_cache", "tvClearGalleryCache", "btn_confirm")
        until("the clearance") { !cached.exists() && toast() == app.getString(com.torrelin.resource.R.string.Toast_Clearance_succeeded) }
        // After clearance the size shows as 0 in bytes.
        assertEquals("0" + app.getString(com.torrelin.resource.R.string.unit_b), (view("tvGalleryMemory") as TextView).text.toString())
        steps("tvClearLocalCache", "btn_confirm")
        until("the logs cleared") { !log.exists() }
    }

    @Test
    fun theStorageTabShownAgainAfterTheMoreTabClearsTheCache() {
        val cached = File(LocalFileManager.instance.cacheGalleryDir, "thumb.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        start(UserSettingActivity::class.java)
        // The More tab is shown and then Storage again before clearing, to check that the storage
        // tab still works when shown a second time.
        steps("rbMore", "rbStorage", "tv_clear_cache", "tvClearGalleryCache", "btn_confirm")
        until("the clearance") { !cached.exists() }
    }

    @Test
    fun onAControllerTheStorageTabClearsTheLogsUnderItsProgressDialog() = try {
        val log = File(LocalFileManager.instance.logsRootDir, "old.log").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(512)) }
        System.setProperty("controller.device", "true") // a controller's own screen: its storage tab is ScreenStorageFragment
        val settings = start(UserSettingActivity::class.java)
        steps("tv_clear_local_cache", "btn_confirm")
        // The progress dialog must be up right after the confirm, before the logs are gone.
        assertTrue(settings.supportFragmentManager.fragments.any { it is ClearProgressDialog })
        until("the logs cleared") { !log.exists() }
        android.os.SystemProperties.set("sys.log.clear", "0") // the controller's system has cleared its own log
        // The wait expects the dialog to close only after the system property has been set.
        until("the progress closed") { settings.supportFragmentManager.fragments.none { it is ClearProgressDialog } }
        assertEquals(app.getString(com.torrelin.resource.R.string.Toast_Clearance_succeeded), toast())
    } finally { System.clearProperty("controller.device") }

    @Test
    fun onAControllerTheDataMigratesToTheMountedSdCard() = try {
        val card = mountedCard()
        // Every byte is 7, so the copy on the card can be compared byte for byte.
        val log = File(LocalFileManager.instance.logsRootDir, "old.log").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(512) { 7 }) }
        // the migration places a file by its path under this app's files folder, which LocalFileManager took from the JVM's first app
        ShadowEnvironment.setExternalStoragePublicDirectory(log.toPath().parent.parent.parent.parent.parent)
        System.setProperty("controller.device", "true")
        val settings = start(UserSettingActivity::class.java)
        steps("tv_migrate_data", "btn_confirm")
        assertTrue(settings.supportFragmentManager.fragments.any { it is MigrateDataProgressDialog })
        until("the transfer") { toast() == app.getString(com.torrelin.resource.R.string.PTD1_Toast_Data_transfer_successful) }
        // walk searches the whole card tree, and single fails if the log is missing or has been
        // copied twice.
        assertArrayEquals(ByteArray(512) { 7 }, card.walk().single { it.name == "old.log" }.readBytes())
        assertFalse(log.exists()) // the controller's copy is deleted once the card has it
        // The dialog must be closed by the time the success toast shows.
        assertTrue(settings.supportFragmentManager.fragments.none { it is MigrateDataProgressDialog })
    } finally { System.clearProperty("controller.device") }

    @Test
    fun aCardPulledOutDuringTheMigrationKeepsTheControllersData() = try {
        val card = mountedCard()
        // 512 KiB, so the copy gives more than one progress update and the card can be pulled out
        // partway.
        val log = File(LocalFileManager.instance.logsRootDir, "long.log").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(512 * 1024) { 7 }) }
        ShadowEnvironment.setExternalStoragePublicDirectory(log.toPath().parent.parent.parent.parent.parent)
        SDCardReceive.getInstance().register() // as dev builds do (MyApplication)
        System.setProperty("controller.device", "true")
        val settings = start(UserSettingActivity::class.java)
        // the card is pulled out once the first part of the log has been copied
        ViewModelProvider(settings)[UserStorageViewModel::class.java].migrateProgressLiveData.observe(settings) {
            // On each progress update with a non-zero sdCardType, a removal broadcast is sent for
            // the card's folder, so the card goes away during the copy.
            if (SdCardManager.sdCardType != 0) app.sendBroadcast(Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(card)))
        }
        steps("tv_migrate_data", "btn_confirm")
        until("the failed transfer") { toast() == app.getString(com.torrelin.resource.R.string.PTD1_Toast_SD_card_is_abnormal_unable_to_transfer_data) }
        // After the failed transfer the controller's log must still exist.
        assertTrue(log.exists())
    } finally { System.clearProperty("controller.device"); SdCardManager.sdCardType = -1 }

    @Test
    fun onAControllerTheSdCardFormats() = try {
        // A 64-byte file under DCIM on the card, which formatting must remove.
        val shot = File(mountedCard(), "DCIM/old.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        SDCardReceive.getInstance().register() // as dev builds do (MyApplication)
        System.setProperty("controller.device", "true")
        start(UserSettingActivity::class.java)
        steps("tv_format", "btn_confirm")
        until("the format") { toast() == app.getString(com.torrelin.resource.R.string.PTD1_Toast_Formatting_is_successful) }
        assertFalse(shot.exists())
    } finally { System.clearProperty("controller.device") }

    @Test
    fun aTurnOfTheControllerDuringTheMigrationKeepsItsProgressDialog() = try {
        val card = mountedCard()
        val log = File(LocalFileManager.instance.logsRootDir, "turn.log").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(512) { 7 }) }
        ShadowEnvironment.setExternalStoragePublicDirectory(log.toPath().parent.parent.parent.parent.parent)
        System.setProperty("controller.device", "true")
        // The controller is kept, unlike with start, so the activity can be recreated during the
        // migration.
        val settings = Robolectric.buildActivity(UserSettingActivity::class.java).setup().also { idle(500) }
        steps("tv_migrate_data", "btn_confirm")
        // Recreation, as on a turn of the device: the new activity must show the progress dialog
        // again.
        settings.recreate()
        assertTrue(settings.get().supportFragmentManager.fragments.any { it is MigrateDataProgressDialog })
        // The migration must still complete after recreation: the log is on the card and gone
        // locally.
        until("the transfer") { card.walk().any { it.name == "turn.log" } && !log.exists() }
    } finally { System.clearProperty("controller.device") }

    /** A removable SD card mounted on a folder of the run, 256 MB free. */
    private fun mountedCard() = File(app.cacheDir, "sdcard").also {
        // Registers the folder with StorageManager as a removable, mounted volume.
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("sd", it, "SD", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build())
        // 65,536 available blocks of Robolectric's default 4096-byte block make the 256 MB.
        ShadowStatFs.registerStats(it, 1 shl 16, 1 shl 16, 1 shl 16)
    }

    @Test
    fun deleteTheAccountWithTheMailedCode() {
        val account = loggedIn()
        // The controller is kept so the screen can be recreated at the end.
        val deletion = Robolectric.buildActivity(UserUnRegisterActivity::class.java).setup().also { idle(500) }
        // the notice's policy title links to the deletion policy page
        val notice = view("tv_logout_title") as TextView
        (notice.text as Spanned).getSpans(0, notice.length(), ClickableSpan::class.java).single().onClick(notice)
        // The span's click must open UnRegisterPolicyWebActivity.
        assertEquals(UnRegisterPolicyWebActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A reason is chosen, then btn_logout moves on to the step where the code is requested.
        steps("logout_reason_one", "btn_logout", "tv_get_auth_code")
        steps("edit_auth_code=${codeFor(account)}", "btn_logout")
        // server.user returns null once the account is gone from the backend.
        until("the deletion") { server.user(account) == null }
        // find is used instead of view, because the message may not be there yet. Its text must
        // name the deleted account.
        until("the message") { (find("message_text") as? TextView)?.text?.contains(account) == true }
        // a turn of the phone recreates the screen with its steps
        deletion.recreate()
    }

    @Test
    fun wrongPasswordsShowTheAttemptsLeftFromTheFifth() {
        val account = mail()
        server.addUser(account, "secret12")
        logIn(account, "wrong123")
        // The first attempt comes from logIn. Each round waits for an answer, clears the toasts so
        // the next one is new, and taps login again, so four rounds make five attempts in all.
        repeat(4) { until("answer ${it + 1}") { toast() != null }; ShadowToast.reset(); click("btn_login") }
        until("the fifth answer") { toast() != null }
        // The fifth answer must be the message that carries a count, formatted here with 5.
        assertEquals(app.getString(com.torrelin.resource.R.string.Toast_Wrong_account_or_password_verification_times, "5"), toast())
    }

    @Test
    fun theStoredTokenGoesInTheAuthHeaderUntilLogout() {
        loggedIn()
        // The token is stored encrypted under key_user_token_only, and decrypting it with
        // AuthCipher's key gives the plain token.
        val token = AuthCipher.decrypt(PreferenceStore.getInstance().getString("key_user_token_only", ""), AuthCipher.getKey())
        // The plain token must have seven colon-separated fields.
        assertEquals(7, token.split(":").size)
        assertFalse(LoginUtil.isChinaSite())
        // With a session the summary request answers 200. After logout it answers 401, so the
        // request no longer carries a valid token.
        assertEquals(200, runBlocking { UserRepository.getSummaryInfo() }.code)
        LoginUtil.logout()
        assertEquals(401, runBlocking { UserRepository.getSummaryInfo() }.code)
    }

    @Test
    fun aBackendOutOfReachAnswersNetworkException() {
        // The service is created while the base URL points at an address the test expects to be
        // unreachable.
        RequestConfig.setBaseUrl("http://127.0.0.1:9/")
        val offline = ServiceFactory.create(UserCenterApi::class.java)
        // The base URL is restored at once, while the service already created is expected to keep
        // the unreachable one.
        RequestConfig.setBaseUrl(server.baseUrl())
        // The failure must come back as a response with NETWORK_EXCEPTION's code, not as a thrown
        // exception.
        assertEquals(ResponseCode.NETWORK_EXCEPTION.code.toInt(), runBlocking { offline.getSummaryInfo() }.code)
    }

    @Test
    fun authCipherRoundTripsWithAFreshIvAndRejectsOtherText() {
        val a = AuthCipher.encrypt("{\"userToken\":\"t\"}", AuthCipher.getKey())
        assertEquals("{\"userToken\":\"t\"}", AuthCipher.decrypt(a, AuthCipher.getKey()))
        // Encrypting the same text twice must give different output, because each call uses a
        // fresh IV.
        assertTrue(a != AuthCipher.encrypt("{\"userToken\":\"t\"}", AuthCipher.getKey()))
        // Text that is not cipher text must decrypt to an empty string rather than throw.
        assertEquals("", AuthCipher.decrypt("not cipher text", AuthCipher.getKey()))
    }

    @Test
    fun inputFiltersDropWhatTheFieldMayNotHold() {
        // setText runs the field's filters, so the field holds only what passes them.
        fun filtered(filter: InputFilter, text: String) = EditText(app).apply { filters = arrayOf(filter); setText(text) }.text.toString()
        // The password filter drops the space and the accented letter.
        assertEquals("abc1!", filtered(PasswordInputFilter(), "ab c\u00e91!"))
        // The nickname filter drops '*' but keeps the letters, the digit and '_'.
        assertEquals("SkyPilot_1", filtered(NicknameFilter(), "Sky*Pilot_1"))
        // The reason filter drops the surrogate pair at the end.
        assertEquals("too far", filtered(ReasonInputFilter(), "too far\ud83d\ude00"))
    }
}
