/*
 * Runs the in-app walkthrough overlays. Each show method builds a highlight page anchored to a
 * view. Its on-shown callback stores the page's GuideController in guideViews under its GuideMode,
 * fills in the layout and wires tvNext. The matching Next handler dismisses and forgets that
 * controller, then passes the next mode to keyViewModel.updateGuide: open shortcut menu, then
 * close shortcut menu, then zoom when the device supports it, then slide takeoff. Start AI mode,
 * stick mode and slide takeoff end at NONE, hide their anchor and clear their settings flag.
 * dismissCurrentGuide tears down whichever mode the view model reports and empties the map.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrovia.common.views.guide.core.GuideController;
import com.torrelin.atom.R;
import com.torrelin.atom.views.StickDragView;
import com.torrelin.protocol.data.send.entity.RemoterRocker;
import com.torrelin.resource.R.color;
import com.torrelin.resource.R.mipmap;
import com.torrelin.resource.R.string;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each guide has a show method, a static on-shown callback and a static Next handler; the static
 * ones take the controller explicitly and reach its state only through that argument.
 */
public final class GuideOverlayController {

    /**
     * Used for string lookups, the background colour, dp conversion and creating each guide's
     * ActivityHelper.
     */
    public FragmentActivity activity;
    /**
     * Receives the updateGuide calls that name the next guide mode, and supplies the guide state
     * read by dismissCurrentGuide.
     */
    public KernelViewModel keyViewModel;
    /**
     * Only used to format the distance shown in the slide-takeoff tip.
     */
    public FlightViewModel flightViewModel;

    // Guides currently on screen, keyed by their guide mode
    public Map guideViews;

    public GuideOverlayController(FragmentActivity activity, KernelViewModel kvm, FlightViewModel fvm) {
        this.activity = activity;
        this.keyViewModel = kvm;
        this.flightViewModel = fvm;
        // Raw map of GuideMode to GuideController; a ConcurrentHashMap throws NullPointerException
        // on a null key or value, so every on-shown callback needs a non-null p. Entries are added
        // when a guide appears and removed by its Next handler or by dismissCurrentGuide.
        this.guideViews = (Map) new ConcurrentHashMap();
    }

    /**
     * Shows the start-AI-mode guide over guideView; the page is closed through tvNext or through
     * dismissCurrentGuide.
     */
    public final void showStartAiModeGuide(View guideView) {
        // Captured by the lambda below and handed to the static callback.
        GuideOverlayController guideOverlayController = this;
        // setCancelableOnTouchOutside(false) is called after createGuideBuilder set it to true, so
        // this page uses false.
        ActivityHelper.create(activity).setListener(new StartAiModeGuideListener())
                .add(createGuideBuilder()
                .attachTo(guideView, new GuideLayoutHelper(R.layout.guide_start_ai_mode, 80, 0, 0, 0, 0, 0)).setCancelableOnTouchOutside(false)
                .setOnGuideShowed((v, p) -> {
                    onStartAiModeShown(guideOverlayController, guideView, v, p);
                })).show();
    }

    /**
     * Runs once the page is on screen: registers p under START_AIMODE so onStartAiModeNext and
     * dismissCurrentGuide can find it, starts the looping animation and wires tvNext.
     */
    public static final void onStartAiModeShown(GuideOverlayController controller,
                                                View guideView,
                                                View v,
                                                GuideController p) {
        // Overwrites any earlier START_AIMODE entry without dismissing that earlier page.
        controller.guideViews.put(GuideMode.START_AIMODE, p);
        LottieAnimationView guideGif = ((LottieAnimationView) v.findViewById(R.id.imgGuideGif2));
        guideGif.setAnimation("guide_start_ai_mode.json");
        // Lottie loads the images referenced by the animation JSON from the assets/images folder.
        guideGif.setImageAssetsFolder("images");
        // -1 is Lottie's infinite repeat count, so the animation loops until the page goes away.
        guideGif.setRepeatCount(-1);
        guideGif.playAnimation();

        View nextButton = v.findViewById(R.id.tvNext);
        // Throttled listener created with a 1000L interval argument; a tap runs onStartAiModeNext.
        ViewUtils.INSTANCE.setThrottledClickListener(nextButton, 1000L, (v1) -> {
            onStartAiModeNext(controller, guideView, v1);
        });
    }

