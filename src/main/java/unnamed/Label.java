/*
 * Wraps a name that must be non-null at construction and returns it unchanged from toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Label {
    public final String name;

    public Label(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
