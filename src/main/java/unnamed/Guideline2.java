/*
 * Models a guideline as one anchor, R for orientation 0 and Q for orientation 1, placed by one
 * rule: a begin margin, an end margin or a percent. The setters record that rule. g turns it into
 * constraints in the ob3 system against the container's opposite anchors, and u1 reads the solved
 * position back into this widget. setAnchorMargin instead marks the anchor for a one-off fixed
 * placement, which the next g call uses up.
 */
package unnamed;

import java.util.HashMap;

/** Horizontal or vertical guideline placed by a begin margin, an end margin or a percent of its parent. */
public class Guideline2 extends cn0 {
    /**
     * The only anchor this widget exposes. setOrientation swaps it between R and Q, and it stays
     * the only entry of Z and the value in every slot of Y.
     */
    public an0 anchor;
    public int cachedOrientation;
    /**
     * setAnchorMargin sets this, and the next g call that finds anchor.n() true clears it. p0 and
     * q0 report it.
     */
    public boolean needsUpdate;
    /**
     * 1 selects Q and the LEFT/RIGHT queries. Every other value selects R and TOP/BOTTOM.
     */
    public int orientation;
    /**
     * -1 marks each of the three placement fields as unset. Each setter leaves at most one of them
     * set.
     */
    public int leftMargin = -1;
    public int rightMargin = -1;
    public float percent = -1f;
    public boolean keepRatio = true;

    public Guideline2() {
        this.anchor = R;
        this.orientation = 0;
        this.cachedOrientation = 0;
        Z.clear();
        Z.add(anchor);
        for (int i = 0; i < Y.length; i++) {
            Y[i] = anchor;
        }
    }

    /**
     * Sets the anchor's margin through t and flags needsUpdate. The next g then pins the anchor at
     * anchor.e() instead of applying the begin, end or percent rule.
     */
    public void setAnchorMargin(final int i) {
        anchor.t(i);
        needsUpdate = true;
    }

    /**
     * Only margins of 0 or more are taken. Clearing percent and the end margin makes begin the
     * active rule. For example, setGuideBegin(16) gives leftMargin 16, rightMargin -1 and percent
     * -1.
     */
    public void setGuideBegin(int margin) {
        if (margin > -1) {
            this.percent       = -1f;
            this.leftMargin    = margin;
            this.rightMargin   = -1;
        }
    }

    public void setGuideEnd(int margin) {
        if (margin > -1) {
            this.percent        = -1f;
            this.leftMargin     = -1;
            this.rightMargin    = margin;
        }
    }

    public void setGuidePercent(float percent) {
        // Any value above -1 is accepted and clears both margins. -1 or less leaves the current
        // rule untouched.
        if (percent > -1f) {
            this.percent        = percent;
            this.leftMargin     = -1;
            this.rightMargin    = -1;
        }
    }