    /**
     * Ends the start-AI-mode walkthrough: dismisses and unregisters the controller, hides the
     * anchor view, clears this guide's settings flag and reports NONE to the view model.
     */
    public static final void onStartAiModeNext(GuideOverlayController controller,
                                               View guideView,
                                               View view) {
        // Looked up at tap time rather than captured, so the handler acts on whatever controller
        // is registered then.
        GuideController guide = (GuideController) controller.guideViews.get(GuideMode.START_AIMODE);
        // The entry is missing if dismissCurrentGuide already cleared the map; the remove below is
        // then a no-op.
        if (guide != null) {
            guide.dismiss();
        }
        controller.guideViews.remove(GuideMode.START_AIMODE);
        // Hides the anchor view that was passed to showStartAiModeGuide.
        guideView.setVisibility(View.GONE);
        FlightSettings.instance.setShowStartAiModeGuide(Boolean.FALSE);
        controller.keyViewModel.updateGuide(GuideMode.NONE);
    }

    /**
     * Shows the stick-mode guide; stickMode selects the title and labels, and rocker is read only
     * for CUSTOM_HANDS.
     */
    public final void showStickModeGuide(View guideView, RockerMode stickMode, RemoterRocker rocker) {
        GuideOverlayController guideOverlayController = this;
        ActivityHelper.create(activity).setListener(new StickModeGuideListener())
                .add(createGuideBuilder()
                .attachTo(guideView, new GuideLayoutHelper(R.layout.guide_stick_mode, 80, 0, 0, 0, 0, 0)).setCancelableOnTouchOutside(false)
                .setOnGuideShowed((v, p) -> {
                    onStickModeShown(guideOverlayController, stickMode, rocker, guideView, v, p);
                })).show();
    }

    /**
     * Registers p under STICK_MODE, then fills the title, labels and stick icons for the chosen
     * mode before wiring tvNext.
     */
    public static final void onStickModeShown(GuideOverlayController controller,
                                              RockerMode stickMode,
                                              RemoterRocker rocker,
                                              View guideView,
                                              View v,
                                              GuideController p) {
        controller.guideViews.put(GuideMode.STICK_MODE, p);
        // stickMode must be non-null, because a switch on a null enum throws NullPointerException.
        switch (stickMode) {
            // Mode 1 uses invert false: the left stick's vertical row reads Forward/Backward and
            // the right stick's reads Up/Down.
            case JAPAN_HANDS -> {
                TextView title = v.findViewById(R.id.tvTitle);
                title.setText(controller.activity.getString(string.Guide_Current_Control_Stick_Mode_Mode_1_title));
                controller.applyStickModeLabels(v, false);
            }
            // Mode 2 uses invert true, which swaps those rows: left vertical Up/Down, right
            // vertical Forward/Backward.
            case AMERICAN_HANDS -> {
                TextView title = v.findViewById(R.id.tvTitle);
                title.setText(controller.activity.getString(string.Guide_Current_Control_Stick_Mode_Mode_2_title));
                controller.applyStickModeLabels(v, true);
            }
            // Custom mode binds each of the four stick axes separately from rocker through
            // bindStickRow.
            case CUSTOM_HANDS -> {
                TextView title = v.findViewById(R.id.tvTitle);
                title.setText(controller.activity.getString(string.Guide_Current_Control_Stick_Mode_Custom_title));
                // With a null rocker only the title changes, and the labels and sticks keep what
                // the layout defines.
                if (rocker != null) {
                    // Left stick vertical axis: top and bottom stick views with the tvUp and
                    // tvDown labels.
                    RockerDirection direction = rocker.getLeftRockerVertical();
                    StickDragView firstStick = v.findViewById(R.id.tvLeftStickTop);
                    StickDragView secondStick = v.findViewById(R.id.tvLeftStickBottom);
                    TextView firstLabel = v.findViewById(R.id.tvUp);
                    TextView secondLabel = v.findViewById(R.id.tvDown);
                    controller.bindStickRow(direction, firstStick, secondStick, firstLabel, secondLabel);
                    // Left stick horizontal axis, labelled by tvLeft and tvRight.
                    direction = rocker.getLeftRockerHorizontal();
                    firstStick = v.findViewById(R.id.tvLeftStickLeft);
                    secondStick = v.findViewById(R.id.tvLeftStickRight);
                    firstLabel = v.findViewById(R.id.tvLeft);
                    secondLabel = v.findViewById(R.id.tvRight);
                    controller.bindStickRow(direction, firstStick, secondStick, firstLabel, secondLabel);
                    // Right stick vertical axis, labelled by tvForward and tvBackward.
                    direction = rocker.getRightRockerVertical();
                    firstStick = v.findViewById(R.id.tvRightStickTop);
                    secondStick = v.findViewById(R.id.tvRightStickBottom);
                    firstLabel = v.findViewById(R.id.tvForward);
                    secondLabel = v.findViewById(R.id.tvBackward);
                    controller.bindStickRow(direction, firstStick, secondStick, firstLabel, secondLabel);
                    // Right stick horizontal axis, labelled by tvLeftSide and tvRightSide.
                    direction = rocker.getRightRockerHorizontal();
                    firstStick = v.findViewById(R.id.tvRightStickLeft);
                    secondStick = v.findViewById(R.id.tvRightStickRight);
                    firstLabel = v.findViewById(R.id.tvLeftSide);
                    secondLabel = v.findViewById(R.id.tvRightSide);
                    controller.bindStickRow(direction, firstStick, secondStick, firstLabel, secondLabel);
                }
            }
            // Any other mode leaves the title and labels as laid out, but tvNext is still wired
            // below.
            default -> {
            }
        }

        // Same tvNext wiring as the other guides; a tap runs onStickModeNext.
        View nextButton = v.findViewById(R.id.tvNext);
        ViewUtils.INSTANCE.setThrottledClickListener(nextButton, 1000L, (v1) -> {
            onStickModeNext(controller, guideView, v1);
        });
    }

