/*
 * Links one side, center or baseline of a widget to an anchor on another widget, with a margin.
 * connectFull stores the target and adds this anchor to the target's dependents set, so each link
 * is recorded in both directions, and reset removes it again from this side. getMargin depends on
 * whether the owner or the target's owner is gone. resolve and resetResolution hold an offset for
 * a solver.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ConstraintAnchor {
    /**
     * Anchors that connect to this one. The field is null rather than empty when there are none,
     * and connectFull creates the set on first use.
     */
    public HashSet dependents = null;
    public final CallbackResult owner;
    public ConstraintAnchor target;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE means no gone margin is set.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public final Type type;

    public boolean resolved;
    /**
     * Meaningful only while resolved is true; getResolvedOffset reports 0 otherwise.
     */
    public int resolvedOffset;
    public ResolutionNode resolutionNode;

    public void resetResolution() {
        resolved = false;
        resolvedOffset = 0;
    }


    @Override public String toString() {
        return owner.getDebugName() + ":" + type.toString();
    }


    public enum Type {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }

    public HashSet getDependents() {
        return dependents;
    }

    public int getResolvedOffset() {
        if (!resolved) {
            return 0;
        }

        return resolvedOffset;
    }

    public int getMargin() {
        // 8 = gone
        if (owner.getVisibility() == 8) {
            return 0;
        }
        // With margin 16 and gone margin 4, the result is 4 when the target's owner is gone and 16
        // otherwise; an owner that is itself gone gets 0 before either is checked.
        if (goneMargin != Integer.MIN_VALUE && target != null
                && target.owner.getVisibility() == 8) {
            return goneMargin;
        }

        return margin;
    }

    /**
     * Reset the anchor to its defaults
     */
    public void reset() {
        // Removing this anchor from the target's set, and nulling that set once it is empty, keeps
        // the target's hasDependents accurate. The anchors in this anchor's own dependents set are
        // not touched and still name this anchor as their target.
        if (target != null) {
            if (target.dependents != null) {
                target.dependents.remove(this);
                if (target.dependents.size() == 0) {
                    target.dependents = null;
                }
            }
        }

        dependents = null;
        target = null;
        margin = 0;
        goneMargin = Integer.MIN_VALUE;
        resolved = false;
        resolvedOffset = 0;
    }
    /**
     * Returns true if the anchor has dependents
     */
    public boolean hasDependents() {
        return dependents != null && dependents.size() > 0;
    }

    public void applyToDependents(int type,
                                  ArrayList help_arr,
                                  WidgetGroup g) {
        if (dependents == null) {
            return;
        }

        // HashSet order is unspecified, so dependents are applied in no fixed order.
        for (Iterator iterator = dependents.iterator(); iterator.hasNext(); ) {
            ConstraintAnchor use = (ConstraintAnchor) iterator.next();
            LayoutGroups.apply(use.getOwner(), type, help_arr, g);
        }
    }


    /**
     * Returns true if, for any dependent, the anchor returned by its getAnchorOnOwner() is connected.
     */
    public boolean hasConnectedDependents() {
        if (dependents == null) return false;
        // getAnchorOnOwner returns null for BASELINE, CENTER, CENTER_X, CENTER_Y and NONE, so
        // such dependents are skipped.
        for (Iterator iterator = dependents.iterator(); iterator.hasNext(); ) {
            ConstraintAnchor use = (ConstraintAnchor) iterator.next();
            ConstraintAnchor onOwner = use.getAnchorOnOwner();
            if (onOwner != null && onOwner.isConnected()) {
                return true;
            }
        }

        return false;
    }

    public ConstraintAnchor getAnchorOnOwner() {
        // Returns the owner's anchor field for the same side. Every Type constant has a case, so
        // the AssertionError is reached only if a constant is added.
        switch (type) {
            case LEFT:
                return owner.leftAnchor;
            case RIGHT:
                return owner.rightAnchor;
            case TOP:
                return owner.topAnchor;
            case BOTTOM:
                return owner.bottomAnchor;
            case BASELINE:
                return null;
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            default:
                throw new AssertionError(type.name());
        }
    }

    public CallbackResult getOwner() {
        return owner;
    }

    public ResolutionNode getResolutionNode() {
        return resolutionNode;
    }

    public ConstraintAnchor getTarget() {
        return target;
    }

    public Type getType() {
        return type;
    }


    public ConstraintAnchor(CallbackResult owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public boolean isResolved() {
        return resolved;
    }

    /**
     * Returns true if this anchor is connected, false otherwise
     */
    public boolean isConnected() {
        return target != null;
    }

    public boolean isValidConnection(ConstraintAnchor toConnect) {
        if (toConnect == null) {
            return false;
        }

        Type toConnectType = toConnect.getType();
        // Matching types always connect, except that two baselines also need both owners to report
        // a baseline.
        if (toConnectType == type) {
            if (type == Type.BASELINE) {
                return toConnect.getOwner().hasBaseline() && getOwner().hasBaseline();
            }
            return true;
        }

        // Across types, CENTER accepts anything except BASELINE, CENTER_X and CENTER_Y. A side
        // accepts the opposite side on its axis, plus the matching center axis when the target's
        // owner is a Guideline2, so LEFT to CENTER_X passes only on a Guideline2. BASELINE accepts
        // anything except LEFT and RIGHT, and NONE, CENTER_X and CENTER_Y accept nothing.
        switch (type) {
            case CENTER:
                return toConnectType != Type.BASELINE
                        && toConnectType != Type.CENTER_X && toConnectType != Type.CENTER_Y;
            case LEFT:
            case RIGHT: {
                boolean isCompat = toConnectType == Type.LEFT || toConnectType == Type.RIGHT;
                if (toConnect.getOwner() instanceof Guideline2) {
                    return isCompat || toConnectType == Type.CENTER_X;
                } else {
                    return isCompat;
                }
            }
            case TOP:
            case BOTTOM: {
                boolean isCompat = toConnectType == Type.TOP || toConnectType == Type.BOTTOM;
                if (toConnect.getOwner() instanceof Guideline2) {
                    return isCompat || toConnectType == Type.CENTER_Y;
                } else {
                    return isCompat;
                }
            }
            case BASELINE:
                return (toConnectType != Type.LEFT && toConnectType != Type.RIGHT);
            case NONE:
            case CENTER_X:
            case CENTER_Y:
                return false;
            default:
                throw new AssertionError(type.name());
        }
    }
    /**
     * Connect this anchor to the given anchor if the connection is valid.
     *
     * @param target the target ConstraintAnchor we want to connect to
     * @param margin the connection margin
     * @return true if the connection has been done
     */
    @SuppressWarnings("SameParameterValue")
    public boolean connect(ConstraintAnchor target, int margin) {
        // Passing Integer.MIN_VALUE leaves the gone margin unset, and the link is still checked by
        // isValidConnection.
        return connectFull(target, margin, Integer.MIN_VALUE, false);
    }

    public boolean connectFull(ConstraintAnchor target, int margin, int goneMargin, boolean forceConnection) {
        // A null target disconnects through reset and still reports success.
        if (target == null) {
            reset();
            return true;
        }
        // forceConnection skips the type rules, so any two anchors can be linked.
        if (!forceConnection && !isValidConnection(target)) {
            return false;
        }

        // An earlier target's dependents set is not updated here, so this anchor stays listed
        // there unless reset ran first.
        this.target = target;
        if (target.dependents == null) {
            target.dependents = new HashSet();
        }

        HashSet dependents = this.target.dependents;
        if (dependents != null) {
            dependents.add(this);
        }

        // Both margins are overwritten on every connection, so a gone margin set before connecting
        // is lost.
        this.margin = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    public void resolve(int offset) {
        resolvedOffset = offset;
        resolved = true;
    }
    public void createResolutionNode(LinearSystem system) {
        // The node is created once and reset on later calls.
        if (resolutionNode == null) {
            resolutionNode = new ResolutionNode(ResolutionNode.Kind.UNRESTRICTED, null);
        } else {
            resolutionNode.reset();
        }
    }

    /**
     * Set the gone margin on this anchor if it is connected
     */
    public void setGoneMargin(int goneMargin) {
        // On an unconnected anchor the call is ignored, and a later connectFull overwrites the
        // value anyway.
        if (isConnected()) {
            this.goneMargin = goneMargin;
        }
    }
}
