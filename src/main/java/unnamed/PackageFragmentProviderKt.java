/*
 * Static helpers over a PackageFragmentProvider that use the optimized interface when the provider
 * implements it and otherwise go through the provider's own getPackageFragments. The static
 * getPackageFragments here builds a new list through addPackageFragments, and isPackageEmpty
 * builds that list only for providers that are not optimized.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class PackageFragmentProviderKt
{
    /**
     * Gets package fragments for [fqName] and adds them to [packageFragments]
     */
    public static final void addPackageFragments(PackageFragmentProvider addPackageFragments, FqName fqName, Collection packageFragments) {
        Intrinsics.checkNotNullParameter(addPackageFragments, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Intrinsics.checkNotNullParameter(packageFragments, "packageFragments");
        // Optimized providers fill the caller's collection themselves; others return a collection
        // whose items are copied in with addAll.
        if (addPackageFragments instanceof PackageFragmentProviderOptimized) {
            ((PackageFragmentProviderOptimized)addPackageFragments).collectPackageFragments(fqName, packageFragments);
        }
        else {
            // This calls the provider's instance method, not the static helper of the same name
            // below, so there is no recursion.
            packageFragments.addAll(addPackageFragments.getPackageFragments(fqName));
        }
    }

    /**
     * Returns true if the given provider does not represent any package fragments in the package [fqName].
     */
    public static final boolean isPackageEmpty(PackageFragmentProvider isPackageEmpty, FqName fqName) {
        Intrinsics.checkNotNullParameter(isPackageEmpty, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        if (isPackageEmpty instanceof PackageFragmentProviderOptimized) {
            return ((PackageFragmentProviderOptimized)isPackageEmpty).isEmpty(fqName);
        }
        // The fallback gathers every fragment just to test for none.
        return getPackageFragments(isPackageEmpty, fqName).isEmpty();
    }

    /**
     * Gets and collects package fragments for [fqName]
     */
    public static final List getPackageFragments(PackageFragmentProvider getPackageFragments, FqName fqName) {
        Intrinsics.checkNotNullParameter(getPackageFragments, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // A fresh list per call, owned by the caller.
        ArrayList list = new ArrayList();
        addPackageFragments(getPackageFragments, fqName, list);
        return list;
    }
}
