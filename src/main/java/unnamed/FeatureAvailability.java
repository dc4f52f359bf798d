/*
 * Decides whether camera features, shooting modes, capture actions and settings rows may be used
 * right now, by reading state from the camera, flight and gimbal view models and from the detected
 * device model. Most methods are static chains of guard checks evaluated in a fixed order, where
 * the first check that decides returns at once, so later checks do not run and at most one message
 * is posted per call. Many guards post a CommonToast into the camera model's toast holder as a
 * side effect, so calling a check can also inform the user. A flight-check bypass flag on the
 * camera model skips most flight-state guards but leaves waypoint and device-model checks in
 * force. The class keeps no fields, so results depend only on the models passed in and the global
 * device and feature helpers.
 */
package unnamed;

import kotlin.Pair;
import com.lorrovia.common.model.CommonToast;
import com.torrelin.protocol.data.send.entity.CameraProMode;
import com.torrelin.resource.R;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureAvailability {

    /**
     * Shared instance with no state of its own; the three-argument canStartAiTrack uses it as the
     * receiver when forwarding to the four-argument form.
     */
    public static final FeatureAvailability INSTANCE = new FeatureAvailability();

    // Default-argument bridge: showToast falls back to true when bit 8 of the mask is set.
    public static boolean canStartAiTrack$default(FeatureAvailability instance, CameraViewModel cvm, FlightViewModel fvm,
            GimbalViewModel gvm, boolean showToast, int mask, Object marker) {
        // Worked example: a mask of 8 or 9 forces showToast to true whatever the caller passed,
        // while a mask of 0 or 1 keeps the caller's value.
        return instance.canStartAiTrack(cvm, fvm, gvm, (mask & 8) != 0 ? true : showToast);
    }

    /**
     * Returns true when the camera already reports lapse mode. Connection state is not consulted
     * here, unlike the photo and recording checks further down.
     */
    public static boolean isLapseBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isLapseMode()) {
            return true;
        }
        return false;
    }

    /**
     * Same single-test shape as isLapseBlocked, but for BKT mode: being in the mode already is the
     * only blocking condition.
     */
    public static boolean isBktBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isBktMode()) {
            return true;
        }
        return false;
    }

    /**
     * Same single-test shape, for continuous shooting; no connection or flight state is read.
     */
    public static boolean isContinuousShootBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isContinuousShootMode()) {
            return true;
        }
        return false;
    }

    /**
     * A disconnected camera counts as blocked. When connected, only recording outside photo mode
     * blocks; in photo mode the recording state is ignored, so photo mode plus recording returns
     * false.
     */
    public static boolean isBlockedWhileRecording(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        return !cvm.isPhotoMode() && cvm.isRecording();
    }

    /**
     * Same single-test shape, for slow motion.
     */
    public static boolean isSlowMotionBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isSlowMotionMode()) {
            return true;
        }
        return false;
    }

    /**
     * Order matters: the first two guards return silently (already in hyperlapse, or a capture
     * running), then each flight-state guard posts its own message. The take-off, return, landing,
     * airborne, battery and no-fly guards are all skipped when the flight check is bypassed; the
     * final waypoint guard is not.
     */
    public static boolean isHyperlapseBlocked(CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        if (cvm.isHyperlapseMode()) {
            return true;
        }
        // Comparing with Boolean.TRUE through areEqual treats a null capture state as idle, so an
        // unset value does not block.
        if (Intrinsics.areEqual(cvm.getCaptureInProgress().getValue(), Boolean.TRUE)) {
            return true;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isTakingOff()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_During_take_off_Hyperlapse_is_not_available,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isReturningHome()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_Hyperlapse_cannot_be_used_during_the_return_journey,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isLanding()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_During_landing_Hyperlapse_is_not_available,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        // Placed after the take-off, return and landing guards so their specific messages win;
        // e.g. a drone still taking off and not yet airborne gets the take-off message, not the
        // generic one.
        if (!cvm.isFlightCheckBypassed() && !fvm.isAirborne()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_The_feature_is_not_available_without_takeoff,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        if (!cvm.isFlightCheckBypassed()) {
            // A null aircraft info record passes this guard; only a present record that reports
            // low battery blocks.
            FlightRevGps revGps = fvm.getAircraftInfoData().getValue();
            if (revGps != null && revGps.isBatteryLow()) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_Battery_level_is_lower_than_10,
                                "",
                                "",
                                3000
                        )
                );
                return true;
            }
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isNearNoFlyZone()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_Near_the_nofly_zone_the_current_feature_is_not_available,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        // Applies even with the flight check bypassed, and a null waypoint state counts as not
        // running.
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_This_feature_is_not_supported_during_Waypoint,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        return false;
    }

    /**
     * Blocked when disconnected or outside photo mode; isSelfieBlocked, isNightShotBlocked and
     * isSelfieMStickBlocked apply exactly the same rule.
     */
    public static boolean isPhotoSettingBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        return !cvm.isPhotoMode();
    }

    /**
     * Any one of four conditions blocks, checked in this order: disconnected, a timer shot
     * running, a shoot mode that CameraShootMode.Companion.isSpecialMode accepts, or a mode switch
     * already under way. All return silently.
     */
    public static boolean isModeSwitchBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        if (cvm.isTimerShooting()) {
            return true;
        }
        if (CameraShootMode.Companion.isSpecialMode(cvm.getShootMode().getValue())) {
            return true;
        }
        if (cvm.isModeSwitching()) {
            return true;
        }
        return false;
    }

    /**
     * Same shape as the vertical, horizontal, super-wide and weightlessness checks: already in the
     * mode blocks silently, a running waypoint mission blocks with a message, anything else is
     * allowed. No flight-state or bypass guards apply.
     */
    public static boolean isSphericalBlocked(CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        if (cvm.isSphericalMode()) {
            return true;
        }
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_This_feature_is_not_supported_during_Waypoint,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        return false;
    }

    public static boolean isVertical180Blocked(CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        if (cvm.isVertical180Mode()) {
            return true;
        }
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_This_feature_is_not_supported_during_Waypoint,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        return false;
    }

    public static boolean isHorizontal180Blocked(CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        if (cvm.isHorizontal180Mode()) {
            return true;
        }
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_This_feature_is_not_supported_during_Waypoint,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        return false;
    }

    public static boolean isSuperWideBlocked(CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        if (cvm.isSuperWideAngleMode()) {
            return true;
        }
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_This_feature_is_not_supported_during_Waypoint,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        return false;
    }

    /**
     * The mode tested here is weightlessness, not pano; isModeBlocked uses this method for its
     * WEIGHTLESSNESS case and adds a further flight condition there.
     */
    public static boolean isPanoBlockedByMode(CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        if (cvm.isWeightlessnessMode()) {
            return true;
        }
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_This_feature_is_not_supported_during_Waypoint,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        return false;
    }

    /**
     * Follows isHyperlapseBlocked with pano-specific messages, but has no no-fly-zone guard and
     * finishes with a gimbal readiness check instead of returning false directly.
     */
    public static boolean isPanoBlocked(CameraViewModel cvm, FlightViewModel fvm, GimbalViewModel gvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        Intrinsics.checkNotNullParameter(gvm, "gvm");
        if (cvm.isPanoMode()) {
            return true;
        }
        // Null capture state counts as idle, as in the hyperlapse check; this guard posts no
        // message.
        if (Intrinsics.areEqual(cvm.getCaptureInProgress().getValue(), Boolean.TRUE)) {
            return true;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isTakingOff()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_During_takeoff_unable_to_enter_Pano_mode,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isReturningHome()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_During_RTH_unable_to_enter_Pano_mode,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isLanding()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_During_landing_unable_to_enter_Pano_mode,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        // Comes after take-off, return and landing so that a drone in one of those phases gets the
        // more specific message.
        if (!cvm.isFlightCheckBypassed() && !fvm.isAirborne()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_Not_airborne_unable_to_enter_Pano_mode,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        // Null aircraft info passes; only a present record reporting low battery blocks, with the
        // pano battery message.
        if (!cvm.isFlightCheckBypassed()) {
            FlightRevGps revGps = fvm.getAircraftInfoData().getValue();
            if (revGps != null && revGps.isBatteryLow()) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_Battery_level_less_than_10_unable_to_enter_Pano_mode,
                                "",
                                "",
                                3000
                        )
                );
                return true;
            }
        }
        // The waypoint guard is not bypassable, so it runs even when the preceding flight guards
        // were skipped.
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_This_feature_is_not_supported_during_Waypoint,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        // The gimbal check posts its own message. This check runs only after every flight check
        // above has passed.
        return !cvm.isFlightCheckBypassed() && !gvm.checkGimbalReady(true);
    }

    /**
     * A disconnected camera blocks; otherwise the answer comes only from
     * FeatureFlags.INSTANCE.isSupported(), not from any camera mode.
     */
    public static boolean isNoFlyZoneBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        return !FeatureFlags.INSTANCE.isSupported();
    }

    /**
     * Returns a pair of flags. Both are false unless the camera is connected, the device is an
     * ATOM3, record settings are supported, no mode switch or high frame rate is active and no
     * subject is locked. When all pass, the first flag is true and the second is true only in
     * photo mode; e.g. a connected ATOM3 outside photo mode returns (true, false).
     */
    public static Pair<Boolean, Boolean> resolveRecordFlags(CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        if (!cvm.isConnected()) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        if (DeviceHelper.INSTANCE.getDeviceModel() != DeviceModel.ATOM3) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        if (!cvm.isRecordSettingSupported()) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        // Either condition alone yields (false, false), before the subject lock is even read.
        if (cvm.isModeSwitching() || cvm.isHighFrameRate()) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        if (cvm.isSubjectLocked()) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        if (!cvm.isPhotoMode()) {
            return new Pair<>(Boolean.TRUE, Boolean.FALSE);
        }
        return new Pair<>(Boolean.TRUE, Boolean.TRUE);
    }

    /**
     * Returns true only when connected, not already capturing (null counts as idle), not in BKT,
     * slow-motion or AI-night mode, and in photo, video or weightlessness mode.
     */
    public static boolean canCapture(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return false;
        }
        if (Intrinsics.areEqual(cvm.getCaptureInProgress().getValue(), Boolean.TRUE)) {
            return false;
        }
        if (cvm.isBktMode()) {
            return false;
        }
        if (cvm.isSlowMotionMode()) {
            return false;
        }
        if (cvm.isAiNightMode()) {
            return false;
        }
        // A mode for which none of these three reports true returns false even though no earlier
        // guard rejected it.
        return cvm.isPhotoMode() || cvm.isVideoMode() || cvm.isWeightlessnessMode();
    }

    /**
     * Needs connection and photo mode first. Night mode blocks only together with auto-exposure
     * lock; either one alone passes.
     */
    public static boolean canShootPhoto(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return false;
        }
        if (!cvm.isPhotoMode()) {
            return false;
        }
        if (cvm.isNightMode() && cvm.isAutoExposureLocked()) {
            return false;
        }
        // A null capture state counts as idle, so an unset value allows shooting.
        return !Intrinsics.areEqual(cvm.getCaptureInProgress().getValue(), Boolean.TRUE);
    }

    public static boolean isSelfieBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        return !cvm.isPhotoMode();
    }

    /**
     * Beyond connection and photo mode, gesture control needs an explicit true; a null gesture
     * setting blocks.
     */
    public static boolean isGestureBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        if (!cvm.isPhotoMode()) {
            return true;
        }
        return !Intrinsics.areEqual(cvm.getGestureEnabled().getValue(), Boolean.TRUE);
    }

    /**
     * Night video mode is tested first and blocks even when disconnected; after that the rule
     * matches isSelfieBlocked.
     */
    public static boolean isQuickShotBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isNightVideoMode()) {
            return true;
        }
        if (!cvm.isConnected()) {
            return true;
        }
        return !cvm.isPhotoMode();
    }

    /**
     * Already being in 8K mode is the only blocking condition; isRecordingRestricted,
     * canUse4KInMode and canStartQuickShot read the same mode.
     */
    public static boolean isTake8KBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isTake8KMode()) {
            return true;
        }
        return false;
    }

    /**
     * Order: already in AI night blocks silently, a running waypoint mission blocks with a message
     * regardless of bypass, then not being airborne blocks with a message unless the flight check
     * is bypassed.
     */
    public static boolean isAiNightBlocked(CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        if (cvm.isAiNightMode()) {
            return true;
        }
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_This_feature_is_not_supported_during_Waypoint,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        if (!cvm.isFlightCheckBypassed() && !fvm.isAirborne()) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_Not_airborne_unable_to_start_AI_Night,
                            "",
                            "",
                            3000
                    )
            );
            return true;
        }
        return false;
    }

    public static boolean isNightShotBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        return !cvm.isPhotoMode();
    }

    /**
     * Blocked when disconnected, or when neither photo nor video mode is active and no subject is
     * locked; a locked subject keeps tracking available in any other mode.
     */
    public static boolean isTrackingBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        return !cvm.isPhotoMode() && !cvm.isVideoMode() && !cvm.isSubjectLocked();
    }

    /**
     * True exactly when disconnected, the same test as isOffline.
     */
    public static boolean isDisconnected(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        return !cvm.isConnected();
    }

    /**
     * When connected, true only in video mode outside photo mode; if photo mode also reports true,
     * photo wins and the result is false.
     */
    public static boolean isNotReadyToRecord(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        return !cvm.isPhotoMode() && cvm.isVideoMode();
    }

    public static boolean isOffline(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        return !cvm.isConnected();
    }

    /**
     * Returns false for 8K, pano, and AI night with HDR. Otherwise true unless night mode has HDR
     * enabled; e.g. a normal mode gives true, night mode with HDR gives false, night mode without
     * HDR gives true.
     */
    public static boolean isRecordingRestricted(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isTake8KMode()) {
            return false;
        }
        if (cvm.isPanoMode()) {
            return false;
        }
        if (cvm.isAiNightMode() && cvm.isHdrEnabled()) {
            return false;
        }
        if (!cvm.isNightMode()) {
            return true;
        }
        return !cvm.isHdrEnabled();
    }

    public static boolean isSelfieMStickBlocked(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        return !cvm.isPhotoMode();
    }

    // Returns true when digital zoom cannot be used, optionally telling the user why.
    public static boolean isDigitalZoomBlocked(CameraViewModel cvm, boolean showToast, boolean allowWhileRecording) {
        // The connection guard comes first and never posts a message, even when showToast is set.
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return true;
        }
        // Six special modes skip the inner checks and fall through to the unconditional block at
        // the end, which posts the unsupported-mode message when showToast is set.
        if (!cvm.isTake8KMode() && !cvm.isLapseMode() && !cvm.isPanoMode() && !cvm.isHyperlapseMode()
                && !cvm.isSlowMotionMode() && !cvm.isWeightlessnessMode()) {
            // A maximum digital zoom of 1 or less leaves no zoom range; e.g. 1 blocks with the
            // unsupported-mode message while 2 moves on to the next check.
            if (cvm.getMaxDigitalZoom() <= 1) {
                if (showToast) {
                    cvm.getCommonToast().setValue(
                            new CommonToast(
                                    R.string.Toast_The_current_shooting_mode_does_not_support_digital_zoom,
                                    "",
                                    "",
                                    3000
                            )
                    );
                }
                return true;
            }
            // Recording outside photo mode blocks silently unless allowWhileRecording is true; in
            // photo mode recording is not considered.
            if (!allowWhileRecording && cvm.isRecording() && !cvm.isPhotoMode()) {
                return true;
            }
            if (cvm.isSubjectLocked()) {
                if (showToast) {
                    cvm.getCommonToast().setValue(
                            new CommonToast(
                                    R.string.Toast_Digital_zoom_is_not_available_while_the_subject_is_locked,
                                    "",
                                    "",
                                    3000
                            )
                    );
                }
                return true;
            }
            // Only an explicit true blocks; a null zoom-disabled state lets zoom proceed.
            if (Intrinsics.areEqual(cvm.getZoomDisabled().getValue(), Boolean.TRUE)) {
                return true;
            }
            return false;
        }
        if (showToast) {
            cvm.getCommonToast().setValue(
                    new CommonToast(
                            R.string.Toast_The_current_shooting_mode_does_not_support_digital_zoom,
                            "",
                            "",
                            3000
                    )
            );
        }
        return true;
    }

    /**
     * Returns true only when every guard passes; each failing guard returns false and posts its
     * message only when showToast is set. Most guards are skipped when the flight check is
     * bypassed, but the two device-model shooting-mode guards and the final waypoint guard always
     * run.
     */
    public static boolean canStartAiTrack(CameraViewModel cvm, FlightViewModel fvm, GimbalViewModel gvm, boolean showToast) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        Intrinsics.checkNotNullParameter(gvm, "gvm");
        if (!cvm.isFlightCheckBypassed() && !fvm.isAirborne()) {
            if (showToast) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_Drone_not_airborne_unable_to_start_AI_Track,
                                "",
                                "",
                                3000
                        )
                );
            }
            return false;
        }
        if (!cvm.isFlightCheckBypassed() && !fvm.isGnssMode()) {
            if (showToast) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_Non_GNSS_mode_unable_to_start_AI_Track,
                                "",
                                "",
                                3000
                        )
                );
            }
            return false;
        }
        if (!cvm.isFlightCheckBypassed()) {
            // A null fly state fails this guard, unlike the later battery guard, where null
            // passes.
            DroneState flyState = fvm.getFlyState().getValue();
            if (!(flyState != null && flyState.isAiAllowed())) {
                if (showToast) {
                    cvm.getCommonToast().setValue(
                            new CommonToast(
                                    R.string.Toast_Weak_GNSS_signal_unable_to_start_AI_Track,
                                    "",
                                    "",
                                    3000
                            )
                    );
                }
                return false;
            }
        }
        // Off ATOM3, only plain recording is accepted; a null pro mode fails and shows the
        // shooting-mode message.
        if (DeviceHelper.INSTANCE.getDeviceModel() != DeviceModel.ATOM3) {
            CameraProMode proMode = cvm.getCameraProMode().getValue();
            if (proMode == null || !proMode.isPlainRecord()) {
                if (showToast) {
                    cvm.getCommonToast().setValue(
                            new CommonToast(
                                    R.string.Toast_AI_Track_is_unavailable_in_current_shooting_mode,
                                    "",
                                    "",
                                    3000
                            )
                    );
                }
                return false;
            }
        }
        // On ATOM3, either plain recording or a single shot passes; a null pro mode fails both
        // tests and shows the draw-the-target message.
        if (DeviceHelper.INSTANCE.getDeviceModel() == DeviceModel.ATOM3) {
            CameraProMode proMode = cvm.getCameraProMode().getValue();
            if (proMode == null || !proMode.isPlainRecord()) {
                CameraProMode currentProMode = cvm.getCameraProMode().getValue();
                if (currentProMode == null || !currentProMode.isSingleShot()) {
                    if (showToast) {
                        cvm.getCommonToast().setValue(
                                new CommonToast(
                                        R.string.Toast_Please_draw_the_target_in_Photo_or_Normal_Video_mode,
                                        "",
                                        "",
                                        3000
                                )
                        );
                    }
                    return false;
                }
            }
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isTakingOff()) {
            if (showToast) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_During_takeoff_unable_to_start_AI_Track,
                                "",
                                "",
                                3000
                        )
                );
            }
            return false;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isReturningHome()) {
            if (showToast) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_Returning_unable_to_start_AI_Track,
                                "",
                                "",
                                3000
                        )
                );
            }
            return false;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isLanding()) {
            if (showToast) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_Landing_unable_to_start_AI_Track,
                                "",
                                "",
                                3000
                        )
                );
            }
            return false;
        }
        if (!cvm.isFlightCheckBypassed() && DeviceHelper.INSTANCE.getDeviceModel() != DeviceModel.ATOM3) {
            Integer value = cvm.getZoomRatio().getValue();
            // A null ratio is taken as 100. The ratio must stay at most 109: e.g. 100 or 109
            // passes, while 110 blocks with the 1x-zoom message. ATOM3 skips this guard entirely.
            int zoom = value == null ? 100 : value;
            if (zoom > 109) {
                if (showToast) {
                    cvm.getCommonToast().setValue(
                            new CommonToast(
                                    R.string.Toast_Draw_the_Spotlight_target_at_1x_zoom,
                                    "",
                                    "",
                                    3000
                            )
                    );
                }
                return false;
            }
        }
        // Null fly state passes here; only a present state whose batteryBelow5 check holds blocks,
        // with the message shown below.
        if (!cvm.isFlightCheckBypassed()) {
            DroneState flyState = fvm.getFlyState().getValue();
            if (flyState != null && flyState.batteryBelow5()) {
                if (showToast) {
                    cvm.getCommonToast().setValue(
                            new CommonToast(
                                    R.string.Toast_Weak_ambient_light_unable_to_start_AI_Track,
                                    "",
                                    "",
                                    3000
                            )
                    );
                }
                return false;
            }
        }
        if (!cvm.isFlightCheckBypassed()) {
            // Null aircraft info passes; a present record reporting low battery blocks with the
            // below-10 message.
            FlightRevGps battery = fvm.getAircraftInfoData().getValue();
            if (battery != null && battery.isBatteryLow()) {
                if (showToast) {
                    cvm.getCommonToast().setValue(
                            new CommonToast(
                                    R.string.Toast_Battery_level_is_lower_than_10,
                                    "",
                                    "",
                                    3000
                            )
                    );
                }
                return false;
            }
        }
        // showToast is passed into the gimbal check, which posts its own message, so nothing is
        // posted here.
        if (!cvm.isFlightCheckBypassed() && !gvm.checkGimbalReady(showToast)) {
            return false;
        }
        if (!cvm.isFlightCheckBypassed() && fvm.isNearNoFlyZone()) {
            if (showToast) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_Near_the_nofly_zone_the_current_feature_is_not_available,
                                "",
                                "",
                                3000
                        )
                );
            }
            return false;
        }
        // A lost video signal blocks only while the A4gLinkManager link is not enabled; a null
        // signal state counts as not lost.
        if (!cvm.isFlightCheckBypassed() && Intrinsics.areEqual(fvm.getVideoSignalLost().getValue(), Boolean.TRUE)
                && !A4gLinkManager.getInstance().isEnabled()) {
            if (showToast) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_The_video_transmission_signal_is_lost_and_the_current_feature_is_unavailable,
                                "",
                                "",
                                3000
                        )
                );
            }
            return false;
        }
        // Runs even with the flight check bypassed, and uses the follow-specific waypoint message
        // rather than the generic one used by other checks.
        if (Intrinsics.areEqual(fvm.getWaypointRunning().getValue(), Boolean.TRUE)) {
            if (showToast) {
                cvm.getCommonToast().setValue(
                        new CommonToast(
                                R.string.Toast_AI_follow_cannot_be_used_during_Waypoint,
                                "",
                                "",
                                3000
                        )
                );
            }
            return false;
        }
        return true;
    }

    /**
     * On non-ATOM3 devices any subject lock blocks a single shot; on ATOM3 a subject lock blocks
     * only when night mode is also active.
     */
    public static boolean canShootSingle(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (!cvm.isConnected()) {
            return false;
        }
        if (!cvm.isPhotoMode()) {
            return false;
        }
        if (DeviceHelper.INSTANCE.getDeviceModel() != DeviceModel.ATOM3 && cvm.isSubjectLocked()) {
            return false;
        }
        if (DeviceHelper.INSTANCE.getDeviceModel() == DeviceModel.ATOM3 && cvm.isSubjectLocked() && cvm.isNightMode()) {
            return false;
        }
        // Null capture state counts as idle, so an unset value allows the shot.
        return !Intrinsics.areEqual(cvm.getCaptureInProgress().getValue(), Boolean.TRUE);
    }

    /**
     * Returns true when the chosen sub-mode may be entered: each case negates that mode's blocked
     * check, so the result is the opposite of the helper's. Calling it can post the helpers'
     * messages. Sub-modes not listed fall to the default case and are allowed.
     */
    public static boolean isModeBlocked(CameraSubMode cameraMode, CameraViewModel cvm, FlightViewModel fvm) {
        Intrinsics.checkNotNullParameter(cameraMode, "cameraMode");
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        Intrinsics.checkNotNullParameter(fvm, "fvm");
        return switch (cameraMode) {
            case LAPSE -> !isLapseBlocked(cvm);
            case BKT -> !isBktBlocked(cvm);
            case TAKE_8K -> !isTake8KBlocked(cvm);
            case AI_NIGHT -> !isAiNightBlocked(cvm, fvm);
            case TAKE_CONTINUOUS_SHOOT -> !isContinuousShootBlocked(cvm);
            case SLOW_MOTION -> !isSlowMotionBlocked(cvm);
            // The && short-circuits, so canStartWeightlessness runs only when the weightlessness
            // and waypoint check passes and the flight check is not bypassed.
            case WEIGHTLESSNESS -> (!isPanoBlockedByMode(cvm, fvm)) && (cvm.isFlightCheckBypassed() || fvm.canStartWeightlessness());
            case HORIZONTAL_180 -> !isHorizontal180Blocked(cvm, fvm);
            case VERTICAL_180 -> !isVertical180Blocked(cvm, fvm);
            case SUPER_WIDE_ANGLE -> !isSuperWideBlocked(cvm, fvm);
            case SPHERICAL -> !isSphericalBlocked(cvm, fvm);
            default -> true;
        };
    }

    /**
     * Rejects 4K in 8K, pano, slow-motion, weightlessness and AI-night modes, and in HDR or night
     * video when the configured resolution is already CR_4K.
     */
    public static boolean canUse4KInMode(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isTake8KMode()) {
            return false;
        }
        if (cvm.isPanoMode()) {
            return false;
        }
        if (cvm.isSlowMotionMode()) {
            return false;
        }
        if (cvm.isWeightlessnessMode()) {
            return false;
        }
        if (cvm.isAiNightMode()) {
            return false;
        }
        if (cvm.isHdrVideoMode()) {
            VideoConfig config = cvm.getVideoConfig().getValue();
            // A null video config yields a null resolution, which is not CR_4K, so HDR video
            // without a config still passes.
            if ((config != null ? config.getResolution() : null) == VideoResolution.CR_4K) {
                return false;
            }
        }
        if (cvm.isNightVideoMode()) {
            VideoConfig config = cvm.getVideoConfig().getValue();
            if ((config != null ? config.getResolution() : null) == VideoResolution.CR_4K) {
                return false;
            }
        }
        return true;
    }

    public static boolean canStartQuickShot(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        // Spotlight blocks only together with a locked subject; the remaining guards reject 8K,
        // lapse, BKT, continuous and pano modes.
        if (cvm.isSpotlightMode() && cvm.isSubjectLocked()) {
            return false;
        }
        if (cvm.isTake8KMode()) {
            return false;
        }
        if (cvm.isLapseMode()) {
            return false;
        }
        if (cvm.isBktMode()) {
            return false;
        }
        if (cvm.isContinuousShootMode()) {
            return false;
        }
        return !cvm.isPanoMode();
    }

    /**
     * Unlike canUse4KInMode, 8K and pano modes are not rejected here, and the HDR and night-video
     * 4K guards apply only off ATOM3.
     */
    public static boolean canUse4K(CameraViewModel cvm) {
        Intrinsics.checkNotNullParameter(cvm, "cvm");
        if (cvm.isSlowMotionMode()) {
            return false;
        }
        if (cvm.isWeightlessnessMode()) {
            return false;
        }
        if (cvm.isAiNightMode()) {
            return false;
        }
        if (DeviceHelper.INSTANCE.getDeviceModel() != DeviceModel.ATOM3 && cvm.isHdrVideoMode()) {
            VideoConfig config = cvm.getVideoConfig().getValue();
            if ((config != null ? config.getResolution() : null) == VideoResolution.CR_4K) {
                return false;
            }
        }
        if (DeviceHelper.INSTANCE.getDeviceModel() != DeviceModel.ATOM3 && cvm.isNightVideoMode()) {
            VideoConfig config = cvm.getVideoConfig().getValue();
            if ((config != null ? config.getResolution() : null) == VideoResolution.CR_4K) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the device model once per comparison; true for ATOM2S or ATOM3, false for any other
     * model.
     */
    public static boolean isAtom2OrAtom3() {
        return DeviceHelper.INSTANCE.getDeviceModel() == DeviceModel.ATOM2S
                || DeviceHelper.INSTANCE.getDeviceModel() == DeviceModel.ATOM3;
    }

    // Called by CameraRightControlFragment.
    /** The gallery, the mode selector and the camera settings open only while the camera is connected and idle. */
    public static boolean isGalleryEnabled(CameraViewModel cvm) {
        // All three must hold; e.g. a ready, idle camera with an AI flow active returns false.
        return cvm.isCameraReady() && !cvm.isShooting() && !cvm.isAiFlowActive();
    }

    /**
     * Shares the gallery rule, so changing isGalleryEnabled also changes capture-mode and
     * camera-settings availability.
     */
    public static boolean isCaptureModeEnabled(CameraViewModel cvm) {
        return isGalleryEnabled(cvm);
    }

    public static boolean isCameraSettingsEnabled(CameraViewModel cvm) {
        return isGalleryEnabled(cvm);
    }

    /** Whether the middle zoom button shows (the camera supports it) and whether it can be pressed (nothing is shot). */
    public static Pair<Boolean, Boolean> middleZoomState(CameraViewModel cvm, FlightViewModel fvm) {
        // Boolean.TRUE.equals makes a null zoom-support value count as not shown; pressability is
        // the same idle test as the gallery, without the camera-ready part.
        return new Pair<>(Boolean.TRUE.equals(cvm.zoomSupported().getValue()), !cvm.isShooting() && !cvm.isAiFlowActive());
    }

    // Called by VideoControllerView: showToast defaults to true, as in canStartAiTrack$default.
    public static boolean canStartAiTrack(CameraViewModel cvm, FlightViewModel fvm, GimbalViewModel gvm) {
        return INSTANCE.canStartAiTrack(cvm, fvm, gvm, true);
    }

    // Called by SettingCameraFragment (helper settings4): its camera rows are dimmed as the camera
    // settings entry is (camera gone or busy shooting); nothing in the tree hides the shoot-mode line.
    public static boolean isSdCardInfoDisabled(CameraViewModel cvm) {
        // Each settings-row check below negates isCameraSettingsEnabled, so a row is disabled
        // exactly when the camera is not ready, is shooting or has an AI flow active.
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isColorDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isDefogDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isEncodeFormatDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isFileSnDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isPhotoLocationDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isSegRecDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isShootParamDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isApplyAllDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isTargetAutoCenterDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isWatermarkDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    public static boolean isWhiteBalanceDisabled(CameraViewModel cvm) {
        return !isCameraSettingsEnabled(cvm);
    }

    /**
     * Returns false whatever the camera state, so the line is never hidden by this check.
     */
    public static boolean isShootModeLineHidden(CameraViewModel cvm) {
        return false;
    }
}
