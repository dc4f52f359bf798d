/*
 * Subclass of yu2 built from a getter uw5, an optional setter uw5 and an mt4, whose name it
 * reuses; the three are kept in F, G and H.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ku2 extends yu2 {

    public final uw5 F;

    public final uw5 G;

    public final mt4 H;

    public ku2(final ne0 ownerDescriptor, final uw5 getterMethod, final uw5 setterMethod, final mt4 overriddenProperty) {
        // Only setterMethod may be null, and its presence becomes the boolean argument. super runs
        // before the checks below, so a null getterMethod or overriddenProperty fails while the
        // super arguments are evaluated.
        super(ownerDescriptor, ed.a0.b(), getterMethod.s(), getterMethod.getVisibility(), setterMethod != null, overriddenProperty.getName(), getterMethod.getSource(), null, uw.a.DECLARATION, false, null);
        Intrinsics.checkNotNullParameter(ownerDescriptor, "ownerDescriptor");
        Intrinsics.checkNotNullParameter(getterMethod, "getterMethod");
        Intrinsics.checkNotNullParameter(overriddenProperty, "overriddenProperty");
        this.F = getterMethod;
        this.G = setterMethod;
        this.H = overriddenProperty;
    }
}
