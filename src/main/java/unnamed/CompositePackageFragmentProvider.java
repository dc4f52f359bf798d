/*
 * Presents a list of AnnotationGroup delegates as one group. Lookups walk the delegates in list
 * order and stop at the first hit. Iteration chains the delegates' elements lazily in that same
 * order.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

/**
 * 聚合多个委托为单一对外视图的聚合器。
 *
 * 调用顺序为委托列表顺序，直到某个委托返回结果为止。
 */
public final class CompositePackageFragmentProvider implements AnnotationGroup {
    public final List<AnnotationGroup> delegates;

    /**
     * Keeps the given list reference as is; the delegates' order decides which one answers first.
     */
    public CompositePackageFragmentProvider(List<AnnotationGroup> delegates) {
        Intrinsics.checkNotNullParameter(delegates, "delegates");
        this.delegates = delegates;
    }

    public CompositePackageFragmentProvider(AnnotationGroup... providers) {
        // The varargs form converts the array through ArrayUtils and then delegates to the list
        // constructor.
        this(ArrayUtils.toList(providers));
    }

    @Override
    public boolean hasAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Iterable<AnnotationGroup> providers = delegates;
        // Short-circuits on the first delegate that reports the name, so later delegates are not
        // asked.
        for (AnnotationGroup provider : providers) {
            if (provider.hasAnnotation(fqName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Annotation2 findAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // The sequence is lazy: firstOrNull stops at the first non-null result. For delegates [A
        // returns null, B returns x, C], the answer is x and C is never queried.
        Sequence aggregated = SequenceUtils.mapNotNull(CollectionsKt.asSequence(delegates), (Function1) provider -> ((AnnotationGroup) provider).findAnnotation(fqName));

        return (Annotation2) SequenceUtils.firstOrNull(aggregated);
    }

    @Override
    public boolean isEmpty() {
        // An empty delegate list counts as empty, and so does a list whose delegates are all
        // empty.
        if (delegates.isEmpty()) {
            return true;
        }
        for (AnnotationGroup provider : delegates) {
            if (!provider.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Iterator iterator() {
        // Each delegate is treated as an iterable of its own elements. For [A empty, B holding x
        // and y], the iterator yields x then y.
        Sequence flattened = SequenceUtils.flatMap(CollectionsKt.asSequence(delegates), (Function1) provider -> CollectionsKt.asSequence((AnnotationGroup) provider));

        return flattened.iterator();
    }
}
