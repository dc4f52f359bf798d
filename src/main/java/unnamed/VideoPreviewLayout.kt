package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * The page of a video in the drone-media preview, as RemotePreviewFragment's player listener marks
 * it when the played file turns out to be damaged.
 */
class VideoPreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isFileCorruption = false
        private set

    /** Hides the page's content: a damaged file shows no picture. */
    fun onFileCorruption() {
        isFileCorruption = true
        for (i in 0 until childCount) getChildAt(i).visibility = View.INVISIBLE
    }

    companion object {
        /** The first video page that [pager] holds, or null while it shows none. */
        @JvmStatic
        fun getVideoPreviewLayout(pager: ViewPager2): VideoPreviewLayout? = find(pager)

        private fun find(view: View): VideoPreviewLayout? {
            if (view is VideoPreviewLayout) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            }
            return null
        }
    }
}
