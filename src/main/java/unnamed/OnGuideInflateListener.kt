package unnamed

import android.view.View
import com.lorrovia.common.views.guide.core.GuideController

/** Called with a guide page's view once it is inflated, before it is placed. */
fun interface OnGuideInflateListener {
    fun onInflated(view: View, controller: GuideController)
}
