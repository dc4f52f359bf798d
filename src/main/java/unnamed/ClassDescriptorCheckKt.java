/*
 * Tests whether a class descriptor's identifier is in a filter's set of class ids.
 */
package unnamed;

import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ClassDescriptorCheckKt {
    public static final boolean containsClassId(ClassIdFilter filter, ClassDescriptor classDescriptor) {
        Intrinsics.checkNotNullParameter(filter, "<this>");
        Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        // Ineligible descriptors return false without consulting the filter.
        if (DescriptorChecks.isEligible(classDescriptor)) {
            Set names = filter.getClassIds();
            ClassIdentifier classId = ChildrenResolver.getClassId(classDescriptor);
            // A descriptor with no class id is looked up as null, so it matches only if the set
            // contains null.
            if (CollectionsKt.contains(names, classId != null ? classId.getIdentifier() : null)) {
                return true;
            }
        }
        return false;
    }
}
