/*
 * A debug menu screen that switches a child fragment container between test pages. Each menu
 * button only writes a ModuleType into debugMainViewModel.cameraRepository. The observer
 * onModeChanged turns that value into the visible page: it shows the button menu only for
 * DEBUG_MAIN, and it either adds or re-shows a cached page or replaces the container with a new
 * one. Because initListener and initObserver both read the lateinit debugMainViewModel, initData
 * must run before them. The 4G link page is selected only after location permission is granted,
 * and DEBUG_CAM_PARSE sets flags on the activity-scoped KernelViewModel instead of opening a page.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrovia.common.base.BaseFragment
import unnamed.DebugMainBinding
import unnamed.DebugMainViewModel
import unnamed.FragmentTransactions
import unnamed.KernelViewModel
import unnamed.ModuleType
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.ViewUtils

/**
 * Holds two ViewModels of different scope and a fragment field for each page that keeps its state
 * between selections.
 */
internal class DebugMainFragment : BaseFragment<DebugMainBinding>() {
    /**
     * Assigned in initData; any earlier access throws UninitializedPropertyAccessException. It is
     * scoped to this fragment, so each DebugMainFragment instance has its own cameraRepository.
     */
    private lateinit var debugMainViewModel: DebugMainViewModel
    /**
     * Scoped to the host activity, so photoEvent and sensorReady written here are the same objects
     * other fragments of that activity see.
     */
    private val sharedViewModel by activityViewModels<KernelViewModel>()

    /**
     * Cached page fragments: each is created on its first selection, added once to
     * fragmentContainer, and after that only shown, so the same instance and its state are reused.
     */
    private var fpvFragment: DebugFpvFragment?=null

    private var fpv2Fragment: DebugFpv2Fragment?=null
    private var fpv3Fragment: DebugFpv3Fragment?=null

    private var cameraFragment: DebugCameraFragment?=null

    private var fcFragment: DebugFcFragment?=null

    private var aoaFragment: DebugAoaFragment?=null

    private var runningScoreFragment: DebugRunningScoreFragment?=null

    private var ridFragment: DebugRidFragment?=null

    private var gpsFragment: DebugGpsFragment?=null

    private var link4GFragment: Debug4GLinkFragment?=null

    // Empty on purpose; having a listener makes the root view consume clicks.
    private fun onRootClick(v: View?) {

    }
    override fun isClickThrough(): Boolean = true

