/*
 * Wraps the inflated view_layout_setting_main layout: a RelativeLayout root with a RadioGroup and
 * a RadioButton. bind casts the root and resolves both children through findRequiredView. The
 * customStickRadio field is read from the id tv_security.
 */
package com.torrelin.atom.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R
import unnamed.findRequiredView

/** Views of layout view_layout_setting_main that its screen looks up. */
class SettingMainBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val radioGroup: RadioGroup,
    @JvmField val customStickRadio: RadioButton,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * The root must be a RelativeLayout; any other type makes the cast throw
         * ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): SettingMainBinding = SettingMainBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.radioGroup),
            rootView.findRequiredView(R.id.tv_security),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingMainBinding {
            // A null parent with attachToParent true adds nothing but still binds the view.
            val view = inflater.inflate(R.layout.view_layout_setting_main, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