    /**
     * Ends the stick-mode walkthrough in the same steps as onStartAiModeNext, but clears the
     * stick-mode settings flag.
     */
    public static final void onStickModeNext(GuideOverlayController controller,
                                             View guideView,
                                             View view) {
        GuideController guide = (GuideController) controller.guideViews.get(GuideMode.STICK_MODE);
        if (guide != null) {
            guide.dismiss();
        }
        controller.guideViews.remove(GuideMode.STICK_MODE);
        guideView.setVisibility(View.GONE);
        FlightSettings.instance.setShowStickModeGuide(Boolean.FALSE);
        controller.keyViewModel.updateGuide(GuideMode.NONE);
    }

    /**
     * Shows the zoom-menu guide with padding around the anchor; action runs when the user taps
     * Next.
     */
    public final void showZoomModeGuide(View guideView, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        GuideOverlayController guideOverlayController = this;
        ActivityHelper.create(activity).setListener(new ZoomModeGuideListener())
                .add(createGuideBuilder()
                .attachToWithPadding(guideView, new GuideLayoutHelper(R.layout.guide_zoom_menu, 3, ResourceHelper.INSTANCE.dpToPx(activity, 4), 0, 0, 0, ResourceHelper.INSTANCE.dpToPx(activity, 0)), ResourceHelper.INSTANCE.dpToPx(activity, 18)).setCancelableOnTouchOutside(false)
                .setOnGuideShowed((v, p) -> {
                    onZoomModeShown(guideOverlayController, action, v, p);
                })).show();
    }

    /**
     * Registers p under ZOOM_MODE and wires tvNext; this guide has no animation or text to fill
     * in.
     */
    public static final void onZoomModeShown(GuideOverlayController controller,
                                             kotlin.jvm.functions.Function0<kotlin.Unit> action,
                                             View v,
                                             GuideController p) {
        controller.guideViews.put(GuideMode.ZOOM_MODE, p);
        View nextButton = v.findViewById(R.id.tvNext);
        ViewUtils.INSTANCE.setThrottledClickListener(nextButton, 1000L, (v1) -> {
            onZoomModeNext(controller, action, v1);
        });
    }

    /**
     * Continues the chain to SLID_TAKEOFF; unlike the final guides it neither hides an anchor view
     * nor clears a settings flag.
     */
    public static final void onZoomModeNext(GuideOverlayController controller,
                                            kotlin.jvm.functions.Function0<kotlin.Unit> action,
                                            View view) {
        GuideController guide = (GuideController) controller.guideViews.get(GuideMode.ZOOM_MODE);
        if (guide != null) {
            guide.dismiss();
        }
        controller.guideViews.remove(GuideMode.ZOOM_MODE);
        // action may be null; it runs after the page is dismissed and unregistered and before
        // updateGuide, so ZOOM_MODE is already gone from guideViews when it runs.
        if (action != null) {
            action.invoke();
        }
        controller.keyViewModel.updateGuide(GuideMode.SLID_TAKEOFF);
    }

