/*
 * Builds the settings screen, where a radio group of tabs picks one of six lazily created page
 * fragments shown in fl_content, and three second-page fragments can be laid over that container
 * on demand. Tab changes reach onCheckedChanged, which first removes any visible second page
 * through hideSecondPages and then swaps the tab page through getPageFragment and showPage.
 * showSecondPage opens second pages by a type code, and popSecondPage closes them and drops the
 * cached instance, so the next open builds a fresh one. All fragment calls use the activity's
 * supportFragmentManager, which init sets only when the context is a FragmentActivity.
 */
package com.torrelin.atom.controllers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.databinding.SettingMainBinding
import com.torrelin.atom.fragments.settings.CustomStickModeFragment
import com.torrelin.atom.fragments.settings.SettingAboutFragment
import com.torrelin.atom.fragments.settings.SettingArReturnFragment
import com.torrelin.atom.fragments.settings.SettingCalibrationFragment
import com.torrelin.atom.fragments.settings.SettingCameraFragment
import com.torrelin.atom.fragments.settings.SettingControlFragment
import com.torrelin.atom.fragments.settings.SettingImageFragment
import com.torrelin.atom.fragments.settings.SettingSecurityFragment
import com.torrelin.atom.fragments.settings.SettingStickModeFragment
import unnamed.FragmentTransactions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingMainView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle), RadioGroup.OnCheckedChangeListener {
    private val binding = SettingMainBinding.inflate(LayoutInflater.from(context), this, true)
    private var activity: FragmentActivity? = null
    private lateinit var manager: FragmentManager

    private var securityFragment: SettingSecurityFragment? = null
    private var calibrationFragment: SettingCalibrationFragment? = null
    private var controlFragment: SettingControlFragment? = null
    private var cameraFragment: SettingCameraFragment? = null
    private var imageFragment: SettingImageFragment? = null
    private var aboutFragment: SettingAboutFragment? = null
    private var stickModeFragment: SettingStickModeFragment? = null
    private var customStickModeFragment: CustomStickModeFragment? = null
    private var arReturnFragment: SettingArReturnFragment? = null

    /**
     * Holds the tab page now shown. Second pages are never stored here, so showPage only ever
     * detaches tab pages.
     */
    private var currentFragment: Fragment? = null

    init {
        if (context is FragmentActivity) {
            activity = context
            manager = context.supportFragmentManager
            binding.radioGroup.setOnCheckedChangeListener(this)
            // Check the initial tab after a short delay
            context.lifecycleScope.launch {
                delay(800)
                binding.customStickRadio.isChecked = true
            }
        }
    }

    /**
     * Closes only the topmost fl_content fragment, and only if it is one of the three second pages
     * and its cached instance is visible. The reference is cleared so the page is rebuilt on the
     * next open. Returns false when nothing was closed, such as when a tab page is on top.
     */
    fun popSecondPage(): Boolean {
        val current = manager.findFragmentById(R.id.fl_content)
        if (current != null) {
            if (current is SettingStickModeFragment) {
                stickModeFragment?.let {
                    if (it.isVisible) {
                        FragmentTransactions.remove(manager, it)
                        stickModeFragment = null
                        return true
                    }
                }
            } else if (current is CustomStickModeFragment) {
                customStickModeFragment?.let {
                    if (it.isVisible) {
                        FragmentTransactions.remove(manager, it)
                        customStickModeFragment = null
                        return true
                    }
                }
            } else if (current is SettingArReturnFragment) {
                arReturnFragment?.let {
                    if (it.isVisible) {
                        FragmentTransactions.remove(manager, it)
                        arReturnFragment = null
                        return true
                    }
                }
            }
        }
        return false

    }

    /**
     * Type 1 opens the stick-mode page, 4 the custom stick-mode page and 6 the AR return page;
     * other codes do nothing. A fragment that is still added is shown again, otherwise it is added
     * to fl_content.
     */
    fun showSecondPage(isShow: Boolean, secondPageType: Int) {
        if (isShow) {
            if (secondPageType == 1) {
                if (stickModeFragment == null) {
                    stickModeFragment = SettingStickModeFragment()
                }
                stickModeFragment?.let {
                    if (it.isAdded) {
                        FragmentTransactions.show(manager, it)
                    } else {
                        FragmentTransactions.add(manager, R.id.fl_content, it)
                    }
                }
            } else if (secondPageType == 4) {
                if (customStickModeFragment == null) {
                    customStickModeFragment = CustomStickModeFragment()
                }
                customStickModeFragment?.let {
                    if (it.isAdded) {
                        FragmentTransactions.show(manager, it)
                    } else {
                        FragmentTransactions.add(manager, R.id.fl_content, it)
                    }
                }
            } else if (secondPageType == 6) {
                if (arReturnFragment == null) {
                    arReturnFragment = SettingArReturnFragment()
                }
                arReturnFragment?.let {
                    if (it.isAdded) {
                        FragmentTransactions.show(manager, it)
                    } else {
                        FragmentTransactions.add(manager, R.id.fl_content, it)
                    }
                }
            }
        } else {
            // Closing type 4 goes back to stick mode. If the custom page was on top and visible it
            // is removed, and then showSecondPage(true, 1) shows or adds the stick-mode page. The
            // pop acts on whatever second page is on top, regardless of the type passed.
            if (popSecondPage() && secondPageType == 4) {
                showSecondPage(true, 1)
            }
        }
    }

    /** KernelActivity drops the open second pages when the link to the drone is lost. */
    fun reset() = hideSecondPages()

    /**
     * Unlike popSecondPage, this checks every second page rather than just the top one, and a
     * second page that is not visible keeps its cached reference.
     */
    fun hideSecondPages() {
        stickModeFragment?.let {
            if (it.isVisible) {
                FragmentTransactions.remove(manager, it)
                stickModeFragment = null
            }
        }
        customStickModeFragment?.let {
            if (it.isVisible) {
                FragmentTransactions.remove(manager, it)
                customStickModeFragment = null
            }
        }
        arReturnFragment?.let {
            if (it.isVisible) {
                FragmentTransactions.remove(manager, it)
                arReturnFragment = null
            }
        }
    }

    /**
     * Positions 0 to 5 map to security, calibration, control, camera, image and about. Any other
     * position returns the same cached security fragment as 0.
     */
    private fun getPageFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                if (securityFragment == null) {
                    securityFragment = SettingSecurityFragment()
                }
                securityFragment!!
            }

            1 -> {
                if (calibrationFragment == null) {
                    calibrationFragment = SettingCalibrationFragment()
                }
                calibrationFragment!!
            }

            2 -> {
                if (controlFragment == null) {
                    controlFragment = SettingControlFragment()
                }
                controlFragment!!
            }

            3 -> {
                if (cameraFragment == null) {
                    cameraFragment = SettingCameraFragment()
                }
                cameraFragment!!
            }

            4 -> {
                if (imageFragment == null) {
                    imageFragment = SettingImageFragment()
                }
                imageFragment!!
            }

            5 -> {
                if (aboutFragment == null) {
                    aboutFragment = SettingAboutFragment()
                }
                aboutFragment!!
            }

            else -> {
                if (securityFragment == null) {
                    securityFragment = SettingSecurityFragment()
                }
                securityFragment!!
            }
        }

    }

    /**
     * The previous tab page is detached, not removed, so returning to it attaches the same
     * instance. For example, with security shown and camera chosen, security is detached and
     * camera added; choosing security again attaches it.
     */
    private fun showPage(f: Fragment) {
        if (currentFragment != f) {
            currentFragment?.let {
                FragmentTransactions.detach(manager, it)
            }
            currentFragment = f
            if (f.isDetached) {
                manager.beginTransaction().attach(f).commit()
            } else if (f.isAdded) {
                FragmentTransactions.show(manager, f)
            } else {
                FragmentTransactions.add(manager, R.id.fl_content, f)
            }
        }
    }

    /**
     * On show, only the image page is told to activate, and only when it is the current tab page.
     * On hide, the security page's unit picker is closed if that page was ever created.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            LogUtil.error("SettingMainView 设置页面显示 当前页:" + currentFragment?.javaClass?.simpleName)
            if (currentFragment is SettingImageFragment) {
                (currentFragment as SettingImageFragment).activatePage()
            }
        } else {
            LogUtil.error("SettingMainView 设置页面隐藏")
            securityFragment?.hideUnitPicker()
        }
    }

    override fun onCheckedChanged(
        group: RadioGroup,
        @IdRes checkId: Int
    ) {
        // Second pages are cleared before the tab switch so that none stays over the new page. An
        // id outside the six tabs only clears them and keeps the current page.
        hideSecondPages()
        if (checkId == R.id.tv_security) {
            showPage(getPageFragment(0))
        } else if (checkId == R.id.tv_calibration) {
            showPage(getPageFragment(1))
        } else if (checkId == R.id.tv_control) {
            showPage(getPageFragment(2))
        } else if (checkId == R.id.tv_camera) {
            showPage(getPageFragment(3))
        } else if (checkId == R.id.tv_image_trans) {
            showPage(getPageFragment(4))
        } else if (checkId == R.id.tv_about) {
            showPage(getPageFragment(5))
        }
    }

    companion object
}
