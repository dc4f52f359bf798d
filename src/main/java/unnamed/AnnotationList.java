/*
 * Wraps a list of annotations as an Annotations collection. Emptiness, iteration and text come
 * straight from the list, while lookups by qualified name go through the shared default
 * implementations, which receive this wrapper.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationList implements Annotations {
    public final List<Annotation2> annotations;

    public AnnotationList(List<Annotation2> annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        // The list is kept by reference, so later changes to it show through this view.
        this.annotations = annotations;
    }

    @Override
    public boolean isEmpty() {
        return annotations.isEmpty();
    }

    @Override
    public Annotation2 findAnnotation(FqName fqName) {
        return Annotations.DefaultImpls.findAnnotation(this, fqName);
    }

    @Override
    public Iterator iterator() {
        return annotations.iterator();
    }

    @Override
    public boolean hasAnnotation(FqName fqName) {
        return Annotations.DefaultImpls.hasAnnotation(this, fqName);
    }

    @Override
    public String toString() {
        return annotations.toString();
    }
}