    public void setOrientation(final int orientation) {
        // Nothing happens when the orientation is unchanged, so the anchor and the Z and Y lists
        // are rebuilt only on a real switch.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            Z.clear();
            if (this.orientation == 1) {
                this.anchor = Q;
            } else {
                this.anchor = R;
            }
            Z.add(anchor);
            for (int i = 0; i < Y.length; i++) {
                Y[i] = anchor;
            }
        }
    }

    @Override
    public void g(ob3 linearSystem, boolean optimize) {
        // With no M() container there is nothing to constrain against, so no constraints are
        // added.
        final cn0 container = (dn0) M();
        if (container == null) {
            return;
        }
        // The defaults suit orientation 1: the container's LEFT and RIGHT anchors and the parent's
        // b0[0]. Orientation 0 swaps in TOP, BOTTOM and b0[1].
        an0 targetTop = container.q(an0.b.LEFT);
        an0 targetBottom = container.q(an0.b.RIGHT);
        cn0 parent = c0;
        boolean parentWrapContent = (parent != null && parent.b0[0] == cn0.b.WRAP_CONTENT) ? true : false;
        if (this.orientation == 0) {
            targetTop = container.q(an0.b.TOP);
            targetBottom = container.q(an0.b.BOTTOM);
            parent = c0;
            parentWrapContent = (parent != null && parent.b0[1] == cn0.b.WRAP_CONTENT) ? true : false;
        }
        // A pending setAnchorMargin comes first. The anchor variable is fixed to anchor.e()
        // through f, wrap-content parents get only the h terms, and clearing the flag makes later
        // calls fall back to the margin rules.
        if (this.needsUpdate && this.anchor.n()) {
            final xz5 guideVariable = linearSystem.q(this.anchor);
            final int position = this.anchor.e();
            linearSystem.f(guideVariable, position);
            if (this.leftMargin != -1) {
                if (parentWrapContent) {
                    final xz5 bottomVariable = linearSystem.q(targetBottom);
                    linearSystem.h(bottomVariable, guideVariable, 0, 5);
                }
            }
            else if (this.rightMargin != -1) {
                if (parentWrapContent) {
                    final xz5 bottomVariable = linearSystem.q(targetBottom);
                    final xz5 topVariable = linearSystem.q(targetTop);
                    linearSystem.h(guideVariable, topVariable, 0, 5);
                    linearSystem.h(bottomVariable, guideVariable, 0, 5);
                }
            }
            this.needsUpdate = false;
            return;
        }
        // The order is begin, then end, then percent. Because the setters keep only one rule set,
        // this order matters only when the public fields are written directly or copied by n.
        if (this.leftMargin != -1) {
            final xz5 guideVariable = linearSystem.q(this.anchor);
            final xz5 topVariable = linearSystem.q(targetTop);
            linearSystem.e(guideVariable, topVariable, this.leftMargin, 8);
            if (parentWrapContent) {
                final xz5 bottomVariable = linearSystem.q(targetBottom);
                linearSystem.h(bottomVariable, guideVariable, 0, 5);
            }
        } else
		if (this.rightMargin != -1) {
			final xz5 guideVariable = linearSystem.q(this.anchor);
			final xz5 bottomVariable = linearSystem.q(targetBottom);
			// The end margin is passed negated against targetBottom. For example, setGuideEnd(24)
			// yields e(guide, bottom, -24, 8).
			linearSystem.e(guideVariable, bottomVariable, -this.rightMargin, 8);
			if (parentWrapContent) {
				final xz5 topVariable = linearSystem.q(targetTop);
				linearSystem.h(guideVariable, topVariable, 0, 5);
				linearSystem.h(bottomVariable, guideVariable, 0, 5);
			}
		} else
		if (this.percent != -1.0f) {
			final xz5 guideVariable = linearSystem.q(this.anchor);
			final xz5 bottomVariable = linearSystem.q(targetBottom);
			final float n = this.percent;
			// percent goes to ob3.s unchanged, along with the guide and targetBottom variables,
			// and d adds the resulting row.
			linearSystem.d(ob3.s(linearSystem, guideVariable, bottomVariable, n));
		}
    }

    @Override
    public boolean h() {
        return true;
    }

    @Override
    public void n(cn0 source, HashMap hashMap) {
        super.n(source, hashMap);
        // source must be a Guideline2, or the cast throws ClassCastException. needsUpdate and
        // cachedOrientation are not copied. setOrientation runs last so that Z and Y are rebuilt
        // for the copied orientation.
        final Guideline2 guideline = (Guideline2) source;
        percent     = guideline.percent;
        leftMargin  = guideline.leftMargin;
        rightMargin = guideline.rightMargin;
        keepRatio   = guideline.keepRatio;
        this.setOrientation(guideline.orientation);
    }

    /**
     * p0 and q0 both just report needsUpdate.
     */
    @Override
    public boolean p0() {
        return needsUpdate;
    }

    @Override
    public an0 q(final an0.b type) {
        // Returns the anchor only for the pair that matches the orientation: TOP/BOTTOM for 0,
        // LEFT/RIGHT for 1. Any other type, or a mismatch, gives null.
        switch (type) {
            default: {
                return null;
            }
            case TOP:
            case BOTTOM: {
                if (orientation == 0) {
                    return anchor;
                }
                return null;
            }
            case LEFT:
            case RIGHT: {
                if (orientation == 1) {
                    return anchor;
                }
                return null;
            }
        }
    }

    @Override
    public boolean q0() {
        return needsUpdate;
    }

    @Override
    public void u1(final ob3 linearSystem, final boolean optimize) {
        if (M() == null) {
            return;
        }
        // The solved anchor value u goes to q1 for orientation 1 or to r1 otherwise, and the other
        // one is set to zero. The remaining size comes from M().z() or M().Y().
        final int u = linearSystem.x(anchor);
        if (orientation == 1) {
            q1(u);
            r1(0);
            P0(M().z());
            o1(0);
        }
        else {
            q1(0);
            r1(u);
            o1(M().Y());
            P0(0);
        }
    }


    public an0 getAnchor() {
        return anchor;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public float getPercent() {
        return percent;
    }
}