    /**
     * Shows the close-shortcut-menu guide, the step that onOpenShortcutMenuNext leads to.
     */
    public final void showCloseShortcutMenuGuide(View guideView, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        GuideOverlayController guideOverlayController = this;
        ActivityHelper.create(activity).setListener(new CloseShortcutGuideListener())
                .add(createGuideBuilder()
                .attachToWithPadding(guideView, new GuideLayoutHelper(R.layout.guide_close_shortcut_menu, 5, ResourceHelper.INSTANCE.dpToPx(activity, 4), 0, 0, 0, ResourceHelper.INSTANCE.dpToPx(activity, 50)), ResourceHelper.INSTANCE.dpToPx(activity, 12)).setCancelableOnTouchOutside(false)
                .setOnGuideShowed((v, p) -> {
                    onCloseShortcutMenuShown(guideOverlayController, action, v, p);
                })).show();
    }

    /**
     * Registers p under CLOSE_SHORTCUT_MENU and wires tvNext to onCloseShortcutMenuNext.
     */
    public static final void onCloseShortcutMenuShown(GuideOverlayController controller,
                                                      kotlin.jvm.functions.Function0<kotlin.Unit> action,
                                                      View v,
                                                      GuideController p) {
        controller.guideViews.put(GuideMode.CLOSE_SHORTCUT_MENU, p);
        View nextButton = v.findViewById(R.id.tvNext);
        ViewUtils.INSTANCE.setThrottledClickListener(nextButton, 1000L, (v1) -> {
            onCloseShortcutMenuNext(controller, action, v1);
        });
    }

    /**
     * Dismisses and unregisters the close-shortcut page, runs action if given, then chooses the
     * next mode by device capability.
     */
    public static final void onCloseShortcutMenuNext(GuideOverlayController controller,
                                                     kotlin.jvm.functions.Function0<kotlin.Unit> action,
                                                     View view) {
        GuideController guide = (GuideController) controller.guideViews.get(GuideMode.CLOSE_SHORTCUT_MENU);
        if (guide != null) {
            guide.dismiss();
        }
        controller.guideViews.remove(GuideMode.CLOSE_SHORTCUT_MENU);
        if (action != null) {
            action.invoke();
        }
        // When DeviceHelper reports zoom support the zoom guide comes next; otherwise the chain
        // goes straight to SLID_TAKEOFF.
        if (DeviceHelper.Instance.supportsZoom()) {
            controller.keyViewModel.updateGuide(GuideMode.ZOOM_MODE);
        } else {
            controller.keyViewModel.updateGuide(GuideMode.SLID_TAKEOFF);
        }
    }
    
    /**
     * Shows the open-shortcut-menu guide, the first step of the shortcut chain; it takes no action
     * callback.
     */
    public final void showOpenShortcutMenuGuide(View guideView) {
        GuideOverlayController guideOverlayController = this;
        ActivityHelper.create(activity).setListener(new OpenShortcutGuideListener())
                .add(createGuideBuilder()
                .attachToWithPadding(guideView, new GuideLayoutHelper(R.layout.guide_open_shortcut_menu, 8388611, ResourceHelper.INSTANCE.dpToPx(activity, 4), -ResourceHelper.INSTANCE.dpToPx(activity, 20), 0, 0, 0), ResourceHelper.INSTANCE.dpToPx(activity, 5)).setCancelableOnTouchOutside(false)
                .setOnGuideShowed((v, p) -> {
                    onOpenShortcutMenuShown(guideOverlayController, v, p);
                })).show();
    }

    /**
     * Unlike the other on-shown callbacks, first dismisses and removes any controller already
     * stored under OPEN_SHORTCUT_MENU, so a repeated show leaves only the newest page on screen
     * and in the map.
     */
    public static final void onOpenShortcutMenuShown(GuideOverlayController controller,
                                                     View v,
                                                     GuideController p) {
        // Must come before the put: afterwards the lookup would return p itself and dismiss the
        // page just shown.
        controller.dismissOpenShortcutMenuGuide();
        controller.guideViews.put(GuideMode.OPEN_SHORTCUT_MENU, p);
        View nextButton = v.findViewById(R.id.tvNext);
        ViewUtils.INSTANCE.setThrottledClickListener(nextButton, 1000L, (v1) -> {
            onOpenShortcutMenuNext(controller, v1);
        });
    }

