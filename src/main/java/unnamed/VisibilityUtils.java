/*
 * Picks one descriptor by walking the collection in order and replacing the current choice only
 * when Visibilities.compare of current and candidate is negative; ties and null comparisons keep
 * the earlier one.
 */
package unnamed;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

public abstract class VisibilityUtils {
    public static final Descriptor selectMinVisibility(Collection<? extends Descriptor> descriptors) {
        descriptors.isEmpty();
        Descriptor selected = null;
        for (Descriptor descriptor : descriptors) {
            if (selected != null) {
                Integer comparison = Visibilities.compare(selected.getVisibility(), descriptor.getVisibility());
                // Keep the current choice unless the candidate compares strictly greater.
                if (comparison == null || comparison.intValue() >= 0) {
                    continue;
                }
            }
            selected = descriptor;
        }
        // An empty collection leaves selected null, so this check throws.
        Intrinsics.checkNotNull(selected);
        return selected;
    }
}
