package unnamed

import android.os.Build
import android.view.WindowManager

/** Window parameters that only some Android versions have. */
object WindowParamsCompat {
    /** How the window lays out around a display cutout (API 28+; ignored below). */
    @JvmStatic fun setLayoutInDisplayCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) params.layoutInDisplayCutoutMode = mode
    }
}
