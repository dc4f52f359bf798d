/*
 * Wraps the inflated item_control_refer layout: a LinearLayout root holding a ControlReferView and
 * a TextView. inflate builds the view tree and passes it to bind, which casts the root and
 * resolves each child by its id through findRequiredView.
 */
package com.torrelin.atom.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R
import com.torrelin.atom.views.ControlReferView
import unnamed.findRequiredView

/** Views of layout item_control_refer that its screen looks up. */
class ReferItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val referView: ControlReferView,
    @JvmField val referName: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root passed in must be a LinearLayout; any other view type makes the cast throw
         * ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): ReferItemBinding = ReferItemBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.referView),
            rootView.findRequiredView(R.id.referName),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReferItemBinding {
            // Inflated with attachToParent false, so the parent gets the view only in the next
            // step; a null parent skips that add.
            val view = inflater.inflate(R.layout.item_control_refer, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
