/*
 * Picks the first screen at launch after storing the first locale as the system language and
 * preparing the log directories. Controller devices go to the main screen when activated, and
 * otherwise to login and then activation. Other devices see the boot video while the privacy flag
 * is true, and the main screen otherwise.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseNoViewActivity
import com.zenlenix.log.LocalFileManager
import com.torrelin.atom.activitys.user.LoginActivity
import com.drasano.sc.FrameworkCommController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.FeatureFlags
import unnamed.PreferenceStore

class SplashActivity : BaseNoViewActivity() {

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    private fun startRcActive(result: ActivityResult) {
        startActivity(Intent(this@SplashActivity, RcActiveActivity::class.java))
        finish()
    }


    private fun navigateNext() {
        if (FeatureFlags.isControllerDevice()) {
            PreferenceStore.getInstance().put("key_first_agree_privacy", false)
            if (FrameworkCommController.getInstance().isRcActive()) {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            } else {
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                // The splash stays open here and finishes only when login returns, in
                // startRcActive.
                resultLauncher.launch(intent)
            }
        } else {
            // The default is true, so a device with no stored value gets the boot video.
            val isAgreePrivacy = PreferenceStore.getInstance().getBoolean("key_first_agree_privacy", true)
            if (isAgreePrivacy) {
                startActivity(Intent(this@SplashActivity, BootVideoActivity::class.java))
            } else {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val language = resources.configuration.locales[0].toLanguageTag()
        PreferenceStore.getInstance().put("key_system_language", language)
        FeatureFlags.setLanguage(language)
        LocalFileManager.instanceLazy.ensureDirectories()
        // Registered in onCreate, before the activity starts, as the result API requires; the
        // callback ignores the result's contents.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            startRcActive(result)
        }
        lifecycleScope.launch {
            // Runs on the lifecycle scope, so the navigation is dropped if the activity is
            // destroyed within the 100 ms wait.
            delay(100)
            navigateNext()
        }
    }

}
