package com.torrelin.atom.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R
import unnamed.findRequiredView

/**
 * Views of fragment_main_app_upgrade, the app upgrade prompt that MainAppUpgradeFragment shows.
 */
class MainAppUpgradeBinding private constructor(
    private val rootView: FrameLayout,
    val btnClose: ImageView,
    val btnUpgradeApp: TextView,
    val viewBackground: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): MainAppUpgradeBinding = MainAppUpgradeBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.btnClose),
            rootView.findRequiredView(R.id.btnUpgradeApp),
            rootView.findRequiredView(R.id.viewBackground),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MainAppUpgradeBinding {
            val view = inflater.inflate(R.layout.fragment_main_app_upgrade, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