    /**
     * Moves on to CLOSE_SHORTCUT_MENU; no flag is cleared and the anchor stays visible.
     */
    public static final void onOpenShortcutMenuNext(GuideOverlayController controller,
                                                    View view) {
        GuideController guide = (GuideController) controller.guideViews.get(GuideMode.OPEN_SHORTCUT_MENU);
        if (guide != null) {
            guide.dismiss();
        }
        controller.guideViews.remove(GuideMode.OPEN_SHORTCUT_MENU);
        controller.keyViewModel.updateGuide(GuideMode.CLOSE_SHORTCUT_MENU);
    }

    /**
     * Shows the slide-takeoff guide, the last step of the shortcut chain.
     */
    public final void showSlidTakeoffGuide(View guideView) {
        GuideOverlayController guideOverlayController = this;
        ActivityHelper.create(activity).setListener(new SlidTakeoffGuideListener())
                .add(createGuideBuilder()
                .attachTo(guideView, new GuideLayoutHelper(R.layout.guide_slid_takeoff, 80, 0, 0, 0, 0, 0)).setCancelableOnTouchOutside(false)
                .setOnGuideShowed((v, p) -> {
                    onSlidTakeoffShown(guideOverlayController, guideView, v, p);
                })).show();
    }

    /**
     * Registers p under SLID_TAKEOFF, fills the tip text from a format string, starts the looping
     * animation and wires tvNext.
     */
    public static final void onSlidTakeoffShown(GuideOverlayController controller,
                                                View guideView,
                                                View v,
                                                GuideController p) {
        controller.guideViews.put(GuideMode.SLID_TAKEOFF, p);
        TextView tipView = (TextView) v.findViewById(R.id.tv2);
        String tipFormat = controller.activity.getString(string.Guide_Auto_Takeoff_tips2);
        // The tip resource is used as a format string with one argument,
        // flightViewModel.formatDistance(1.2F, 1); Arrays.copyOf gives a one-element copy that
        // String.format receives as its varargs array.
        String tip = String.format(tipFormat, Arrays.copyOf(new Object[]{controller.flightViewModel.formatDistance(1.2F, Integer.valueOf(1))}, 1));
        tipView.setText(tip);
        // Same looping Lottie setup as the start-AI-mode guide, with its own JSON asset.
        LottieAnimationView guideGif = ((LottieAnimationView) v.findViewById(R.id.imgGuideGif1));
        guideGif.setAnimation("guide_slid_takeoff.json");
        guideGif.setImageAssetsFolder("images");
        guideGif.setRepeatCount(-1);
        guideGif.playAnimation();

        View nextButton = v.findViewById(R.id.tvNext);
        ViewUtils.INSTANCE.setThrottledClickListener(nextButton, 1000L, (v1) -> {
            onSlidTakeoffNext(controller, guideView, v1);
        });
    }

    /**
     * Final step: hides the anchor, clears the slide-takeoff settings flag and reports NONE.
     */
    public static final void onSlidTakeoffNext(GuideOverlayController controller,
                                               View guideView,
                                               View view) {
        GuideController guide = (GuideController) controller.guideViews.get(GuideMode.SLID_TAKEOFF);
        if (guide != null) {
            guide.dismiss();
        }
        controller.guideViews.remove(GuideMode.SLID_TAKEOFF);
        guideView.setVisibility(View.GONE);
        FlightSettings.instance.setShowSlidTakeoffGuide(Boolean.FALSE);
        controller.keyViewModel.updateGuide(GuideMode.NONE);
    }

