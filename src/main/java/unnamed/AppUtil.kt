/*
 * Reads this app's version name, label and package name, checks whether another package is
 * installed, and finds the current process name, all through the system PackageManager and
 * ActivityManager. Each lookup catches its failure and returns an empty, null or false result
 * instead of throwing. Separately, it holds one shared CommonRequestHeader, which stays null until
 * setRequestHeader builds it.
 */
package unnamed

import kotlin.Pair
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import com.lorrovia.common.model.CommonRequestHeader
import com.zenlenix.log.LogUtil

object AppUtil {

    /**
     * Any Throwable, such as a missing package, yields Pair("", ""). A null versionName also
     * becomes "".
     */
    fun readAppInfo(context: Context): Pair<String, String> {
        // The pair is ordered (versionName, appName), so first is the version and second is the
        // label read from the application info.
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                context.packageName, 0
            )
            val versionName = packageInfo.versionName ?: ""
            val appName = packageManager.getApplicationLabel(context.applicationInfo).toString()
            LogUtil.debug("Version Name: " + versionName)
            LogUtil.debug("APP Name: " + appName)
            Pair(versionName, appName)
        } catch (e: Throwable) {
            e.printStackTrace()
            Pair("", "")
        }
    }

    /**
     * Only setRequestHeader can assign this, and each call replaces the whole header.
     */
    var requestHeader: CommonRequestHeader? = null
        private set

    fun getPackageName(context: Context): String? {
        // Unlike readAppInfo this catches only Exception, so an Error still propagates. On success
        // the result is the name of the package looked up by context.packageName.
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.packageName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getCurrentProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list ends the search at once with null.
        for (processInfo in manager.runningAppProcesses ?: return null) {
            // An entry with a matching pid but a null processName is skipped and the loop goes on;
            // if nothing matches, the result is null.
            if (processInfo.pid == Process.myPid()) {
                processInfo.processName?.let { return it }
            }
        }
        return null
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // API 33 and above use the PackageInfoFlags overload. Older versions use the int-flag
            // one. An absent package throws NameNotFoundException, which the catch turns into
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0)
                ) != null
            } else {
                context.packageManager.getPackageInfo(packageName, 0) != null
            }
        } catch (e: Exception) {
            false
        }
    }

    fun isWeChatInstalled(context: Context): Boolean {
        return isPackageInstalled(context, "com.tencent.mm")
    }

    /**
     * The language type comes from LocaleHelper2. appName is the build's version name, used when the
     * package reports no version.
     */
    fun setRequestHeader(
        timeZone: String,
        appVersion: String,
        appName: String,
        channel: Int,
        phoneModel: String,
        systemVersion: String
    ) {
        // getLanguageType() is read when the header is built, so a later locale change shows only
        // after the next call. With appVersion "" and appName "X", the stored version is "X". A
        // non-empty appVersion is kept as is.
        requestHeader = CommonRequestHeader(
            timeZone,
            LocaleHelper2.getLanguageType(),
            appVersion.ifEmpty { appName },
            channel,
            phoneModel,
            systemVersion
        )
    }
}
