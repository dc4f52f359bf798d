/*
 * Reads a layout-description XML resource of State, Variant and ConstraintSet elements, then swaps
 * ConstraintSets onto one ConstraintLayout as its state or size changes. The constructor parses at
 * once, filling states keyed by state id and constraintSets keyed by set id. applyState picks the
 * first variant of the state whose size bounds hold, falls back to the state's own set, and
 * applies the result. currentStateId and currentVariantIndex remember what was last applied, so
 * repeated calls with the same state re-apply only when the matching variant changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.Xml;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.ConstraintsChangedListener;
import androidx.constraintlayout.widget.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConstraintStateSetParser {
    /**
     * Stays -1 until a new state is applied, which also makes a first applyState(-1, ...) take the
     * same-state path.
     */
    public int currentStateId = -1;
    /**
     * Index into the current state's variants, or -1 when no variant is in use; it changes only
     * when a set is actually applied.
     */
    public int currentVariantIndex = -1;
    public final ConstraintLayout constraintLayout;
    public SparseArray<State> states = new SparseArray<>();
    public SparseArray<ConstraintSet> constraintSets = new SparseArray<>();

    /**
     * Applied in the same-state path when no variant matches; while it is null nothing is applied
     * there and the previous constraints stay.
     */
    public ConstraintSet defaultConstraintSet;

    public ConstraintStateSetParser(Context context, ConstraintLayout constraintLayout,int constraintsRes) {
        this.constraintLayout = constraintLayout;
        parseXml(context,constraintsRes);
    }

    public final void parseXml(Context context,int constraintsRes) {

        XmlResourceParser xmlResourceParser = context.getResources().getXml(constraintsRes);

        try {
            int eventType = xmlResourceParser.getEventType();
            State currentState = null;

            // An XmlPullParserException or IOException ends the walk and is only printed, keeping
            // whatever was parsed so far; the finally block closes the parser in every case.
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT:
                        xmlResourceParser.getName();
                        break;
                    case XmlResourceParser.START_TAG:
                        String name = xmlResourceParser.getName();
                        switch (name) {
                            case "layoutDescription":
                                break;
                            case "State":
                                // Add new state
                                currentState = new State(context, xmlResourceParser);
                                // currentState stays the latest State, so the Variant tags that
                                // follow attach to it; a later State with the same id replaces the
                                // earlier one in states.
                                states.put(currentState.id, currentState);
                                break;
                            case "Variant":
                                // Add variant to current state
                                Variant variant = new Variant(context, xmlResourceParser);
                                // A Variant that appears before any State is parsed and then
                                // dropped.
                                if (currentState != null) {
                                    currentState.addVariant(variant);
                                }
                                break;
                            case "ConstraintSet":
                                // Add constraint set
                                parseConstraintSet(context, xmlResourceParser);
                                break;
                            case "StateSet":
                                break;
                        }
                        break;

                }
                eventType = xmlResourceParser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            xmlResourceParser.close();
        }
    }
    /**
     * Only the first attribute named id is used; a ConstraintSet without one is neither loaded nor
     * stored.
     */
    public final void parseConstraintSet(Context context, XmlPullParser parser) {
        int id = -1;
        ConstraintSet constraintSet = new ConstraintSet();

        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            if (attrName != null && attrValue != null && "id".equals(attrName)) {
                // A value like "@id/main" is resolved by name through getIdentifier, which returns
                // 0 when no such id exists, so the set is then stored under 0.
                if(attrValue.contains("/")){
                    String substring = attrValue.substring(attrValue.indexOf('/') + 1);
                    id = context.getResources().getIdentifier(substring, "id", context.getPackageName());
                }
                // A value without a slash is read as the number after its first character, so
                // "@123" gives 123; a one-character value leaves id at -1.
                if (id == -1 && attrValue.length() > 1) {
                    id = Integer.parseInt(attrValue.substring(1));
                }
                // load reads the set's constraints from the parser at its current position, and
                // the outer loop then carries on from wherever the parser stands.
                constraintSet.load(context, parser);
                constraintSets.put(id, constraintSet);
                break;
            }
        }
    }
    public void onTransition(ConstraintsChangedListener listener) {

    }

    /**
     * 设置状态
     * @param state
     * @param width
     * @param height
     */
    public void applyState(int state, float width, float height) {
        // Same state as last time, so only the variant may need to change.
        if (currentStateId == state) {
            // Same state - check if we need to update the variant
            State stateObj;
            if (state == -1) {
                // For -1 the state at index 0 is used, which is the one with the lowest id because
                // SparseArray keeps its keys sorted.
                stateObj = states.valueAt(0); // Default state
            } else {
                stateObj = states.get(currentStateId);
            }

            // If current variant no longer matches, find a new one
            if (currentVariantIndex != -1 &&
                    stateObj.variants.get(currentVariantIndex).matches(width, height)) {
                return; // Current variant still applies
            }

            // Reached when no variant was in use or the current one stopped matching. For example,
            // a variant with widthMoreThan 600 keeps applying at width 800, and at width 500 the
            // variants are searched again.
            int variantIndex = stateObj.findMatchingVariant(width, height);
            // A search that returns the same index, including -1 again, re-applies nothing.
            if (currentVariantIndex != variantIndex) {
                // Need to apply a different variant or no variant
                ConstraintSet constraintSet;
                int constraintId;
                if (variantIndex == -1) {
                    constraintSet = defaultConstraintSet;
                } else {
                    constraintSet = stateObj.variants.get(variantIndex).constraints;
                    constraintId = stateObj.variants.get(variantIndex).constraintsId;
                    if (constraintSet == null) {
                        // A variant whose constraints reference was not a layout is looked up by
                        // id among the parsed ConstraintSet elements.
                        constraintSet = constraintSets.get(constraintId);
                    }
                }
                if (constraintSet != null) {
                    currentVariantIndex = variantIndex;
                    constraintSet.applyTo(constraintLayout);
                    return;
                }
            }
            return;
        }
        // New state - set up new ConstraintSet

        currentStateId = state;
        // currentStateId is recorded before any set is found, so if nothing gets applied, a later
        // call with the same state still takes the same-state path. The state must be an id parsed
        // from a State element, because an unknown id gives null and the next line throws.
        State newState = states.get(state);

        int variantIndex = newState.findMatchingVariant(width, height);
        ConstraintSet constraintSet;
        int constraintId;
        if (variantIndex == -1) {
            // With no matching variant, the state's own layout-based set is used, or else its
            // constraints id for the lookup below.
            constraintSet = newState.constraints;
            constraintId = newState.constraintsId;
        } else {
            constraintSet = newState.variants.get(variantIndex).constraints;
            constraintId = newState.variants.get(variantIndex).constraintsId;
        }
        if (constraintSet == null) {
            constraintSet = constraintSets.get(constraintId);
        }

        if (constraintSet != null) {
            // A value of -1 here means the state's own constraints are in use.
            currentVariantIndex = variantIndex;
            constraintSet.applyTo(constraintLayout);
        }
    }

    // Helper classes for parsing
    public static class State {
        public int id;
        public ConstraintSet constraints;
        public int constraintsId = -1;
        public ArrayList<Variant> variants = new ArrayList<>();

        public State(Context context, XmlPullParser parser) {
            // Reads android:id and constraints. A constraints reference of type layout is cloned
            // into a ConstraintSet now; any other type is kept only as constraintsId for lookup in
            // constraintSets.
            TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.State);
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.State_android_id) {
                    id = a.getResourceId(attr, id);
                } else if (attr == R.styleable.State_constraints) {
                    constraintsId = a.getResourceId(attr, constraintsId);
                    String type = context.getResources().getResourceTypeName(constraintsId);
                    String name = context.getResources().getResourceName(constraintsId);
                    if ("layout".equals(type)) {
                        constraints = new ConstraintSet();
                        constraints.clone(context, constraintsId);
                    }
                }
            }
            a.recycle();
        }

        public void addVariant(Variant variant) {
            variants.add(variant);
        }

        public int findMatchingVariant(float width, float height) {
            // Variants are tried in XML order and the first match wins, so overlapping regions
            // resolve to the earlier one.
            for (int i = 0; i < variants.size(); i++) {
                Variant variant = variants.get(i);
                if (variant.matches(width, height)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static class Variant {
        public int constraintsId = -1;
        /**
         * NaN means the bound is absent. getDimension stores bounds in pixels, so applyState
         * expects width and height in pixels too.
         */
        public float widthMoreThan = Float.NaN;
        public float heightMoreThan = Float.NaN;
        public float widthLessThan = Float.NaN;
        public float heightLessThan = Float.NaN;
        public ConstraintSet constraints;

        public Variant(Context context, XmlPullParser parser) {
            TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.Variant);
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.Variant_constraints) {
                    constraintsId = a.getResourceId(attr, constraintsId);
                    String type = context.getResources().getResourceTypeName(constraintsId);
                    String name = context.getResources().getResourceName(constraintsId);
                    if ("layout".equals(type)) {
                        constraints = new ConstraintSet();
                        constraints.clone(context, constraintsId);
                    }
                } else if (attr == R.styleable.Variant_region_heightLessThan) {
                    heightLessThan = a.getDimension(attr, heightLessThan);
                } else if (attr == R.styleable.Variant_region_heightMoreThan) {
                    heightMoreThan = a.getDimension(attr, heightMoreThan);
                } else if (attr == R.styleable.Variant_region_widthLessThan) {
                    widthLessThan = a.getDimension(attr, widthLessThan);
                } else if (attr == R.styleable.Variant_region_widthMoreThan) {
                    widthMoreThan = a.getDimension(attr, widthMoreThan);
                }
            }
            a.recycle();
        }

        public boolean matches(float width, float height) {
            // Bounds are inclusive: with widthMoreThan 600 and widthLessThan 1000, widths 600 and
            // 1000 match while 599 and 1001 do not. A variant with no bounds matches every size.
            if (!Float.isNaN(widthMoreThan) && width < widthMoreThan) return false;
            if (!Float.isNaN(heightMoreThan) && height < heightMoreThan) return false;
            if (!Float.isNaN(widthLessThan) && width > widthLessThan) return false;
            if (!Float.isNaN(heightLessThan) && height > heightLessThan) return false;
            return true;
        }
    }
}