    /**
     * Closes the guide the view model currently reports and passes its mode to callback, which may
     * be null; nothing happens unless the first element of the guide state passes isValid.
     */
    public final void dismissCurrentGuide(kotlin.jvm.functions.Function1<GuideMode, kotlin.Unit> callback) {
        // The guide state is a Pair: the first element is checked with GuideMode.Companion.isValid
        // and the second names the guide to close.
        kotlin.Pair state = (kotlin.Pair) keyViewModel.getGuideState().getValue();
        // A null state gives a null firstMode, which is passed to isValid as is.
        GuideMode firstMode = state != null ? (GuideMode) state.getFirst() : null;
        if (GuideMode.Companion.isValid(firstMode)) {
            // The state is read again to take its second element.
            kotlin.Pair currentState = (kotlin.Pair) keyViewModel.getGuideState().getValue();
            GuideMode currentMode = currentState != null ? (GuideMode) currentState.getSecond() : null;
            // Guards the switch, since switching on a null enum throws NullPointerException.
            if (currentMode != null) {
                GuideController guide;
                // Only the six walkthrough modes have cases; any other mode, such as NONE,
                // dismisses nothing and skips the callback.
                switch (currentMode) {
                    // Each case dismisses the stored controller if there is one and reports its
                    // mode to callback; the map entry itself goes with the clear below.
                    case OPEN_SHORTCUT_MENU: {
                        guide = (GuideController) guideViews.get(GuideMode.OPEN_SHORTCUT_MENU);
                        if (guide != null) {
                            guide.dismiss();
                        }
                        if (callback != null) {
                            callback.invoke(GuideMode.OPEN_SHORTCUT_MENU);
                        }
                        break;
                    }
                    case CLOSE_SHORTCUT_MENU: {
                        guide = (GuideController) guideViews.get(GuideMode.CLOSE_SHORTCUT_MENU);
                        if (guide != null) {
                            guide.dismiss();
                        }
                        if (callback != null) {
                            callback.invoke(GuideMode.CLOSE_SHORTCUT_MENU);
                        }
                        break;
                    }
                    case ZOOM_MODE: {
                        guide = (GuideController) guideViews.get(GuideMode.ZOOM_MODE);
                        if (guide != null) {
                            guide.dismiss();
                        }
                        if (callback != null) {
                            callback.invoke(GuideMode.ZOOM_MODE);
                        }
                        break;
                    }
                    case SLID_TAKEOFF: {
                        guide = (GuideController) guideViews.get(GuideMode.SLID_TAKEOFF);
                        if (guide != null) {
                            guide.dismiss();
                        }
                        if (callback != null) {
                            callback.invoke(GuideMode.SLID_TAKEOFF);
                        }
                        break;
                    }
                    case STICK_MODE: {
                        guide = (GuideController) guideViews.get(GuideMode.STICK_MODE);
                        if (guide != null) {
                            guide.dismiss();
                        }
                        if (callback != null) {
                            callback.invoke(GuideMode.STICK_MODE);
                        }
                        break;
                    }
                    case START_AIMODE: {
                        guide = (GuideController) guideViews.get(GuideMode.START_AIMODE);
                        if (guide != null) {
                            guide.dismiss();
                        }
                        if (callback != null) {
                            callback.invoke(GuideMode.START_AIMODE);
                        }
                        break;
                    }
                }
            }

            // Runs whenever firstMode is valid, even if the current mode was null or had no case;
            // any other stored controller is dropped without being dismissed, and this method
            // makes no view model update, flag change or anchor hiding.
            guideViews.clear();
        }
    }

    /**
     * Dismisses and removes the OPEN_SHORTCUT_MENU entry; with no entry only the remove runs.
     */
    public final void dismissOpenShortcutMenuGuide() {
        GuideController guide = (GuideController) guideViews.get(GuideMode.OPEN_SHORTCUT_MENU);
        if (guide != null) {
            guide.dismiss();
        }
        guideViews.remove(GuideMode.OPEN_SHORTCUT_MENU);
    }

    /**
     * Shared page settings for every guide: enter and exit animations from MapAnimator, the
     * colorSeventyPercent background colour, and touch-outside cancel on, which each show method
     * here sets back to false.
     */
    public final HighlightPage createGuideBuilder() {
        HighlightPage page = HighlightPage.create()
                .setEnterAnimation(MapAnimator.INSTANCE.getEnterAnimation())
                .setExitAnimation(MapAnimator.INSTANCE.getExitAnimation())
                .setCancelableOnTouchOutside(true)
                .setBackgroundColor(ContextCompat.getColor(activity, color.colorSeventyPercent));
        return page;
    }

