/*
 * Holds the views of fragment_rid_occident: a normal and an edit layout, edit fields and arrows
 * for the drone model and the operator, registration and self IDs, and the labels and buttons
 * around them. bind finds each child by id and hands them to the private constructor; inflate
 * builds the layout and calls bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout fragment_rid_occident that its screen looks up. */
class RidOccidentBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val rootLayout: RelativeLayout,
    @JvmField val layoutNormal: LinearLayout,
    @JvmField val layoutEdit: LinearLayout,
    @JvmField val btnCancelEdit: TextView,
    @JvmField val btnStartWrite: TextView,
    @JvmField val etDroneModel: EditText,
    @JvmField val etOperatorId: EditText,
    @JvmField val etRegistrationId: EditText,
    @JvmField val etSelfId: EditText,
    @JvmField val ivDroneModelArrow: ImageView,
    @JvmField val ivOperatorArrow: ImageView,
    @JvmField val ivRegistrationArrow: ImageView,
    @JvmField val ivSelfArrow: ImageView,
    @JvmField val tvEquipmentType: TextView,
    @JvmField val tvOpenWeb: TextView,
    @JvmField val tvOperatorIdLabel: TextView,
    @JvmField val tvRegionName: TextView,
    @JvmField val tvRegistrationIdLabel: TextView,
    @JvmField val tvRidWriteIn: TextView,
) : ViewBinding {
    /**
     * The root is the view handed to bind, separate from rootLayout, which is looked up by id like
     * the other children. JvmField on the child views lets Java read them as public fields rather
     * than through getters.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * The root is cast to RelativeLayout first, and the lookups then run in argument order. So
         * a root of another class fails before any lookup, and the first missing id is the one
         * reported.
         */
        @JvmStatic
        fun bind(rootView: View): RidOccidentBinding = RidOccidentBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.rootLayout),
            rootView.findRequiredView(R.id.layoutNormal),
            rootView.findRequiredView(R.id.layoutEdit),
            rootView.findRequiredView(R.id.btnCancelEdit),
            rootView.findRequiredView(R.id.btnStartWrite),
            rootView.findRequiredView(R.id.etDroneModel),
            rootView.findRequiredView(R.id.etOperatorId),
            rootView.findRequiredView(R.id.etRegistrationId),
            rootView.findRequiredView(R.id.etSelfId),
            rootView.findRequiredView(R.id.ivDroneModelArrow),
            rootView.findRequiredView(R.id.ivOperatorArrow),
            rootView.findRequiredView(R.id.ivRegistrationArrow),
            rootView.findRequiredView(R.id.ivSelfArrow),
            rootView.findRequiredView(R.id.tvEquipmentType),
            rootView.findRequiredView(R.id.tvOpenWeb),
            rootView.findRequiredView(R.id.tvOperatorIdLabel),
            rootView.findRequiredView(R.id.tvRegionName),
            rootView.findRequiredView(R.id.tvRegistrationIdLabel),
            rootView.findRequiredView(R.id.tvRidWriteIn),
        )

        /**
         * There are no default arguments, so Java and Kotlin callers alike pass all three values.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RidOccidentBinding {
            val view = inflater.inflate(R.layout.fragment_rid_occident, parent, false)
            // A null parent leaves the view unattached, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
