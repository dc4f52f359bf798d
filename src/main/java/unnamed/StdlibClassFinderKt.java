/*
 * Gets a module descriptor's stdlib class finder, falling back to a default when none is stored
 * under the key.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class StdlibClassFinderKt {

    public static final Label stdlibClassFinderKey = new Label("StdlibClassFinder");

    public static final StdlibClassFinder getStdlibClassFinder(ModuleDescriptor moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "<this>");
        // A non-null value of another type makes this cast throw ClassCastException.
        StdlibClassFinder finder = (StdlibClassFinder) moduleDescriptor.r0(stdlibClassFinderKey);
        if (finder == null) {
            return FallbackStdlibClassFinder.INSTANCE;
        }
        return finder;
    }
}