    /**
     * Binds one stick axis of a custom mapping: direction picks the StickModeStyle, and its order
     * decides how the style's two positions and labels are spread over the two sticks and labels.
     */
    public final void bindStickRow(RockerDirection direction,
                                   StickDragView positiveTopStick,
                                   StickDragView positiveBottomStick,
                                   TextView positiveLabel,
                                   TextView negativeLabel) {
        // Example: FORWARD_BACKWARD gives the first stick TOP_BOTTOM's first position with false
        // and the first label, while BACKWARD_FORWARD swaps positions and labels and passes true.
        // A null direction throws NullPointerException; an unlisted one changes nothing.
        switch (direction) {
            // FORWARD_BACKWARD and BACKWARD_FORWARD share the TOP_BOTTOM style.
            case FORWARD_BACKWARD: {
                StickModeStyle stickStyle = StickModeStyle.TOP_BOTTOM;
                positiveTopStick.setStickPosition(stickStyle.getFirstPosition(), false);
                positiveBottomStick.setStickPosition(stickStyle.getSecondPosition(), false);
                positiveLabel.setText(activity.getString(stickStyle.getFirstLabel()));
                negativeLabel.setText(activity.getString(stickStyle.getSecondLabel()));
                // Both sticks record the same style, whichever order was chosen.
                positiveTopStick.setCurrentStickModePosition(stickStyle);
                positiveBottomStick.setCurrentStickModePosition(stickStyle);
            } break;
            case BACKWARD_FORWARD: {
                StickModeStyle stickStyle = StickModeStyle.TOP_BOTTOM;
                positiveTopStick.setStickPosition(stickStyle.getSecondPosition(), true);
                positiveBottomStick.setStickPosition(stickStyle.getFirstPosition(), true);
                positiveLabel.setText(activity.getString(stickStyle.getSecondLabel()));
                negativeLabel.setText(activity.getString(stickStyle.getFirstLabel()));
                positiveTopStick.setCurrentStickModePosition(stickStyle);
                positiveBottomStick.setCurrentStickModePosition(stickStyle);
            } break;
            // The up/down pair maps to TURN_DOWN_UP.
            case UP_DOWN: {
                StickModeStyle stickStyle = StickModeStyle.TURN_DOWN_UP;
                positiveTopStick.setStickPosition(stickStyle.getFirstPosition(), false);
                positiveBottomStick.setStickPosition(stickStyle.getSecondPosition(), false);
                positiveLabel.setText(activity.getString(stickStyle.getFirstLabel()));
                negativeLabel.setText(activity.getString(stickStyle.getSecondLabel()));
                positiveTopStick.setCurrentStickModePosition(stickStyle);
                positiveBottomStick.setCurrentStickModePosition(stickStyle);
            } break;
            case DOWN_UP: {
                StickModeStyle stickStyle = StickModeStyle.TURN_DOWN_UP;
                positiveTopStick.setStickPosition(stickStyle.getSecondPosition(), true);
                positiveBottomStick.setStickPosition(stickStyle.getFirstPosition(), true);
                positiveLabel.setText(activity.getString(stickStyle.getSecondLabel()));
                negativeLabel.setText(activity.getString(stickStyle.getFirstLabel()));
                positiveTopStick.setCurrentStickModePosition(stickStyle);
                positiveBottomStick.setCurrentStickModePosition(stickStyle);
            } break;
            // The turn pair maps to TURN_LEFT_RIGHT.
            case LEFT_RIGHT_TURN: {
                StickModeStyle stickStyle = StickModeStyle.TURN_LEFT_RIGHT;
                positiveTopStick.setStickPosition(stickStyle.getFirstPosition(), false);
                positiveBottomStick.setStickPosition(stickStyle.getSecondPosition(), false);
                positiveLabel.setText(activity.getString(stickStyle.getFirstLabel()));
                negativeLabel.setText(activity.getString(stickStyle.getSecondLabel()));
                positiveTopStick.setCurrentStickModePosition(stickStyle);
                positiveBottomStick.setCurrentStickModePosition(stickStyle);
            } break;
            case RIGHT_LEFT_TURN: {
                StickModeStyle stickStyle = StickModeStyle.TURN_LEFT_RIGHT;
                positiveTopStick.setStickPosition(stickStyle.getSecondPosition(), true);
                positiveBottomStick.setStickPosition(stickStyle.getFirstPosition(), true);
                positiveLabel.setText(activity.getString(stickStyle.getSecondLabel()));
                negativeLabel.setText(activity.getString(stickStyle.getFirstLabel()));
                positiveTopStick.setCurrentStickModePosition(stickStyle);
                positiveBottomStick.setCurrentStickModePosition(stickStyle);
            } break;
            // The sideways-move pair maps to LEFT_RIGHT.
            case LEFT_RIGHT_MOVE: {
                StickModeStyle stickStyle = StickModeStyle.LEFT_RIGHT;
                positiveTopStick.setStickPosition(stickStyle.getFirstPosition(), false);
                positiveBottomStick.setStickPosition(stickStyle.getSecondPosition(), false);
                positiveLabel.setText(activity.getString(stickStyle.getFirstLabel()));
                negativeLabel.setText(activity.getString(stickStyle.getSecondLabel()));
                positiveTopStick.setCurrentStickModePosition(stickStyle);
                positiveBottomStick.setCurrentStickModePosition(stickStyle);
            } break;
            case RIGHT_LEFT_MOVE: {
                StickModeStyle stickStyle = StickModeStyle.LEFT_RIGHT;
                positiveTopStick.setStickPosition(stickStyle.getSecondPosition(), true);
                positiveBottomStick.setStickPosition(stickStyle.getFirstPosition(), true);
                positiveLabel.setText(activity.getString(stickStyle.getSecondLabel()));
                negativeLabel.setText(activity.getString(stickStyle.getFirstLabel()));
                positiveTopStick.setCurrentStickModePosition(stickStyle);
                positiveBottomStick.setCurrentStickModePosition(stickStyle);
            } break;
        }
    }

