/*
 * Sets up the app's process: onCreate runs initCore inline and hands initDeferredServices to
 * BackgroundTask, and does both only in the process whose name equals the package name. It then
 * initializes Firebase in every process. initCore sets feature flags, logging, the database and
 * activity tracking. The deferred step wires request headers, crash reporting, location privacy,
 * locale and font, listeners, the decode benchmark and the USB link. onTerminate releases most of
 * these. getResources pins the font scale to 1.0, and onConfigurationChanged keeps the saved
 * locale tag and locale in step with the system.
 */
package com.torrelin.atom

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import androidx.multidex.MultiDexApplication
import com.aliyun.emas.apm.Apm
import com.aliyun.emas.apm.ApmOptions
import com.aliyun.emas.apm.crash.ApmCrashAnalysisComponent
import com.amap.api.location.AMapLocationClient
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogManager
import com.zenlenix.log.LogUtil
import com.google.firebase.FirebaseApp
import com.torrelin.atom.utils.ServiceManager
import com.drasano.gallery.utils.BallSynthesisHelper
import com.drasano.gallery.utils.sdcard.SDCardReceive
import com.drasano.sc.FrameworkCommController
import com.drasano.sc.KeySoundController
import com.drasano.sc.SystemCommController
import com.drasano.uom2.UomHandler2
import java.util.TimeZone
import org.litepal.LitePal
import unnamed.A4gDataManager
import unnamed.ActivityProvider
import unnamed.AppUtil
import unnamed.BackgroundTask
import unnamed.ChannelInfo
import unnamed.DecodeBenchmark
import unnamed.FeatureFlags
import unnamed.FileUploadHelper
import unnamed.FileUtil
import unnamed.FirmLogRecorder
import unnamed.FlightSettings
import unnamed.FlyInfoManager
import unnamed.FontHelper
import unnamed.LocaleHelper2
import unnamed.LocationService2
import unnamed.PreferenceStore
import unnamed.ResourceManager
import unnamed.SessionManager
import unnamed.UomStarter
import unnamed.UsbLinkManager

class MyApplication : MultiDexApplication() {

    companion object {
        private const val TAG = "MyApplication"
    }

    // 设置应用初始化入口
    override fun onCreate() {
        super.onCreate()
        // Secondary processes fail this check and skip initCore and initDeferredServices, but they
        // still reach the Firebase setup below.
        if (AppUtil.getCurrentProcessName(this) == AppUtil.getPackageName(this)) {
            initCore()
            // The deferred services are not run inline, so code that runs right after onCreate may
            // meet them before initDeferredServices has finished.
            BackgroundTask.runInBackground {
                initDeferredServices()
            }
        }
        FirebaseApp.initializeApp(this)
        FirebaseApp.getInstance().setAutomaticResourceManagementEnabled(false)
    }

    private fun initCore() {
        FeatureFlags.setGeoFenceEnabled(false)
        FeatureFlags.setAirspaceCheck(false)
        FeatureFlags.setMockLocation(false)
        // Dev builds get 50_000.0 and all other builds get 300_000.0.
        FeatureFlags.setRadiusMeters(if (FeatureFlags.isDevBuild()) 50_000.0 else 300_000.0)
        // Called after the four setters above, so init runs with those values already in place.
        FeatureFlags.init(this)
        LogUtil.init()
        LitePal.initialize(this)
        ServiceManager.init(this)
        // ActivityProvider tracks activities from here on. onTerminate unregisters it and clears
        // it, and a language-tag change also clears it.
        registerActivityLifecycleCallbacks(ActivityProvider)
    }

    private fun initDeferredServices() {
        // The header combines the default time-zone ID, the version from LocaleHelper2, a fixed
        // name string, the channel ID, the device model and the OS release.
        AppUtil.setRequestHeader(
            timeZone = TimeZone.getDefault().id,  // 时区 ID
            appVersion = LocaleHelper2.getVersion(),  // 应用版本
            appName = "3.4.2",  // 版本名称
            channel = ChannelInfo.getInstance().channelId,  // 渠道
            phoneModel = Build.MODEL,  // 设备型号
            systemVersion = Build.VERSION.RELEASE,  // 系统版本
        )
        if (FeatureFlags.isLogEnabled()) {
            LogManager.start(applicationContext)
        }
        // Crash reporting starts when UOM is enabled or the build is a dev build, and preStart
        // with the built options must come before start.
        if (FeatureFlags.isUomEnabled() || FeatureFlags.isDevBuild()) {
            // 初始化Emas
            val options =
                ApmOptions.Builder()
                    .setApplication(this)
                    .setAppKey("YOUR_APP_KEY")
                    .setAppSecret("YOUR_APP_SECRET")
                    .addComponent(ApmCrashAnalysisComponent::class.java)
                    .build()
            Apm.preStart(options)
            Apm.start()
        }

        // 高德地图判断用户是否同意隐私政策
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)

        // 初始化地区信息
        FeatureFlags.setLocale(resources.configuration.locales[0])
        // The saved tag can be null. onConfigurationChanged then skips persisting a new tag until
        // one has been saved.
        FeatureFlags.setLocaleTag(PreferenceStore.instance.getString("key_system_language", null))

        // The PingFang asset is loaded only when no typeface is set yet. This guarantees the
        // force-unwrap on getTypeface two lines down finds a value.
        if (FeatureFlags.getTypefaceOrNull() == null) {
            FeatureFlags.setTypeface(
                Typeface.createFromAsset(
                    assets,
                    "font/PingFangRegular.ttf"
                )
            )
        }
        FeatureFlags.applyTypeface(FeatureFlags.getTypefaceOrNull())
        FontHelper.overrideFont(applicationContext, "SERIF", FeatureFlags.getTypeface()!!)
        FirmLogRecorder.registerListener()
        FlyInfoManager.register()
        A4gDataManager.instance.addGlobalListener()
        if (FeatureFlags.isDevBuild()) {
            SDCardReceive.getInstance().register()
        }

