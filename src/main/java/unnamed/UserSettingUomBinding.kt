/*
 * Gives typed access to the UOM settings page views under a LinearLayout root. inflate builds the
 * tree and calls bind, which casts the root and looks up each view in argument order before the
 * private constructor stores them.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_user_setting_uom: the UOM settings page.
 */
class UserSettingUomBinding private constructor(
    private val rootView: LinearLayout,
    val ivArrow: ImageView,
    val llHeader: LinearLayout,
    val llList: LinearLayout,
    val tvDynamicData: TextView,
    val tvDynamicTips: TextView,
    val tvUomStatus: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): UserSettingUomBinding = UserSettingUomBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.ivArrow),
            rootView.findRequiredView(R.id.llHeader),
            rootView.findRequiredView(R.id.llList),
            rootView.findRequiredView(R.id.tvDynamicData),
            rootView.findRequiredView(R.id.tvDynamicTips),
            rootView.findRequiredView(R.id.tvUomStatus),
        )

        /**
         * JvmOverloads gives Java callers versions taking only inflater, or inflater and parent,
         * using the defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): UserSettingUomBinding {
            // Never attaches during inflate, so the returned view is the layout root; a null
            // parent simply leaves it unattached.
            val view = inflater.inflate(R.layout.fragment_user_setting_uom, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
