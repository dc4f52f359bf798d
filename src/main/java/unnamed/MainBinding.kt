/*
 * Binds the activity_main layout by hand to typed view fields. bind looks up every id once under
 * the root and hands the views to the private constructor, and inflate creates the layout first,
 * then calls bind. The nested upgrade banner is its own binding, bound from its container view, so
 * its two ids are searched only inside that container. The fields are vals, so they keep the views
 * found at bind time.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of activity_main that MainActivity and its home guide use.
 */
class MainBinding private constructor(
    private val rootView: FrameLayout,
    val btnEnterFlightPage: TextView,
    val flEnterPage: View,
    val flySchool: View,
    val ivConnectState: View,
    val ivDroneFound: View,
    val ivHomeBg: ImageView,
    val ivQuickPassFrame: View,
    val ivService: View,
    val layoutUpgradeApp: UpgradeApp,
    val llQuickPass: View,
    val mine: View,
    val tvAlbum: View,
    val tvEquipmentState: TextView,
    val tvQuickPass: View,
    val tvQuickPassState: TextView,
    val tvSchool: View,
    val tvUnReadCount: TextView,
    val tvUserCenter: View,
    val vsService: ViewStub,
) : ViewBinding {

    /**
     * The root is typed FrameLayout here, not View, because bind casts it to FrameLayout before
     * building the binding.
     */
    override fun getRoot(): FrameLayout = rootView

    /** The app-upgrade banner held in layoutUpgradeApp. */
    class UpgradeApp private constructor(
        private val rootView: FrameLayout,
        val btnUpgradeApp: TextView,
        val ivCloseUpgrade: View,
    ) : ViewBinding {
        /**
         * Returns the banner's container, the same view that MainBinding holds under
         * layoutUpgradeApp.
         */
        override fun getRoot(): FrameLayout = rootView

        /**
         * Lookups start at the container, so an id that sits elsewhere in activity_main is not
         * found for the banner.
         */
        companion object {
            /**
             * Called only from MainBinding.bind, with the view found under R.id.layoutUpgradeApp.
             */
            fun bind(rootView: FrameLayout) = UpgradeApp(
                rootView,
                rootView.findRequiredView(R.id.btn_upgrade_app),
                rootView.findRequiredView(R.id.ivCloseUpgrade),
            )
        }
    }

    /**
     * bind also casts the root to FrameLayout, so a layout whose root is another type fails with
     * ClassCastException before any id is looked up.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): MainBinding = MainBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.btn_enter_flight_page),
            rootView.findRequiredView(R.id.flEnterPage),
            rootView.findRequiredView(R.id.flySchool),
            rootView.findRequiredView(R.id.ivConnectState),
            rootView.findRequiredView(R.id.ivDroneFound),
            rootView.findRequiredView(R.id.ivHomeBg),
            rootView.findRequiredView(R.id.ivQuickPassFrame),
            rootView.findRequiredView(R.id.ivService),
            UpgradeApp.bind(rootView.findRequiredView(R.id.layoutUpgradeApp)),
            rootView.findRequiredView(R.id.llQuickPass),
            rootView.findRequiredView(R.id.mine),
            rootView.findRequiredView(R.id.tv_album),
            rootView.findRequiredView(R.id.tvEquipmentState),
            rootView.findRequiredView(R.id.tvQuickPass),
            rootView.findRequiredView(R.id.tvQuickPassState),
            rootView.findRequiredView(R.id.tv_school),
            rootView.findRequiredView(R.id.tvUnReadCount),
            rootView.findRequiredView(R.id.tv_user_center),
            rootView.findRequiredView(R.id.vsService),
        )

        /**
         * Returns a binding whose views are new each call; nothing is cached between calls.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MainBinding {
            // Passing the parent with attachToRoot false lets the inflater build the root's layout
            // params from the parent without attaching it yet.
            val view = inflater.inflate(R.layout.activity_main, parent, false)
            // With attachToParent true but a null parent, the view is still inflated and bound,
            // only left unattached.
            if (attachToParent) parent?.addView(view)
            // The bind step runs after any attach, so a missing id throws even though the view was
            // already added to the parent.
            return bind(view)
        }
    }
}
