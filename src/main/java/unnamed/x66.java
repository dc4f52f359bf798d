package unnamed;

import java.util.Collection;
import kotlin.jvm.functions.Function1;

public interface x66 {
    Collection checkLoops(af6 currentTypeConstructor, Collection superTypes, Function1 neighbors, Function1 reportLoop);

    /**
     * Returns superTypes as given. It never calls neighbors or reportLoop, so no loop is ever
     * reported.
     */
    final class NoLoopChecker implements x66 {
        public static final NoLoopChecker instance = new NoLoopChecker();

        @Override
        public Collection checkLoops(af6 currentTypeConstructor, Collection superTypes, Function1 neighbors, Function1 reportLoop) {
            mq2.i(currentTypeConstructor, "currentTypeConstructor");
            mq2.i(superTypes, "superTypes");
            mq2.i(neighbors, "neighbors");
            mq2.i(reportLoop, "reportLoop");
            return superTypes;
        }
    }
}
