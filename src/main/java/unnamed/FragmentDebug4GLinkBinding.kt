/*
 * Binds the debug panel's fragment_debug_4g_link layout: two CommonSwitchView toggles and 22
 * TextViews for 4G link readouts, all held as constructor properties. bind casts the root to
 * LinearLayout and looks up each child by id as it builds the constructor arguments, so a binding
 * exists only once every view has been found. inflate builds the layout and routes it through
 * bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R
import com.torrelin.atom.views.commonview.CommonSwitchView

/**
 * Views of fragment_debug_4g_link: the views the debug panel reads.
 */
class FragmentDebug4GLinkBinding private constructor(
    private val rootView: LinearLayout,
    val switch4g: CommonSwitchView,
    val switchSim: CommonSwitchView,
    val tv4gModuleStatus: TextView,
    val tv4gStartAbnormal: TextView,
    val tv4gVersion: TextView,
    val tvActivation: TextView,
    val tvAppRtc: TextView,
    val tvAppRtm: TextView,
    val tvAppTopic: TextView,
    val tvCamDebug: TextView,
    val tvCamHeartbeat: TextView,
    val tvDeviceToken: TextView,
    val tvEnv: TextView,
    val tvFlightSn: TextView,
    val tvLicenseError: TextView,
    val tvNetwork: TextView,
    val tvPhoneSignal: TextView,
    val tvRemoteHeartbeat: TextView,
    val tvRemoteSn: TextView,
    val tvRtm: TextView,
    val tvSignal: TextView,
    val tvSimStatus: TextView,
    val tvStorage: TextView,
    val tvVideoBitrate: TextView,
) : ViewBinding {

    /**
     * It returns LinearLayout rather than plain View, which Kotlin allows as a covariant override
     * of ViewBinding.getRoot.
     */
    override fun getRoot(): LinearLayout = rootView

    /**
     * Arguments are evaluated left to right, so the root cast comes first: a root that is not a
     * LinearLayout throws ClassCastException before any child is looked up. After that, the
     * children are looked up in the order listed.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentDebug4GLinkBinding = FragmentDebug4GLinkBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.switch4g),
            rootView.findRequiredView(R.id.switchSim),
            rootView.findRequiredView(R.id.tv4gModuleStatus),
            rootView.findRequiredView(R.id.tv4gStartAbnormal),
            rootView.findRequiredView(R.id.tv4gVersion),
            rootView.findRequiredView(R.id.tvActivation),
            rootView.findRequiredView(R.id.tvAppRtc),
            rootView.findRequiredView(R.id.tvAppRtm),
            rootView.findRequiredView(R.id.tvAppTopic),
            rootView.findRequiredView(R.id.tvCamDebug),
            rootView.findRequiredView(R.id.tvCamHeartbeat),
            rootView.findRequiredView(R.id.tvDeviceToken),
            rootView.findRequiredView(R.id.tvEnv),
            rootView.findRequiredView(R.id.tvFlightSn),
            rootView.findRequiredView(R.id.tvLicenseError),
            rootView.findRequiredView(R.id.tvNetwork),
            rootView.findRequiredView(R.id.tvPhoneSignal),
            rootView.findRequiredView(R.id.tvRemoteHeartbeat),
            rootView.findRequiredView(R.id.tvRemoteSn),
            rootView.findRequiredView(R.id.tvRtm),
            rootView.findRequiredView(R.id.tvSignal),
            rootView.findRequiredView(R.id.tvSimStatus),
            rootView.findRequiredView(R.id.tvStorage),
            rootView.findRequiredView(R.id.tvVideoBitrate),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentDebug4GLinkBinding {
            // The layout is inflated unattached so that view is the layout's own root, which bind
            // expects; the parent, if any, still supplies layout params.
            val view = inflater.inflate(R.layout.fragment_debug_4g_link, parent, false)
            // With a null parent and attachToParent true, the view is simply not attached and no
            // exception is thrown.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
