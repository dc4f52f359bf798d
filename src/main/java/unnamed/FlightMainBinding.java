/*
 * Holds the views of the main flight screen under a RelativeLayout root. These are containers for
 * video, map, status bar, warnings, waypoints, settings pages, dialogs and tips, plus custom views
 * for map control, video control, camera quick settings, main settings, take-off and a
 * small-window console. bind finds 28 required children by ID in a fixed order and passes them to
 * the constructor; if one is missing it throws a NullPointerException naming it. The constructor
 * also looks up flRightMenu and viewSideMenu itself, without checking whether they exist. getRoot
 * exposes the root for display.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torrelin.atom.R;
import com.torrelin.atom.controllers.CameraQuickSettingsView;
import com.torrelin.atom.controllers.MapControllerView;
import com.torrelin.atom.controllers.SettingMainView;
import com.torrelin.atom.controllers.SmallWindowConsoleView;
import com.torrelin.atom.controllers.VideoControllerView;
import com.torrelin.atom.views.FlightTakeOffView;
import com.torrelin.atom.views.SideMenuView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlightMainBinding implements ViewBinding {
    /**
     * Bound from the child whose ID is flAiModeParam, not from an ID matching this field's name.
     */
    @NonNull
    public final FrameLayout flAiMode;

    /**
     * Most field names are camel-case forms of snake_case layout IDs, e.g. fl_camera_mode_setting
     * becomes flCameraModeSetting. Some IDs are already camel case, such as flDialog and
     * flFriendlyTips, and then the field repeats them.
     */
    @NonNull
    public final FrameLayout flCameraModeSetting;

    @NonNull
    public final FrameLayout flCameraParam;

    @NonNull
    public final FrameLayout flDebug;

    @NonNull
    public final FrameLayout flDialog;

    @NonNull
    public final FrameLayout flFlightControlLeft;

    @NonNull
    public final FrameLayout flFlightInfo;

    @NonNull
    public final FrameLayout flFlyTips;

    @NonNull
    public final FrameLayout flFriendlyTips;

    @NonNull
    public final FrameLayout flMap;

    @NonNull
    public final FrameLayout flQuickMenu;

    @NonNull
    public final FrameLayout flSettingSecondPage;

    @NonNull
    public final FrameLayout flSmallWindow;

    /**
     * Despite the fl prefix this is a SmallWindowConsoleView, not a FrameLayout, and bind casts
     * the child to that type.
     */
    @NonNull
    public final SmallWindowConsoleView flSmallWindowConsole;

    @NonNull
    public final FrameLayout flStatusBar;

    @NonNull
    public final FrameLayout flVideo;

    @NonNull
    public final FrameLayout flWarning;

    @NonNull
    public final FrameLayout flWarningDetails;

    @NonNull
    public final FrameLayout flWayPoint;

    @NonNull
    public final FrameLayout flWayPointProgress;

    @NonNull
    public final FrameLayout flWayPointTaskList;

    /**
     * guideBenchmark and referencePoint are kept as plain View with no cast, so any view class
     * carrying their IDs is accepted. Only their presence is required.
     */
    @NonNull
    public final View guideBenchmark;

    /**
     * Bound from map_controller_view and cast straight to MapControllerView, like the other custom
     * controller fields below.
     */
    @NonNull
    public final MapControllerView mapControllerView;

    @NonNull
    public final View referencePoint;

    /**
     * The inflated layout itself, passed to bind and returned by getRoot; the other fields are
     * looked up beneath it.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final VideoControllerView videoControllerView;

    @NonNull
    public final CameraQuickSettingsView viewCameraQuickSetting;

    @NonNull
    public final SettingMainView viewMainSetting;

    /**
     * Bound from view_take_off and cast to FlightTakeOffView; it is the last child bind requires.
     */
    @NonNull
    public final FlightTakeOffView viewTakeOff;

    /** The right-hand menu container, which KernelActivity hides and shows with the side containers. */
    public final FrameLayout flRightMenu;
    /**
     * Unlike the annotated fields, this field and flRightMenu are not checked by bind. They hold
     * null whenever the layout lacks the ID, so code using them has to allow for that.
     */
    public final SideMenuView viewSideMenu;

    /**
     * Arguments follow bind's lookup order: the console view sits between frameLayout13 and
     * frameLayout14, and the two plain views sit around the map controller. Since most parameters
     * share the FrameLayout type, a misplaced argument compiles but binds the wrong container.
     */
    public FlightMainBinding(@NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4, @NonNull FrameLayout frameLayout5, @NonNull FrameLayout frameLayout6, @NonNull FrameLayout frameLayout7, @NonNull FrameLayout frameLayout8, @NonNull FrameLayout frameLayout9, @NonNull FrameLayout frameLayout10, @NonNull FrameLayout frameLayout11, @NonNull FrameLayout frameLayout12, @NonNull FrameLayout frameLayout13, @NonNull SmallWindowConsoleView smallWindowConsoleView, @NonNull FrameLayout frameLayout14, @NonNull FrameLayout frameLayout15, @NonNull FrameLayout frameLayout16, @NonNull FrameLayout frameLayout17, @NonNull FrameLayout frameLayout18, @NonNull FrameLayout frameLayout19, @NonNull FrameLayout frameLayout20, @NonNull View view, @NonNull MapControllerView mapControllerView2, @NonNull View view2, @NonNull VideoControllerView videoControllerView2, @NonNull CameraQuickSettingsView cameraQuickSettingsView, @NonNull SettingMainView settingMainView, @NonNull FlightTakeOffView flightTakeOffView) {
        // Each argument is stored unchanged in its field. Nothing here checks for null; the
        // @NonNull annotations only document the contract that bind enforces before calling.
        this.rootView = relativeLayout;
        this.flAiMode = frameLayout;
        this.flCameraModeSetting = frameLayout2;
        this.flCameraParam = frameLayout3;
        this.flDebug = frameLayout4;
        this.flDialog = frameLayout5;
        this.flFlightControlLeft = frameLayout6;
        this.flFlightInfo = frameLayout7;
        this.flFlyTips = frameLayout8;
        this.flFriendlyTips = frameLayout9;
        this.flMap = frameLayout10;
        this.flQuickMenu = frameLayout11;
        this.flSettingSecondPage = frameLayout12;
        this.flSmallWindow = frameLayout13;
        this.flSmallWindowConsole = smallWindowConsoleView;
        this.flStatusBar = frameLayout14;
        this.flVideo = frameLayout15;
        this.flWarning = frameLayout16;
        this.flWarningDetails = frameLayout17;
        this.flWayPoint = frameLayout18;
        this.flWayPointProgress = frameLayout19;
        this.flWayPointTaskList = frameLayout20;
        this.guideBenchmark = view;
        this.mapControllerView = mapControllerView2;
        this.referencePoint = view2;
        this.videoControllerView = videoControllerView2;
        this.viewCameraQuickSetting = cameraQuickSettingsView;
        this.viewMainSetting = settingMainView;
        this.viewTakeOff = flightTakeOffView;
        // findViewById searches the root and everything beneath it and returns null when nothing
        // matches. Its generic return type lets the result be assigned without a written cast. A
        // view of another class under this ID would throw ClassCastException right here.
        this.flRightMenu = relativeLayout.findViewById(R.id.flRightMenu);
        // Same unchecked lookup for the side menu; an absent view leaves the field null instead of
        // raising the missing-view error.
        this.viewSideMenu = relativeLayout.findViewById(R.id.view_side_menu);
    }

    /**
     * Each lookup runs only after the previous one succeeded. The order below therefore decides
     * which ID the error reports when several are missing: the earliest in this sequence wins.
     */
    @NonNull
    public static FlightMainBinding bind(@NonNull View view) {
        // i is reassigned before every lookup. After falling out of the nested checks, it still
        // holds the ID whose lookup returned null.
        int i = R.id.flAiModeParam;
        // ViewBindings.findChildViewById searches the children of view rather than view itself,
        // and returns null when no child carries the ID.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.fl_camera_mode_setting;
            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (frameLayout2 != null) {
                i = R.id.fl_camera_param;
                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (frameLayout3 != null) {
                    i = R.id.fl_debug;
                    FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                    if (frameLayout4 != null) {
                        i = R.id.flDialog;
                        FrameLayout frameLayout5 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                        if (frameLayout5 != null) {
                            i = R.id.fl_flight_control_left;
                            FrameLayout frameLayout6 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                            if (frameLayout6 != null) {
                                i = R.id.fl_flight_info;
                                FrameLayout frameLayout7 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                if (frameLayout7 != null) {
                                    i = R.id.fl_fly_tips;
                                    FrameLayout frameLayout8 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                    if (frameLayout8 != null) {
                                        i = R.id.flFriendlyTips;
                                        FrameLayout frameLayout9 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                        if (frameLayout9 != null) {
                                            i = R.id.fl_map;
                                            FrameLayout frameLayout10 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                            if (frameLayout10 != null) {
                                                i = R.id.fl_quick_menu;
                                                FrameLayout frameLayout11 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                if (frameLayout11 != null) {
                                                    i = R.id.fl_setting_second_page;
                                                    FrameLayout frameLayout12 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                    if (frameLayout12 != null) {
                                                        i = R.id.fl_small_window;
                                                        FrameLayout frameLayout13 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                        if (frameLayout13 != null) {
                                                            // This ID maps to a SmallWindowConsoleView. If the
                                                            // layout used another view class there, the cast
                                                            // would throw ClassCastException instead of the
                                                            // missing-view error.
                                                            i = R.id.flSmallWindowConsole;
                                                            SmallWindowConsoleView fllSmallWindowConsole = (SmallWindowConsoleView) ViewBindings.findChildViewById(view, i);
                                                            if (fllSmallWindowConsole != null) {
                                                                i = R.id.fl_status_bar;
                                                                FrameLayout frameLayout14 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                if (frameLayout14 != null) {
                                                                    i = R.id.fl_video;
                                                                    FrameLayout frameLayout15 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (frameLayout15 != null) {
                                                                        i = R.id.fl_warning;
                                                                        FrameLayout frameLayout16 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                        if (frameLayout16 != null) {
                                                                            i = R.id.flWarningDetails;
                                                                            FrameLayout frameLayout17 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                            if (frameLayout17 != null) {
                                                                                i = R.id.flWayPoint;
                                                                                FrameLayout frameLayout18 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                if (frameLayout18 != null) {
                                                                                    i = R.id.flWayPointProgress;
                                                                                    FrameLayout frameLayout19 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                    if (frameLayout19 != null) {
                                                                                        i = R.id.flWayPointTaskList;
                                                                                        FrameLayout frameLayout20 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                        if (frameLayout20 != null) {
                                                                                            // The guide and reference views are fetched without
                                                                                            // a cast because their fields are plain View.
                                                                                            i = R.id.guideBenchmark;
                                                                                            View guideBenchmarkView = ViewBindings.findChildViewById(view, i);
                                                                                            if (guideBenchmarkView != null) {
                                                                                                // From here on, lookups cast to custom controller
                                                                                                // and view classes. A child with the right ID but a
                                                                                                // different class fails with ClassCastException, not
                                                                                                // with the message at the end.
                                                                                                i = R.id.map_controller_view;
                                                                                                MapControllerView mapControllerView2 = (MapControllerView) ViewBindings.findChildViewById(view, i);
                                                                                                if (mapControllerView2 != null) {
                                                                                                    i = R.id.referencePoint;
                                                                                                    View referencePointView = ViewBindings.findChildViewById(view, i);
                                                                                                    if (referencePointView != null) {
                                                                                                        i = R.id.video_controller_view;
                                                                                                        VideoControllerView videoControllerView2 = (VideoControllerView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (videoControllerView2 != null) {
                                                                                                            // Camera quick settings and main settings are
                                                                                                            // separate custom views, and both must exist for
                                                                                                            // binding to succeed.
                                                                                                            i = R.id.view_camera_quick_setting;
                                                                                                            CameraQuickSettingsView cameraQuickSettingsView = (CameraQuickSettingsView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (cameraQuickSettingsView != null) {
                                                                                                                i = R.id.view_main_setting;
                                                                                                                SettingMainView settingMainView = (SettingMainView) ViewBindings.findChildViewById(view, i);
                                                                                                                if (settingMainView != null) {
                                                                                                                    i = R.id.view_take_off;
                                                                                                                    FlightTakeOffView flightTakeOffView = (FlightTakeOffView) ViewBindings.findChildViewById(view, i);
                                                                                                                    // Reaching this point means all 28 lookups returned
                                                                                                                    // non-null.
                                                                                                                    if (flightTakeOffView != null) {
                                                                                                                        // The root must itself be a RelativeLayout for this
                                                                                                                        // cast. The argument order here has to stay in step
                                                                                                                        // with the constructor's parameter list, since the
                                                                                                                        // types alone do not catch a swap.
                                                                                                                        return new FlightMainBinding((RelativeLayout) view, frameLayout, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6, frameLayout7, frameLayout8, frameLayout9, frameLayout10, frameLayout11, frameLayout12, frameLayout13, fllSmallWindowConsole, frameLayout14, frameLayout15, frameLayout16, frameLayout17, frameLayout18, frameLayout19, frameLayout20, guideBenchmarkView, mapControllerView2, referencePointView, videoControllerView2, cameraQuickSettingsView, settingMainView, flightTakeOffView);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null. i names the first missing child, and
        // getResourceName turns it into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns the root passed in at bind time, typed as RelativeLayout to match the cast made
     * there.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
