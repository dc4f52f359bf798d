/*
 * Exposes an annotation list held in a value that the storage manager builds from the given
 * compute function. isEmpty and iterator both fetch that list through the property-delegate helper
 * on each call. findAnnotation and hasAnnotation pass this instance to the interface's default
 * implementations.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

public class LazyAnnotations implements Annotations {
    public static final ReplayCursor[] propertyDelegates;
    public final LazyValue annotations$delegate;

    public LazyAnnotations(ComponentFactory storageManager, Function0 compute) {
        this.annotations$delegate = storageManager.getConverter(compute);
    }

    private final List getAnnotations() {
        // Reads the list through the delegate helper, passing this instance and the sole property
        // reference, which the static initializer stores before any instance can exist.
        return (List) InvokeHelpersKt.invokeWithReceiver1(this.annotations$delegate, this, propertyDelegates[0]);
    }

    @Override
    public boolean isEmpty() {
        return getAnnotations().isEmpty();
    }

    @Override
    public Iterator iterator() {
        return getAnnotations().iterator();
    }

    @Override
    public AnnotationDescriptor findAnnotation(FqName fqName) {
        return Annotations.DefaultImpls.findAnnotation(this, fqName);
    }

    @Override
    public boolean hasAnnotation(FqName fqName) {
        return Annotations.DefaultImpls.hasAnnotation(this, fqName);
    }

    static {
        // Single entry describing the annotations property; getAnnotations reads it at index 0.
        propertyDelegates = new ReplayCursor[]{AspectUtils.property(new MutablePropertyReference1Impl(AspectUtils.kotlinClass(LazyAnnotations.class), "annotations", "getAnnotations()Ljava/util/List;"))};
    }
}