    /**
     * Sets fixed labels and stick icons for the two preset modes; invert only swaps which stick's
     * vertical row carries forward/backward and which carries up/down, and the horizontal rows are
     * the same either way.
     */
    public final void applyStickModeLabels(View root, boolean invert) {
        if (!invert) {
            // Example with invert false: tvUp shows Forward and tvForward shows Up, and the left
            // stick gets the forward and backward icons.
            TextView positiveVertical = root.findViewById(R.id.tvUp);
            positiveVertical.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Forward));
            TextView negativeVertical = root.findViewById(R.id.tvDown);
            negativeVertical.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Backward));
            TextView positiveHorizontal = root.findViewById(R.id.tvForward);
            positiveHorizontal.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Up));
            TextView negativeHorizontal = root.findViewById(R.id.tvBackward);
            negativeHorizontal.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Down));

            StickDragView leftTopStick = root.findViewById(R.id.tvLeftStickTop);
            leftTopStick.setStickStyle(mipmap.icon_stick_forward);
            StickDragView leftBottomStick = root.findViewById(R.id.tvLeftStickBottom);
            leftBottomStick.setStickStyle(mipmap.icon_stick_backeward);
            StickDragView rightTopStick = root.findViewById(R.id.tvRightStickTop);
            rightTopStick.setStickStyle(mipmap.icon_stick_up);
            StickDragView rightBottomStick = root.findViewById(R.id.tvRightStickBottom);
            rightBottomStick.setStickStyle(mipmap.icon_stick_down);
        } else {
            // With invert true the left stick's vertical row becomes Up/Down and the right stick's
            // becomes Forward/Backward.
            TextView positiveVertical = root.findViewById(R.id.tvUp);
            positiveVertical.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Up));
            TextView negativeVertical = root.findViewById(R.id.tvDown);
            negativeVertical.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Down));
            TextView positiveHorizontal = root.findViewById(R.id.tvForward);
            positiveHorizontal.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Forward));
            TextView negativeHorizontal = root.findViewById(R.id.tvBackward);
            negativeHorizontal.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Backward));

            StickDragView leftTopStick = root.findViewById(R.id.tvLeftStickTop);
            leftTopStick.setStickStyle(mipmap.icon_stick_up);
            StickDragView leftBottomStick = root.findViewById(R.id.tvLeftStickBottom);
            leftBottomStick.setStickStyle(mipmap.icon_stick_down);
            StickDragView rightTopStick = root.findViewById(R.id.tvRightStickTop);
            rightTopStick.setStickStyle(mipmap.icon_stick_forward);
            StickDragView rightBottomStick = root.findViewById(R.id.tvRightStickBottom);
            rightBottomStick.setStickStyle(mipmap.icon_stick_backeward);
        }

        // Shared by both branches: the left stick's horizontal row is turning and the right
        // stick's is sideways movement.
        TextView leftTurn = root.findViewById(R.id.tvLeft);
        leftTurn.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Turn_Left));
        TextView rightTurn = root.findViewById(R.id.tvRight);
        rightTurn.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Turn_Right));
        TextView leftMove = root.findViewById(R.id.tvLeftSide);
        leftMove.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Left));
        TextView rightMove = root.findViewById(R.id.tvRightSide);
        rightMove.setText(activity.getString(string.Settings_Control_Control_Stick_Mode_Right));

        StickDragView leftStickLeft = root.findViewById(R.id.tvLeftStickLeft);
        leftStickLeft.setStickStyle(mipmap.icon_stick_turn_left);
        StickDragView leftStickRight = root.findViewById(R.id.tvLeftStickRight);
        leftStickRight.setStickStyle(mipmap.icon_stick_turn_right);
        StickDragView rightStickLeft = root.findViewById(R.id.tvRightStickLeft);
        rightStickLeft.setStickStyle(mipmap.icon_stick_left);
        StickDragView rightStickRight = root.findViewById(R.id.tvRightStickRight);
        rightStickRight.setStickStyle(mipmap.icon_stick_right);
    }
}
