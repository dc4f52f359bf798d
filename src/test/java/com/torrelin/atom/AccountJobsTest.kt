package com.torrelin.atom

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.user.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import unnamed.RequestConfig
import java.time.Duration

/** Account and the backend (issue 12): each job through its screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer

    @Before
    fun backend() {
        server = BackendServer.start()
        RequestConfig.setBaseUrl(server.baseUrl())
    }

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        KeySoundController.getInstance().start(app)
    }

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the clock until the condition holds (the stand-in answers on its own threads). */
    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle(); Thread.sleep(20)
        }
    }

    private fun Activity.view(name: String): View {
        val id = resources.getIdentifier(name, "id", packageName)
        return window.decorView.findViewById<View>(id) ?: throw AssertionError("no view $name")
    }

    private fun Activity.type(name: String, text: String) = (view(name) as TextView).setText(text)
    private fun Activity.click(name: String) { view(name).performClick(); idle() }

    @Test
    fun logInWithMailAndPassword() {
        server.addUser("pilot1@example.com", "secret12")
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
            .putExtra("FROM", 1).putExtra("is_first", true)).setup().get()
        idle(500)
        login.type("edit_account", "pilot1@example.com")
        login.type("edit_password", "wrong123")
        login.click("btn_login")
        until("the error") { ShadowToast.getTextOfLatestToast() != null }
        println("toast: " + ShadowToast.getTextOfLatestToast())
        login.type("edit_password", "secret12")
        login.click("btn_login")
        until("the login") { login.isFinishing }
    }
}
