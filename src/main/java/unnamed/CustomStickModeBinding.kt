/*
 * Holds direct references to the views of the custom stick layout, so its screen reads them as
 * fields instead of searching by id. inflate builds the view tree and hands it to bind. bind casts
 * the root and looks up every other view once, in the order the constructor lists them. The
 * binding keeps no other state and never refreshes these references, so one instance belongs to
 * one inflated tree.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.views.CommonTitleView
import com.torrelin.atom.R
import com.torrelin.atom.views.StickBtnDragView
import com.torrelin.atom.views.StickDragView

/** Views of layout fragment_custom_stick_mode that its screen looks up. */
class CustomStickModeBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val titleBar: CommonTitleView,
    @JvmField val dragRoot: RelativeLayout,
    @JvmField val stickArea: RelativeLayout,
    @JvmField val leftStickArea: RelativeLayout,
    @JvmField val rightStickArea: RelativeLayout,
    @JvmField val sbcvLeftRight: StickBtnDragView,
    @JvmField val sbcvTopBottom: StickBtnDragView,
    @JvmField val sbcvTurnLeftRight: StickBtnDragView,
    @JvmField val sbcvTurnDownUp: StickBtnDragView,
    @JvmField val tvSaveStick: TextView,
    @JvmField val tvUp: TextView,
    @JvmField val tvDown: TextView,
    @JvmField val tvLeft: TextView,
    @JvmField val tvRight: TextView,
    @JvmField val tvForward: TextView,
    @JvmField val tvBackward: TextView,
    @JvmField val tvLeftSide: TextView,
    @JvmField val tvRightSide: TextView,
    @JvmField val tvLeftStickTop: StickDragView,
    @JvmField val tvLeftStickBottom: StickDragView,
    @JvmField val tvLeftStickLeft: StickDragView,
    @JvmField val tvLeftStickRight: StickDragView,
    @JvmField val tvRightStickTop: StickDragView,
    @JvmField val tvRightStickBottom: StickDragView,
    @JvmField val tvRightStickLeft: StickDragView,
    @JvmField val tvRightStickRight: StickDragView,
) : ViewBinding {
    /**
     * Returns the root narrowed to RelativeLayout, which still satisfies the View return type that
     * ViewBinding declares.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * The root must be a RelativeLayout, or the cast throws ClassCastException before any
         * lookup. Arguments are evaluated left to right, so findRequiredView runs on this root for
         * each id in the constructor's order, starting with titleBar.
         */
        @JvmStatic
        fun bind(rootView: View): CustomStickModeBinding = CustomStickModeBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.titleBar),
            rootView.findRequiredView(R.id.dragRoot),
            rootView.findRequiredView(R.id.stickArea),
            rootView.findRequiredView(R.id.leftStickArea),
            rootView.findRequiredView(R.id.rightStickArea),
            rootView.findRequiredView(R.id.sbcvLeftRight),
            rootView.findRequiredView(R.id.sbcvTopBottom),
            rootView.findRequiredView(R.id.sbcvTurnLeftRight),
            rootView.findRequiredView(R.id.sbcvTurnDownUp),
            rootView.findRequiredView(R.id.tvSaveStick),
            rootView.findRequiredView(R.id.tvUp),
            rootView.findRequiredView(R.id.tvDown),
            rootView.findRequiredView(R.id.tvLeft),
            rootView.findRequiredView(R.id.tvRight),
            rootView.findRequiredView(R.id.tvForward),
            rootView.findRequiredView(R.id.tvBackward),
            rootView.findRequiredView(R.id.tvLeftSide),
            rootView.findRequiredView(R.id.tvRightSide),
            rootView.findRequiredView(R.id.tvLeftStickTop),
            rootView.findRequiredView(R.id.tvLeftStickBottom),
            rootView.findRequiredView(R.id.tvLeftStickLeft),
            rootView.findRequiredView(R.id.tvLeftStickRight),
            rootView.findRequiredView(R.id.tvRightStickTop),
            rootView.findRequiredView(R.id.tvRightStickBottom),
            rootView.findRequiredView(R.id.tvRightStickLeft),
            rootView.findRequiredView(R.id.tvRightStickRight),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CustomStickModeBinding {
            // Passing the parent without attaching lets the parent build layout params for the
            // root from the layout's attributes. The add itself is left to the next line.
            val view = inflater.inflate(R.layout.fragment_custom_stick_mode, parent, false)
            // With a null parent nothing is added, even when attachToParent is true, and the
            // binding is still returned.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
