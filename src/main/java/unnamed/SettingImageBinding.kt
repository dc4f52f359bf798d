/*
 * Caches the root RelativeLayout of fragment_setting_image together with the child views the image
 * settings screen works with, so the screen reads fields instead of searching the view tree again.
 * inflate turns the layout into views and hands the result to bind. bind can also be called alone
 * on a tree that other code inflated. The constructor is private, so bind is the only way to get
 * an instance, and it fills every field.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.views.CommonTitleView
import com.torrelin.atom.R
import com.torrelin.atom.views.FpvFreqScanView
import com.torrelin.atom.views.commonview.CommonSwitchView

/** Views of layout fragment_setting_image that its screen looks up. */
class SettingImageBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val resetSwitch: CommonTitleView,
    @JvmField val csvEfficientFormat: CommonSwitchView,
    @JvmField val fourGSwitch: CommonSwitchView,
    @JvmField val fpvFreqScanView: FpvFreqScanView,
    @JvmField val fpvFreqRow: LinearLayout,
    @JvmField val fpvFreqDivider: View,
    @JvmField val dividerFreq24And52: View,
    @JvmField val dividerFreq52Or58: View,
    @JvmField val layoutFpvFreqNa: LinearLayout,
    @JvmField val layoutFpvFreqSelect: LinearLayout,
    @JvmField val layoutItem2400Ghz: LinearLayout,
    @JvmField val layoutItem5200Ghz: LinearLayout,
    @JvmField val layoutItem5800Ghz: LinearLayout,
    @JvmField val indicator2400: View,
    @JvmField val indicator5200: View,
    @JvmField val indicator5800: View,
    @JvmField val text2400: TextView,
    @JvmField val text5200: TextView,
    @JvmField val text5800: TextView,
    @JvmField val rlLivingItem: RelativeLayout,
) : ViewBinding {
    /**
     * Returns the same view that bind received, typed as RelativeLayout rather than View so
     * callers need no cast.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Kotlin evaluates the arguments in order, so the root cast runs first: a root of any
         * other class throws ClassCastException before a child is looked up. The ids are then
         * resolved in the order listed, and each lookup takes its view type from the constructor
         * parameter it fills.
         */
        @JvmStatic
        fun bind(rootView: View): SettingImageBinding = SettingImageBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.resetSwitch),
            rootView.findRequiredView(R.id.csvEfficientFormat),
            rootView.findRequiredView(R.id.fourGSwitch),
            rootView.findRequiredView(R.id.fpvFreqScanView),
            rootView.findRequiredView(R.id.fpvFreqRow),
            rootView.findRequiredView(R.id.fpvFreqDivider),
            rootView.findRequiredView(R.id.dividerFreq24And52),
            rootView.findRequiredView(R.id.dividerFreq52Or58),
            rootView.findRequiredView(R.id.layoutFpvFreqNa),
            rootView.findRequiredView(R.id.layoutFpvFreqSelect),
            rootView.findRequiredView(R.id.layoutItem2400Ghz),
            rootView.findRequiredView(R.id.layoutItem5200Ghz),
            rootView.findRequiredView(R.id.layoutItem5800Ghz),
            rootView.findRequiredView(R.id.indicator2400),
            rootView.findRequiredView(R.id.indicator5200),
            rootView.findRequiredView(R.id.indicator5800),
            rootView.findRequiredView(R.id.text2400),
            rootView.findRequiredView(R.id.text5200),
            rootView.findRequiredView(R.id.text5800),
            rootView.findRequiredView(R.id.rlLivingItem),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingImageBinding {
            // attachToRoot is false even when attaching. The parent then only supplies layout
            // params, and the call returns the layout's own root, which bind casts, instead of the
            // parent.
            val view = inflater.inflate(R.layout.fragment_setting_image, parent, false)
            // With a null parent an attach request is skipped silently and the view is returned
            // unattached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