    /**
     * The binding is inflated with the inflater alone, so container is ignored and the root is not
     * attached to a parent here.
     */
    override fun onCreateViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ) = DebugMainBinding.inflate(layoutInflater)

    override fun initData() {
        // Uses this fragment as the ViewModelStoreOwner, not the activity as sharedViewModel does.
        debugMainViewModel = ViewModelProvider(this).get(DebugMainViewModel::class.java)
    }

    /**
     * Handlers never touch fragments directly; they only set cameraRepository, and navigation
     * happens when the observer fires.
     */
    override fun initListener() {
        mBind.root.setOnClickListener(this::onRootClick)
        ViewUtils.setSafeClickListener(mBind.btnCameraDebug, this::onCameraDebugClick)
        ViewUtils.setSafeClickListener(mBind.btnFpvDebug, this::onFpvClick)
        ViewUtils.setSafeClickListener(mBind.btnFcDebug, this::onFcClick)
        ViewUtils.setSafeClickListener(mBind.btnCameraDefine, this::onCameraDefineClick)
        // The only button wired with a plain setOnClickListener instead of
        // ViewUtils.setSafeClickListener.
        mBind.btnLostFrame.setOnClickListener(this::onLostFrameClick)
        ViewUtils.setSafeClickListener(mBind.btnAoaTest, this::onAoaClick)
        ViewUtils.setSafeClickListener(mBind.btnGimbalTest, this::onGimbalClick)
        ViewUtils.setSafeClickListener(mBind.btnFpvDebug2, this::onFpv2Click)
        ViewUtils.setSafeClickListener(mBind.btnFpvDebug3, this::onFpv3Click)
        ViewUtils.setSafeClickListener(mBind.btnRunningScore, this::onRunningScoreClick)
        ViewUtils.setSafeClickListener(mBind.btnRidTest, this::onRidClick)
        ViewUtils.setSafeClickListener(mBind.btnGpsTest, this::onGpsClick)
        ViewUtils.setSafeClickListener(mBind.btnRfTest, this::onRfTestClick)
        ViewUtils.setSafeClickListener(mBind.btnGlobalParam, this::onGlobalParamClick)
        ViewUtils.setSafeClickListener(mBind.btnIMUCalibration, this::onImuCalibraClick)
        ViewUtils.setSafeClickListener(mBind.btnCamParse, this::onCamParseClick)
        ViewUtils.setSafeClickListener(mBind.btnARTest, this::onArInfoClick)
        ViewUtils.setSafeClickListener(mBind.btn4GLink, this::on4GLinkClick)
        ViewUtils.setSafeClickListener(mBind.btnRfTest2, this::onRfTest2Click)
        ViewUtils.setSafeClickListener(mBind.btnWaypoint, this::onWaypointClick)
    }

    override fun initObserver() {
        // Routes every value written by the click handlers into onModeChanged.
        debugMainViewModel.cameraRepository.observe(this, this::onModeChanged)
    }

    /**
     * Any value other than DEBUG_MAIN, null included, hides the menu. Values with no branch
     * (DEBUG_MAIN, null, anything unlisted) leave the container unchanged. Example: the first
     * DEBUG_GPS creates gpsFragment and adds it, and the menu goes GONE; a later DEBUG_GPS finds
     * isAdded true and only calls show.
     */
    private fun onModeChanged(ly: ModuleType?) {
        mBind.mainMenu.visibility =
            if (ly == ModuleType.DEBUG_MAIN) View.VISIBLE else View.GONE

        when (ly) {
            ModuleType.DEBUG_CAMERA -> {
                // Unlike the other cached pages, this one first looks for a DebugCameraFragment
                // already in childFragmentManager, so an existing child is reused instead of a
                // second one being created.
                if (cameraFragment == null) {
                    cameraFragment = childFragmentManager.fragments
                        .filterIsInstance<DebugCameraFragment>().firstOrNull() ?: DebugCameraFragment()
                }
                // isAdded separates the first selection from later ones, because a fragment that
                // is already added cannot be added a second time.
                if (cameraFragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, cameraFragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, cameraFragment!!)
                }
            }
            // Replace-style pages get a new instance on every selection and no field keeps it, so
            // they always start from a fresh fragment.
            ModuleType.DEBUG_CAMERA_DEFINE -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugCameraDefineFragment()
            )
            ModuleType.DEBUG_LOST_FRAME -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugLostFrameFragment()
            )
            ModuleType.DEBUG_GIMBAL -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugGimbalFragment()
            )
            // Same create-once, add-then-show pattern as the camera page, but always with a new
            // DebugFpvFragment when the field is null.
            ModuleType.DEBUG_FPV -> {
                if (fpvFragment == null) {
                    fpvFragment = DebugFpvFragment()
                }
                if (fpvFragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, fpvFragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, fpvFragment!!)
                }
            }
            // Cached like the FPV page; the flight-control page keeps its instance across
            // selections.
            ModuleType.DEBUG_FC -> {
                if (fcFragment == null) {
                    fcFragment = DebugFcFragment()
                }
                if (fcFragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, fcFragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, fcFragment!!)
                }
            }

            // Cached page; the first DEBUG_AOA adds it, and later ones show the same instance.
            ModuleType.DEBUG_AOA -> {
                if (aoaFragment == null) {
                    aoaFragment = DebugAoaFragment()
                }
                if (aoaFragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, aoaFragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, aoaFragment!!)
                }
            }

            // Cached page; only the first selection creates DebugRunningScoreFragment.
            ModuleType.DEBUG_RUNNING_SCORE -> {
                if (runningScoreFragment == null) {
                    runningScoreFragment = DebugRunningScoreFragment()
                }
                if (runningScoreFragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, runningScoreFragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, runningScoreFragment!!)
                }
            }

            // The FPV2 and FPV3 pages below each have their own cached field, so switching between
            // them never shares an instance.
            ModuleType.DEBUG_FPV2 -> {
                if (fpv2Fragment == null) {
                    fpv2Fragment = DebugFpv2Fragment()
                }
                if (fpv2Fragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, fpv2Fragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, fpv2Fragment!!)
                }
            }

            ModuleType.DEBUG_FPV3 -> {
                if (fpv3Fragment == null) {
                    fpv3Fragment = DebugFpv3Fragment()
                }
                if (fpv3Fragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, fpv3Fragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, fpv3Fragment!!)
                }
            }

            // Cached page following the same add-then-show rule.
            ModuleType.DEBUG_RID -> {
                if (ridFragment == null) {
                    ridFragment = DebugRidFragment()
                }
                if (ridFragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, ridFragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, ridFragment!!)
                }
            }
            // Cached page following the same add-then-show rule.
            ModuleType.DEBUG_GPS -> {
                if (gpsFragment == null) {
                    gpsFragment = DebugGpsFragment()
                }
                if (gpsFragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, gpsFragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, gpsFragment!!)
                }
            }
            // The RF test, global parameter and IMU calibration pages are all rebuilt on each
            // selection.
            ModuleType.DEBUG_RF_TEST -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugRfTestFragment()
            )
            ModuleType.DEBUG_GLOBAL_PARAM -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugGlobalParamFragment()
            )
            ModuleType.DEBUG_IMU_CALIBRA -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugIMUCalibraFragment()
            )
            // Opens no page. The menu is still hidden because the value is not DEBUG_MAIN, and the
            // container keeps whatever it held before. The only effect is photoEvent = true and
            // sensorReady = false on the shared activity ViewModel.
            ModuleType.DEBUG_CAM_PARSE -> {
                sharedViewModel.photoEvent.value = true
                sharedViewModel.sensorReady.value = false
            }
            // Reached only through the permission callback in on4GLinkClick, never directly from a
            // click.
            ModuleType.DEBUG_4G_LINK -> {
                if (link4GFragment == null) {
                    link4GFragment = Debug4GLinkFragment()
                }
                if (link4GFragment!!.isAdded) {
                    FragmentTransactions.show(childFragmentManager, link4GFragment!!)
                } else {
                    FragmentTransactions.add(childFragmentManager, mBind.fragmentContainer.id, link4GFragment!!)
                }
            }
            // The second RF test, waypoint and AR pages are replaced with new instances on each
            // selection.
            ModuleType.DEBUG_RF_TEST_2 -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugRfTest2Fragment()
            )
            ModuleType.DEBUG_WAYPOINT -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugWaypointFragment()
            )
            ModuleType.DEBUG_AR_INFO -> FragmentTransactions.replace(
                childFragmentManager,
                mBind.fragmentContainer.id,
                DebugARTestFragment()
            )
            else -> {
            }
        }
    }

    /**
     * Each handler below writes exactly one ModuleType. For example, tapping btnCameraDebug sets
     * DEBUG_CAMERA, and the observer then hides the menu and adds or shows cameraFragment.
     */
    private fun onCameraDebugClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_CAMERA
    }

    private fun onFpvClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_FPV
    }

    private fun onFpv2Click(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_FPV2
    }

    private fun onFpv3Click(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_FPV3
    }

    private fun onRfTest2Click(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_RF_TEST_2
    }

    private fun onWaypointClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_WAYPOINT
    }

    private fun onFcClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_FC
    }

    private fun onCameraDefineClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_CAMERA_DEFINE
    }

    /**
     * Bound with the plain listener in initListener, so it runs on every tap without
     * ViewUtils.setSafeClickListener.
     */
    private fun onLostFrameClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_LOST_FRAME
    }

    private fun onAoaClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_AOA
    }

    private fun onRunningScoreClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_RUNNING_SCORE
    }

    private fun onGimbalClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_GIMBAL
    }

    private fun onRidClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_RID
    }

    private fun onGpsClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_GPS
    }

    private fun onRfTestClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_RF_TEST
    }

    private fun onGlobalParamClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_GLOBAL_PARAM
    }

    /**
     * Selects the IMU calibration page, which onModeChanged replaces with a new instance each
     * time.
     */
    private fun onImuCalibraClick(v:View){
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_IMU_CALIBRA
    }

    /**
     * Selecting this value only sets the shared photo flags; see the DEBUG_CAM_PARSE branch.
     */
    private fun onCamParseClick(v:View){
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_CAM_PARSE
    }

    private fun onArInfoClick(v: View) {
        debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_AR_INFO
    }

    /**
     * requireActivity throws if the fragment is not attached to an activity. Only onAllGranted is
     * overridden, so cameraRepository changes only when that callback runs; any other result
     * leaves the current page and menu as they were.
     */
    private fun on4GLinkClick(v: View) {
        val activity = requireActivity()
        PermissionHelper.requestLocationPermissions(activity, object : PermissionCallback {
            override fun onAllGranted() {
                debugMainViewModel.cameraRepository.value = ModuleType.DEBUG_4G_LINK
            }
        })
    }
}
