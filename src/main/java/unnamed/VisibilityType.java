/*
 * Named visibility value with an enabled flag, both fixed at construction. Comparison is delegated
 * to the VisibilityOrder singleton. normalize returns the object itself unless a subclass
 * overrides it. toString prints getName, so a subclass that overrides getName also changes the
 * printed text.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class VisibilityType {
    public final String name;
    public final boolean enabled;

    public VisibilityType(String name, boolean enabled) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.enabled = enabled;
    }

    public Integer compareVisibility(VisibilityType visibility) {
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        return VisibilityOrder.INSTANCE.compare(this, visibility);
    }

    public String getName() {
        return this.name;
    }

    public VisibilityType normalize() {
        return this;
    }

    @Override
    public final String toString() {
        return getName();
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
