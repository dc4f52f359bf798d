/*
 * Declares checkLoops, which takes an af6, a collection of supertypes and two Function1 callbacks,
 * and returns a collection. NoLoopChecker is shared as one instance; it checks the four arguments
 * for null and returns superTypes itself, without calling neighbors or reportLoop.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import kotlin.jvm.functions.Function1;

public interface x66 {
    Collection checkLoops(af6 currentTypeConstructor, Collection superTypes, Function1 neighbors, Function1 reportLoop);

    final class NoLoopChecker implements x66 {
        public static final NoLoopChecker instance = new NoLoopChecker();

        @Override
        public Collection checkLoops(af6 currentTypeConstructor, Collection superTypes, Function1 neighbors, Function1 reportLoop) {
            Intrinsics.checkNotNullParameter(currentTypeConstructor, "currentTypeConstructor");
            Intrinsics.checkNotNullParameter(superTypes, "superTypes");
            Intrinsics.checkNotNullParameter(neighbors, "neighbors");
            Intrinsics.checkNotNullParameter(reportLoop, "reportLoop");
            return superTypes;
        }
    }
}
