/*
 * Groups layout widgets that are solved together along one orientation, measures the span of their
 * shared parent after solving, and can move its widgets into another group. Each group takes an
 * increasing id from a static counter. alignedId records the group this one was copied into, and
 * mergeGroups uses it to push widgets there, or drops the group from the list once it is empty.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WidgetGroup {
    public ArrayList<CallbackResult> widgets = new ArrayList<>();
    public int orientation; // 0 horizontal, 1 vertical, 2 both
    public boolean authoritative = false;
    /**
     * Null until the first measurement; each measureChain call replaces it with one entry per
     * widget, in list order.
     */
    public ArrayList<MeasureResult> measures = null;
    /**
     * Id of the group this one was copied into, or -1 if it was never copied.
     */
    public int alignedId = -1;
    public int groupId;
    /**
     * Shared counter; each new group takes its current value as groupId, so ids start at 0 and go
     * up by one.
     */
    public static int instanceCount = 0;

    public class MeasureResult {
        /**
         * Held weakly, so a stored measurement does not keep its widget alive.
         */
        public WeakReference<CallbackResult> widget;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int baseline;
        public int orientation;

        public MeasureResult(CallbackResult widget, LinearSystem system, int orientation) {
            this.widget = new WeakReference<>(widget);
            left = system.getValue(widget.left);
            top = system.getValue(widget.top);
            right = system.getValue(widget.right);
            bottom = system.getValue(widget.bottom);
            baseline = system.getValue(widget.baseline);
            this.orientation = orientation;
        }
    }

    public WidgetGroup(int orientation) {
        groupId = instanceCount++;
        this.orientation = orientation;
    }

    public boolean addWidget(CallbackResult widget) {
        // Duplicates are rejected by equality, so copying the same widgets twice leaves one entry
        // for each.
        if (widgets.contains(widget)) {
            return false;
        }
        widgets.add(widget);
        return true;
    }

    public void mergeGroups(ArrayList<WidgetGroup> groups) {
        int count = widgets.size();
        if (alignedId != -1 && count > 0) {
            for (int j = 0; j < groups.size(); j++) {
                WidgetGroup group = groups.get(j);
                if (alignedId == group.groupId) {
                    // copy everything into the corresponding group
                    copyLayoutTo(orientation, group);
                }
            }
        }
        // The count is taken before copying, and copying removes no widgets, so only a group that
        // was already empty removes itself from the caller's list.
        if (count == 0) {
            groups.remove(this);
        }
    }

    public int getGroupId() {
        return groupId;
    }

    public int getOrientation() {
        return orientation;
    }

    public final String getOrientationName() {
        if (orientation == 0) {
            return "Horizontal";
        } else if (orientation == 1) {
            return "Vertical";
        } else if (orientation == 2) {
            return "Both";
        }
        return "Unknown";
    }

    public int measureSize(LinearSystem system, int orientation) {
        int count = widgets.size();
        // An empty group measures 0 without touching the solver, because measureChain needs a
        // first widget to find the parent.
        if (count == 0) {
            return 0;
        }
        return measureChain(system, widgets, orientation);
    }

    public void copyLayoutTo(int orientation, WidgetGroup container) {
        for (CallbackResult widget : widgets) {
            container.addWidget(widget);
            // Orientation 0 sets the horizontal group; any other value, including 2, sets the
            // vertical group.
            if (orientation == 0) {
                widget.horizontalGroup = container.getGroupId();
            } else {
                widget.verticalGroup = container.getGroupId();
            }
        }
        alignedId = container.groupId;
    }

    public void setAuthoritative(boolean authoritative) {
        this.authoritative = authoritative;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final int measureChain(LinearSystem system, ArrayList<CallbackResult> widgets, int orientation) {
        CallbackError parent = (CallbackError) widgets.get(0).getParent();
        // The solver is reset first so constraints from an earlier measurement do not mix in;
        // every widget is taken to share the first widget's parent.
        system.reset();
        parent.addToSolver(system, false);
        for (int i = 0; i < widgets.size(); i++) {
            CallbackResult widget = widgets.get(i);
            widget.addToSolver(system, false);
        }
        // Chain constraints are added only for orientation 0 or 1, and only when the parent has
        // chains in that direction.
        if (orientation == 0 && parent.horizontalChainCount > 0) {
            Chains.applyChainConstraints(parent, system, widgets, 0);
        }
        if (orientation == 1 && parent.verticalChainCount > 0) {
            Chains.applyChainConstraints(parent, system, widgets, 1);
        }
        try {
            system.solve();
        } catch (Exception e) {
            e.printStackTrace();
        }
        measures = new ArrayList<>();
        for (int i = 0; i < widgets.size(); i++) {
            CallbackResult widget = widgets.get(i);
            MeasureResult result = new MeasureResult(widget, system, orientation);
            measures.add(result);
        }
        int start;
        int end;
        // Any orientation other than 0 measures the vertical span. For example, a parent solved at
        // top 20 and bottom 120 yields 100. The solver is reset after reading either span.
        if (orientation == 0) {
            start = system.getValue(parent.left);
            end = system.getValue(parent.right);
            system.reset();
        } else {
            start = system.getValue(parent.top);
            end = system.getValue(parent.bottom);
            system.reset();
        }
        return end - start;
    }

    @Override
    public String toString() {
        String result = getOrientationName() + " [" + groupId + "] <";
        for (CallbackResult widget : widgets) {
            result += " " + widget.getDebugName();
        }
        result += " >";

        return result;
    }
}
