/*
 * Binds layout fragment_ar_return_setting: a CommonTitleView and three CommonSwitchView rows under
 * a RelativeLayout root. Only bind makes instances, and inflate reaches it after building the
 * tree, so every field is set once and never changes.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.views.CommonTitleView
import com.torrelin.atom.R
import com.torrelin.atom.views.commonview.CommonSwitchView

/** Views of layout fragment_ar_return_setting that its screen looks up. */
class FragmentSettingArReturnBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val titleBar: CommonTitleView,
    @JvmField val switchArHome: CommonSwitchView,
    @JvmField val switchArPath: CommonSwitchView,
    @JvmField val switchArShadow: CommonSwitchView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * A root of any type other than RelativeLayout throws ClassCastException before the
         * lookups run.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentSettingArReturnBinding = FragmentSettingArReturnBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.titleBar),
            rootView.findRequiredView(R.id.switchArHome),
            rootView.findRequiredView(R.id.switchArPath),
            rootView.findRequiredView(R.id.switchArShadow),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingArReturnBinding {
            val view = inflater.inflate(R.layout.fragment_ar_return_setting, parent, false)
            // The view is added only when a parent exists; a null parent silently skips it.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
