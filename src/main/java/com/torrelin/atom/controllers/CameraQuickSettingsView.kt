/*
 * Shows one of two cached camera-setting fragments in the fl_camera container, chosen by a
 * two-button radio group. A change in the group goes through selectSide, which dims the unselected
 * tab to half alpha and then calls getSideFragment and showFragment. checkSide lets callers drive
 * the same path by checking a button. All fragment work uses the activity's
 * supportFragmentManager, which init sets only when the context is a FragmentActivity.
 */
package com.torrelin.atom.controllers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torrelin.atom.R
import com.torrelin.atom.databinding.CameraQuickSettingsBinding
import com.torrelin.atom.fragments.camera.CameraSettingLeftFragment
import com.torrelin.atom.fragments.camera.CameraSettingRightFragment

class CameraQuickSettingsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle) {
    private val binding = CameraQuickSettingsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Left unset for any other context, so the first side change would then throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var manager : FragmentManager

    init {
        if (context is FragmentActivity) {
            manager = context.supportFragmentManager
        }
        // Any id other than rb_left selects the right side, including -1 when the group is
        // cleared.
        binding.radioGroup.setOnCheckedChangeListener { _, checkId ->
            if (checkId == R.id.rb_left) {
                selectSide(true)
            } else {
                selectSide(false)
            }
        }
    }

    private var leftFragment : CameraSettingLeftFragment? = null
    private var rightFragment : CameraSettingRightFragment? = null

    fun checkSide(left : Boolean) {
        if (left) {
            if (binding.radioGroup.checkedRadioButtonId != R.id.rb_left) {
                binding.radioGroup.check(R.id.rb_left)
            }
        } else {
            if (binding.radioGroup.checkedRadioButtonId != R.id.rb_right) {
                binding.radioGroup.check(R.id.rb_right)
            }
        }
    }

    private var currentFragment : Fragment? = null

    private fun selectSide(left: Boolean) {
        if (left) {
            binding.leftTab.alpha = 1f
            binding.rightTab.alpha = 0.5f
            showFragment(getSideFragment(true))
        } else {
            binding.leftTab.alpha = 0.5f
            binding.rightTab.alpha = 1f
            showFragment(getSideFragment(false))
        }
    }

    /**
     * Each side's fragment is created once and reused, so showFragment can reattach the same
     * instance instead of adding a new one.
     */
    private fun getSideFragment(left: Boolean) : Fragment {
        if (left) {
            if (leftFragment == null) {
                leftFragment = CameraSettingLeftFragment()
            }
            return leftFragment!!
        } else {
            if (rightFragment == null) {
                rightFragment = CameraSettingRightFragment()
            }
            return rightFragment!!
        }
    }

    /**
     * For example, with left shown and right chosen, one transaction detaches left and adds right
     * to fl_camera. Choosing left again detaches right and attaches left, since left is now
     * detached.
     */
    private fun showFragment(f: Fragment) {
        if (currentFragment != f) {
            val trans = manager.beginTransaction()
            currentFragment?.let {
                trans.detach(it)
            }
            currentFragment = f
            if (f.isDetached) {
                trans.attach(f).commit()
            } else if (f.isAdded) {
                trans.show(f).commit()
            } else {
                trans.add(R.id.fl_camera, f).commit()
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }
}
