package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The phone's free storage (the volume that holds the album), in MB, and its free RAM. Storage
 * at or below LOW_SPACE_MB counts as full.
 */
object DeviceMemory {
    const val LOW_SPACE_MB = 200L

    @JvmStatic fun getFreeSpaceMb(): Long =
        StatFs(Environment.getExternalStorageDirectory().path).availableBytes / (1L shl 20)

    @JvmStatic fun getTotalFreeMem(): Int = getFreeSpaceMb().toInt()

    @JvmStatic fun getAvailableMemoryMb(): Long = getFreeSpaceMb()

    @JvmStatic fun getAvailableSpace(): Long = getFreeSpaceMb()

    /** Free RAM in MB. */
    @JvmStatic fun getAvailableMemory(context: Context): Long {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.availMem / (1L shl 20)
    }

    /** Tells the owner, on the main thread, whether the storage is full. */
    @JvmStatic fun observe(owner: LifecycleOwner, onResult: (Boolean) -> Unit) {
        owner.lifecycleScope.launch {
            val full = withContext(Dispatchers.IO) { getFreeSpaceMb() <= LOW_SPACE_MB }
            onResult(full)
        }
    }

    /** Tells whether the screen is a tablet's (smallest width 600 dp or more). */
    @JvmStatic fun checkIsPad(activity: Activity, onResult: (Boolean) -> Unit) =
        onResult(activity.resources.configuration.smallestScreenWidthDp >= 600)
}
