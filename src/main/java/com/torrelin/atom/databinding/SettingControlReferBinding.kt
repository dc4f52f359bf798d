/*
 * Wraps the inflated fragment_setting_control_refer layout: a RelativeLayout root with a
 * CommonTitleView, two ImageViews and a RecyclerView. inflate builds the views and passes the root
 * to bind, which casts it and resolves each child by id through findRequiredView, in constructor
 * order.
 */
package com.torrelin.atom.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.views.CommonTitleView
import com.torrelin.atom.R
import unnamed.findRequiredView

/** Views of layout fragment_setting_control_refer that its screen looks up. */
class SettingControlReferBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val titleBar: CommonTitleView,
    @JvmField val introImage: ImageView,
    @JvmField val ledImage: ImageView,
    @JvmField val referList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * The root must be a RelativeLayout, or the cast throws ClassCastException before any
         * child is looked up.
         */
        @JvmStatic
        fun bind(rootView: View): SettingControlReferBinding = SettingControlReferBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.titleBar),
            rootView.findRequiredView(R.id.introImage),
            rootView.findRequiredView(R.id.ledImage),
            rootView.findRequiredView(R.id.referList),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingControlReferBinding {
            // The parent is never given to the inflater for attaching; it gets the view only when
            // attachToParent is true and the parent is not null.
            val view = inflater.inflate(R.layout.fragment_setting_control_refer, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
