/*
 * Binds the fragment_fc_debug layout: a LinearLayout root plus 28 TextViews found beneath it by ID
 * and exposed as final fields. inflate, with or without a parent, builds the tree and always ends
 * in bind. bind resolves the 28 IDs in a fixed order, casts each result to TextView and only then
 * constructs the binding. If any ID is absent, bind throws instead of returning a partial binding,
 * so every TextView field of a binding it returns is non-null. The class keeps no other state; a
 * binding is only a bundle of view references tied to one inflated tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFcDebugBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout. It is the layout's top-level view, not one of
     * the 28 ID lookups.
     */
    public final LinearLayout root;
    /**
     * Unlike the other fields, this name lacks the tv prefix, but it is still looked up by its own
     * ID and is required like every other field.
     */
    public final TextView rcSaveSN;
    public final TextView tvAttitudeMode;
    public final TextView tvCare;
    public final TextView tvCompassIntensity;
    public final TextView tvCompassX;
    public final TextView tvCompassY;
    public final TextView tvCompassZ;
    public final TextView tvFlightBatteryVoltage1;
    public final TextView tvFlightBatteryVoltage2;
    public final TextView tvGyroBias;
    public final TextView tvKeyFun;
    public final TextView tvKeyState;
    public final TextView tvLeftRockerHorizontal;
    public final TextView tvLeftRockerVertical;
    public final TextView tvLeftWheel;
    public final TextView tvPitchAngle;
    public final TextView tvRemoterCurrent;
    public final TextView tvRemoterRemainCapacity;
    public final TextView tvRemoterVoltage;
    public final TextView tvRightRockerHorizontal;
    public final TextView tvRightRockerVertical;
    public final TextView tvRightWheel;
    public final TextView tvRollAngle;
    public final TextView tvTofAccuracy;
    public final TextView tvTofHeight;
    public final TextView tvTofTemp;
    public final TextView tvWindDirection;
    public final TextView tvWindSpeed;

    /**
     * All 28 parameters after the root are TextViews, so the compiler cannot catch two swapped
     * arguments. This order must match the assignments below and the argument list in bind, or
     * text meant for one view lands in another.
     */
    public FragmentFcDebugBinding(LinearLayout root, TextView rcSaveSN, TextView tvAttitudeMode, TextView tvCare, TextView tvCompassIntensity, TextView tvCompassX, TextView tvCompassY, TextView tvCompassZ, TextView tvFlightBatteryVoltage1, TextView tvFlightBatteryVoltage2, TextView tvGyroBias, TextView tvKeyFun, TextView tvKeyState, TextView tvLeftRockerHorizontal, TextView tvLeftRockerVertical, TextView tvLeftWheel, TextView tvPitchAngle, TextView tvRemoterCurrent, TextView tvRemoterRemainCapacity, TextView tvRemoterVoltage, TextView tvRightRockerHorizontal, TextView tvRightRockerVertical, TextView tvRightWheel, TextView tvRollAngle, TextView tvTofAccuracy, TextView tvTofHeight, TextView tvTofTemp, TextView tvWindDirection, TextView tvWindSpeed) {
        // No null checks are made here; calling the constructor directly bypasses the non-null
        // guarantee that bind gives.
        this.root = root;
        this.rcSaveSN = rcSaveSN;
        this.tvAttitudeMode = tvAttitudeMode;
        this.tvCare = tvCare;
        this.tvCompassIntensity = tvCompassIntensity;
        this.tvCompassX = tvCompassX;
        this.tvCompassY = tvCompassY;
        this.tvCompassZ = tvCompassZ;
        this.tvFlightBatteryVoltage1 = tvFlightBatteryVoltage1;
        this.tvFlightBatteryVoltage2 = tvFlightBatteryVoltage2;
        this.tvGyroBias = tvGyroBias;
        this.tvKeyFun = tvKeyFun;
        this.tvKeyState = tvKeyState;
        this.tvLeftRockerHorizontal = tvLeftRockerHorizontal;
        this.tvLeftRockerVertical = tvLeftRockerVertical;
        this.tvLeftWheel = tvLeftWheel;
        this.tvPitchAngle = tvPitchAngle;
        this.tvRemoterCurrent = tvRemoterCurrent;
        this.tvRemoterRemainCapacity = tvRemoterRemainCapacity;
        this.tvRemoterVoltage = tvRemoterVoltage;
        this.tvRightRockerHorizontal = tvRightRockerHorizontal;
        this.tvRightRockerVertical = tvRightRockerVertical;
        this.tvRightWheel = tvRightWheel;
        this.tvRollAngle = tvRollAngle;
        this.tvTofAccuracy = tvTofAccuracy;
        this.tvTofHeight = tvTofHeight;
        this.tvTofTemp = tvTofTemp;
        this.tvWindDirection = tvWindDirection;
        this.tvWindSpeed = tvWindSpeed;
    }

    /**
     * Each lookup is nested inside the success check of the one before it, 28 levels deep. id is
     * reassigned before every lookup, so when a check fails it still names the view that was not
     * found.
     */
    public static FragmentFcDebugBinding bind(View view) {
        int id = R.id.rcSaveSN;
        // Each result is cast to TextView, so a view under this ID that is some other class throws
        // ClassCastException here instead of reaching the missing-view error.
        TextView rcSaveSN = (TextView) ViewBindings.findChildViewById(view, id);
        if (rcSaveSN != null) {
            id = R.id.tvAttitudeMode;
            TextView tvAttitudeMode = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvAttitudeMode != null) {
                id = R.id.tvCare;
                TextView tvCare = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvCare != null) {
                    id = R.id.tvCompassIntensity;
                    TextView tvCompassIntensity = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvCompassIntensity != null) {
                        id = R.id.tvCompassX;
                        TextView tvCompassX = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvCompassX != null) {
                            id = R.id.tvCompassY;
                            TextView tvCompassY = (TextView) ViewBindings.findChildViewById(view, id);
                            if (tvCompassY != null) {
                                id = R.id.tvCompassZ;
                                TextView tvCompassZ = (TextView) ViewBindings.findChildViewById(view, id);
                                if (tvCompassZ != null) {
                                    // Lookups continue in the same pattern. The order only decides
                                    // which ID a failure reports, because an earlier missing ID
                                    // ends the chain before later ones are checked.
                                    id = R.id.tvFlightBatteryVoltage1;
                                    TextView tvFlightBatteryVoltage1 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (tvFlightBatteryVoltage1 != null) {
                                        id = R.id.tvFlightBatteryVoltage2;
                                        TextView tvFlightBatteryVoltage2 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (tvFlightBatteryVoltage2 != null) {
                                            id = R.id.tvGyroBias;
                                            TextView tvGyroBias = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (tvGyroBias != null) {
                                                id = R.id.tvKeyFun;
                                                TextView tvKeyFun = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (tvKeyFun != null) {
                                                    id = R.id.tvKeyState;
                                                    TextView tvKeyState = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (tvKeyState != null) {
                                                        id = R.id.tvLeftRockerHorizontal;
                                                        TextView tvLeftRockerHorizontal = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (tvLeftRockerHorizontal != null) {
                                                            id = R.id.tvLeftRockerVertical;
                                                            TextView tvLeftRockerVertical = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (tvLeftRockerVertical != null) {
                                                                id = R.id.tvLeftWheel;
                                                                TextView tvLeftWheel = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (tvLeftWheel != null) {
                                                                    id = R.id.tvPitchAngle;
                                                                    TextView tvPitchAngle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (tvPitchAngle != null) {
                                                                        // If both tvRemoterCurrent and tvWindSpeed were
                                                                        // missing, only tvRemoterCurrent would be reported:
                                                                        // the chain stops here, and tvWindSpeed is never
                                                                        // looked up.
                                                                        id = R.id.tvRemoterCurrent;
                                                                        TextView tvRemoterCurrent = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (tvRemoterCurrent != null) {
                                                                            id = R.id.tvRemoterRemainCapacity;
                                                                            TextView tvRemoterRemainCapacity = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (tvRemoterRemainCapacity != null) {
                                                                                id = R.id.tvRemoterVoltage;
                                                                                TextView tvRemoterVoltage = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (tvRemoterVoltage != null) {
                                                                                    id = R.id.tvRightRockerHorizontal;
                                                                                    TextView tvRightRockerHorizontal = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (tvRightRockerHorizontal != null) {
                                                                                        id = R.id.tvRightRockerVertical;
                                                                                        TextView tvRightRockerVertical = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (tvRightRockerVertical != null) {
                                                                                            id = R.id.tvRightWheel;
                                                                                            TextView tvRightWheel = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (tvRightWheel != null) {
                                                                                                id = R.id.tvRollAngle;
                                                                                                TextView tvRollAngle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (tvRollAngle != null) {
                                                                                                    id = R.id.tvTofAccuracy;
                                                                                                    TextView tvTofAccuracy = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (tvTofAccuracy != null) {
                                                                                                        id = R.id.tvTofHeight;
                                                                                                        TextView tvTofHeight = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (tvTofHeight != null) {
                                                                                                            id = R.id.tvTofTemp;
                                                                                                            TextView tvTofTemp = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (tvTofTemp != null) {
                                                                                                                id = R.id.tvWindDirection;
                                                                                                                TextView tvWindDirection = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (tvWindDirection != null) {
                                                                                                                    // Last of the 28 lookups; only after it succeeds is
                                                                                                                    // the binding built.
                                                                                                                    id = R.id.tvWindSpeed;
                                                                                                                    TextView tvWindSpeed = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                    // Adding a view to this binding means adding one
                                                                                                                    // more nested lookup and check, a field, a
                                                                                                                    // constructor parameter, an assignment and an
                                                                                                                    // argument in the call below, all in matching order.
                                                                                                                    if (tvWindSpeed != null) {
                                                                                                                        // The root is cast to LinearLayout only here, after
                                                                                                                        // every child was found, so a root of the wrong type
                                                                                                                        // throws ClassCastException only when all lookups
                                                                                                                        // passed.
                                                                                                                        return new FragmentFcDebugBinding((LinearLayout) view, rcSaveSN, tvAttitudeMode, tvCare, tvCompassIntensity, tvCompassX, tvCompassY, tvCompassZ, tvFlightBatteryVoltage1, tvFlightBatteryVoltage2, tvGyroBias, tvKeyFun, tvKeyState, tvLeftRockerHorizontal, tvLeftRockerVertical, tvLeftWheel, tvPitchAngle, tvRemoterCurrent, tvRemoterRemainCapacity, tvRemoterVoltage, tvRightRockerHorizontal, tvRightRockerVertical, tvRightWheel, tvRollAngle, tvTofAccuracy, tvTofHeight, tvTofTemp, tvWindDirection, tvWindSpeed);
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
        // Reached by falling out of any failed null check. id then holds the ID just tried, which
        // getResourceName turns into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Form with no parent: nothing is attached, and with no parent the layout_ attributes on the
     * layout's root are not turned into layout parameters. The caller must add getRoot() to a
     * container itself.
     */
    public static FragmentFcDebugBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then calls addView itself when attachToParent is true, so bind
     * always gets the inflated root rather than the parent. attachToParent true with a null parent
     * throws NullPointerException at addView.
     */
    public static FragmentFcDebugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent here, even with attach false, lets LayoutInflater build layout parameters
        // for the root that suit the parent's type.
        View root = inflater.inflate(R.layout.fragment_fc_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the LinearLayout that was given to bind, the same object held in root.
     */
    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
