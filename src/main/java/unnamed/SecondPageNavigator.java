/*
 * Shows and closes the second-level settings pages inside the fl_setting_second_page container,
 * keeping one lazily created fragment per SecondPageType and reusing it until that page is closed
 * or reset runs. Showing and hiding also switch the view model's record state, true on show and
 * false on any hide. Closing empties the container and then forgets the cached fragment of the
 * given type. The calibration queries read through the cached compass, gimbal and remoter
 * fragments and their view models, answering false whenever one of them is missing.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torrelin.atom.R;
import com.torrelin.atom.fragments.debug.DebugCamParseFragment;
import com.torrelin.atom.fragments.settings.RidJapanFragment;
import com.torrelin.atom.fragments.settings.RidOccidentFragment;
import com.torrelin.atom.fragments.settings.SettingCompassCalibrationFragment;
import com.torrelin.atom.fragments.settings.SettingControlReferFragment;
import com.torrelin.atom.fragments.settings.SettingDefineButtonFragment;
import com.torrelin.atom.fragments.settings.SettingGimbalCalibrationFragment;
import com.torrelin.atom.fragments.settings.SettingGimbalFineTuningFragment;
import com.torrelin.atom.fragments.settings.SettingRemoterCalibrationFragment;
import com.torrelin.atom.fragments.settings.SettingRockerSensFragment;
import kotlin.jvm.internal.Intrinsics;

// 管理二级页面跳转，重置逻辑
public final class SecondPageNavigator {

    public FragmentManager fragmentManager;
    /**
     * One cached fragment per page type: null until first shown, kept while that page is shown
     * again, and set back to null when that type is closed or on reset.
     */
    public SettingCompassCalibrationFragment compassCalibrationFragment;
    public SettingGimbalCalibrationFragment gimbalCalibrationFragment;
    public SettingGimbalFineTuningFragment gimbalFineTuningFragment;
    public SettingRemoterCalibrationFragment remoterCalibrationFragment;
    public SettingDefineButtonFragment defineButtonFragment;
    public SettingRockerSensFragment rockerSensFragment;
    public SettingControlReferFragment controlReferFragment;
    public RidJapanFragment ridJapanFragment;
    public RidOccidentFragment ridOccidentFragment;
    public DebugCamParseFragment debugCamParseFragment;
    /**
     * Its record state is set true whenever a page is shown and false whenever hideSecondPage
     * runs.
     */
    public KernelViewModel viewModel;


    public SecondPageNavigator(FragmentManager fragmentManager, KernelViewModel viewModel) {
        this.fragmentManager = fragmentManager;
        this.viewModel = viewModel;
    }


    /**
     * Record state goes false first, even if the container is empty. Whatever fragment occupies
     * the container is removed, whichever type it is, and the return value tells callers whether a
     * removal happened.
     */
    public boolean hideSecondPage() {
        viewModel.getRecordState().setValue(false);
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_setting_second_page);
        if (fragment != null) {
            FragmentTransactions.INSTANCE.remove(fragmentManager, fragment);
            return true;
        }
        return false;
    }

    /**
     * Fills in a default before delegating: when bit 4 of mask is set, args becomes 0. For
     * example, mask 4 with args 7 delegates with 0, while mask 0 keeps 7.
     */
    public static void showSecondPageDefault(SecondPageNavigator navigator, boolean visible, SecondPageType secondPageType, int args, int mask, Object marker) {
        if ((mask & 4) != 0) {
            args = 0;
        }
        navigator.showSecondPage(visible, secondPageType, args);
    }

    /**
     * Same as passing args 0.
     */
    public void showSecondPage(boolean visible, SecondPageType secondPageType) {
        showSecondPage(visible, secondPageType, 0);
    }

    public void showSecondPage(boolean visible, SecondPageType secondPageType, int args) {
        // Throws if secondPageType is null, before any state changes.
        Intrinsics.checkNotNullParameter(secondPageType, "secondPageType");
        if (visible) {
            viewModel.getRecordState().setValue(true);
            // Each case creates its fragment only when the cache is null, so repeated shows of one
            // type reuse the same instance and its state until that type is closed. A type matched
            // by no case only sets record state.
            switch (secondPageType) {
                case COMPASS_CALIBRATION:
                    if (compassCalibrationFragment == null) {
                        compassCalibrationFragment = new SettingCompassCalibrationFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, compassCalibrationFragment, 0);
                    break;
                case GIMBAL_CALIBRATION:
                    if (gimbalCalibrationFragment == null) {
                        gimbalCalibrationFragment = new SettingGimbalCalibrationFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, gimbalCalibrationFragment, 0);
                    break;
                case GIMBAL_FINE_TUNING:
                    if (gimbalFineTuningFragment == null) {
                        gimbalFineTuningFragment = new SettingGimbalFineTuningFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, gimbalFineTuningFragment, 0);
                    break;
                case REMOTER_CALIBRATION:
                    if (remoterCalibrationFragment == null) {
                        remoterCalibrationFragment = new SettingRemoterCalibrationFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, remoterCalibrationFragment, 0);
                    break;
                case DEFINE_BUTTON:
                    if (defineButtonFragment == null) {
                        defineButtonFragment = new SettingDefineButtonFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, defineButtonFragment, 0);
                    break;
                case ROCKER:
                    if (rockerSensFragment == null) {
                        rockerSensFragment = new SettingRockerSensFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, rockerSensFragment, 0);
                    break;
                case CONTROL_INTRODUC:
                    if (controlReferFragment == null) {
                        controlReferFragment = new SettingControlReferFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, controlReferFragment, 0);
                    break;
                case RID_JAPAN:
                    if (ridJapanFragment == null) {
                        ridJapanFragment = new RidJapanFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, ridJapanFragment, 0);
                    break;
                case RID_OCCIDENT:
                    if (ridOccidentFragment == null) {
                        ridOccidentFragment = new RidOccidentFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, ridOccidentFragment, 0);
                    break;
                case CAM_PARSE_DEBUG:
                    if (debugCamParseFragment == null) {
                        debugCamParseFragment = new DebugCamParseFragment();
                    }
                    FragmentTransactions.INSTANCE.show(fragmentManager, R.id.fl_setting_second_page, debugCamParseFragment, 0);
                    break;
            }
        } else {
            // hideSecondPage removes whatever is in the container regardless of secondPageType,
            // while only the named type's cache is cleared, and only if a removal happened.
            // Example: with the compass page shown, closing GIMBAL_CALIBRATION removes the compass
            // page from the container but keeps compassCalibrationFragment cached and nulls
            // gimbalCalibrationFragment. If the container was already empty, no cache is touched.
            if (hideSecondPage()) {
                switch (secondPageType) {
                    case COMPASS_CALIBRATION:
                        compassCalibrationFragment = null;
                        break;
                    case GIMBAL_CALIBRATION:
                        gimbalCalibrationFragment = null;
                        break;
                    case GIMBAL_FINE_TUNING:
                        gimbalFineTuningFragment = null;
                        break;
                    case REMOTER_CALIBRATION:
                        remoterCalibrationFragment = null;
                        break;
                    case DEFINE_BUTTON:
                        defineButtonFragment = null;
                        break;
                    case ROCKER:
                        rockerSensFragment = null;
                        break;
                    case CONTROL_INTRODUC:
                        controlReferFragment = null;
                        break;
                    case RID_JAPAN:
                        ridJapanFragment = null;
                        break;
                    case RID_OCCIDENT:
                        ridOccidentFragment = null;
                        break;

                    case CAM_PARSE_DEBUG:
                        debugCamParseFragment = null;
                        break;

                }
            }
        }
    }

    /**
     * True only when the cached compass fragment exists, exposes a non-null calibration view
     * model, and that model reports a calibration step in progress; any missing link gives false.
     */
    public final boolean isCompassCalibrating() {
        CalibrationViewModel calibrationViewModel;
        // The field is read once into a local so the null check and the call use the same
        // reference.
        SettingCompassCalibrationFragment compassCalibrationFragment = this.compassCalibrationFragment;
        if (compassCalibrationFragment == null || (calibrationViewModel = compassCalibrationFragment.getCalibrationVm()) == null) {
            return false;
        }
        return calibrationViewModel.isInCalibrationStep();
    }

    public final boolean isCompassFragmentAdded() {
        // Looks at the cached instance, not the container; a null cache gives false.
        Fragment fragment = compassCalibrationFragment;
        return fragment != null && fragment.isAdded();
    }

    /**
     * Same pattern as the compass check, but asks the gimbal fragment's view model whether it is
     * calibrating.
     */
    public final boolean isGimbalCalibrating() {
        CalibrationViewModel calibrationViewModel;
        SettingGimbalCalibrationFragment settingGimbalCalibrationFragment = this.gimbalCalibrationFragment;
        if (settingGimbalCalibrationFragment == null || (calibrationViewModel = settingGimbalCalibrationFragment.getCalibrationViewModel()) == null) {
            return false;
        }
        return calibrationViewModel.isCalibrating();
    }

    /**
     * Remoter counterpart: its polling view model must exist and report running.
     */
    public final boolean isRemoterCalibrating() {
        PollingViewModel calibrationViewModel;
        SettingRemoterCalibrationFragment settingRemoterCalibrationFragment = this.remoterCalibrationFragment;
        return (settingRemoterCalibrationFragment == null || (calibrationViewModel = settingRemoterCalibrationFragment.getCalibrationViewModel()) == null || !calibrationViewModel.isRunning()) ? false : true;
    }

    public final boolean isAnyCalibrating() {
        // Checks compass, then gimbal, then remoter, stopping at the first true.
        return isCompassCalibrating() || isGimbalCalibrating() || isRemoterCalibrating();
    }


    /**
     * Removes the shown page and drops every cached fragment, so the next show of any type builds
     * a new one. Unlike closing one type, the caches are cleared even when the container held
     * nothing.
     */
    public void reset() {
        hideSecondPage();
        compassCalibrationFragment = null;
        gimbalCalibrationFragment = null;
        gimbalFineTuningFragment = null;
        remoterCalibrationFragment = null;
        defineButtonFragment = null;
        rockerSensFragment = null;
        controlReferFragment = null;
        ridJapanFragment = null;
        ridOccidentFragment = null;
        debugCamParseFragment = null;
    }

}