        LogUtil.infoWithTag(TAG, "onCreate")
        // 删除剪辑目录文件
        FileUtil.deleteDirectory(LocalFileManager.instance.ballDir)
        ResourceManager.instance.applyLocale(applicationContext)
        // Measures decode performance once and caches the score. Dev builds store a fixed 100
        // instead of measuring.
        runScoreCheck()

        UsbLinkManager.getInstance().init(this)
        if (FeatureFlags.isUomEnabled()) {
            UomHandler2.getInstance().init()
            UomStarter.start()
        }
        if (FeatureFlags.isDevBuild()) {
            // The ready callback is registered before the comm controllers start, so the FPV-open
            // notice goes out once the USB link reports ready.
            UsbLinkManager.getInstance().setOnReady {
                SystemCommController.getInstance().notifySystemOpenFpv()
            }
            SystemCommController.getInstance().start()
            FrameworkCommController.getInstance().start()
            KeySoundController.getInstance().start(this)
        }
    }

    override fun onLowMemory() {
        LogUtil.infoWithTag(TAG, "onLowMemory")
        super.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        LogUtil.infoWithTag(TAG, "onTerminate")
        // This mirrors the init condition, so deInit runs only if UomHandler2 was initialized.
        if (FeatureFlags.isUomEnabled()) {
            UomHandler2.getInstance().deInit() // 自己做销毁资源
        }
        SessionManager.instance.stop()
        UsbLinkManager.getInstance().release()
        unregisterActivityLifecycleCallbacks(ActivityProvider)
        ActivityProvider.clear()
        ResourceManager.instance.clear()
        SystemCommController.getInstance().release()
        FrameworkCommController.getInstance().release()
        KeySoundController.getInstance().release(this)
        FileUploadHelper.instance.cancelUpload()
        BallSynthesisHelper.getInstance().release()
        FirmLogRecorder.destroy()
        FlyInfoManager.release()
        A4gDataManager.instance.removeGlobalListener()
        LocationService2.getInstance().release()
        // This mirrors the register call, which also happens only on dev builds.
        if (FeatureFlags.isDevBuild()) {
            SDCardReceive.getInstance().release()
        }
    }


    private fun runScoreCheck() {
        val score = FlightSettings.getBenchmarkScore()
        // -1 means no score is stored yet. Any stored value, even 0 from a failed run, skips the
        // benchmark on later launches.
        if (score == -1) {
            if (FeatureFlags.isDevBuild()) {
                FlightSettings.setBenchmarkScore(100)
            } else {
                DecodeBenchmark(false)
                    .startBenchmark(this, object : DecodeBenchmark.PerformanceListener {
                        override fun onStart() {

                        }

                        override fun onProgress(progress: Int) {

                        }

                        override fun onResult(timeTaken: Long, score: Int) {
                            LogUtil.error("跑分结果 耗时:$timeTaken, 跑分分数：$score")
                            // The measured score is saved, so the next launch takes the else
                            // branch and only logs it.
                            FlightSettings.setBenchmarkScore(score)
                        }

                        override fun onException(e: java.lang.Exception) {
                            LogUtil.error("跑分报错:$e")
                            // A failure stores 0 rather than leaving -1, so the benchmark is not
                            // retried on the next launch.
                            FlightSettings.setBenchmarkScore(0)
                        }
                    })
            }
        } else {
            LogUtil.error("跑分: $score")
        }
    }


    override fun getResources(): Resources {
        val res = super.getResources()
        // Any scale other than 1.0, for example a user setting of 1.3, is rewritten to 1.0 in
        // place. Text then ignores the system font-size setting.
        if (res != null && res.configuration.fontScale != 1.0f) {
            res.updateConfiguration(
                res.configuration.apply { fontScale = 1.0f },
                res.displayMetrics
            )
        }
        return res!!
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // Like onCreate, this runs only in the main process, and any exception in this block
            // is logged instead of thrown.
            if (AppUtil.getCurrentProcessName(this) == AppUtil.getPackageName(this)) {
                val tagLanguage = newConfig.locale.language
                val tagLocalTag = newConfig.locale.toLanguageTag()
                // Runs only when a saved tag exists and differs. It persists the new tag, then
                // clears the activity list; the recorder, fly info and A4g listener stay registered.
                if (FeatureFlags.getLocaleTag() != null && FeatureFlags.getLocaleTag() != tagLocalTag) {
                    LogUtil.infoWithTag(
                        TAG,
                        "后台切换语言 curLocalTag:${FeatureFlags.getLocaleTag()}  tagLocale:$tagLocalTag"
                    )
                    PreferenceStore.instance.putString("key_system_language", tagLocalTag)
                    FeatureFlags.setLocaleTag(tagLocalTag)
                    ActivityProvider.clear()
                }
                // Only the language part is compared. A change from en-US to en-GB leaves this
                // block alone, and only the tag check above sees it when a tag is saved.
                if (FeatureFlags.getLocale() == null || !FeatureFlags.getLocale()?.language.equals(
                        tagLanguage
                    )
                ) {
                    LogUtil.infoWithTag(
                        TAG,
                        "语言已切换 curLocal:${FeatureFlags.getLocale()?.language}  tagLanguage:$tagLanguage"
                    )
                    FeatureFlags.setLocale(newConfig.locale)
                    // Resources are re-localized after the new locale is stored, the same call
                    // initDeferredServices makes at startup.
                    ResourceManager.instance.applyLocale(this)
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtil.infoWithTag(TAG, "切换语言出错:$e")
        }
    }

}
