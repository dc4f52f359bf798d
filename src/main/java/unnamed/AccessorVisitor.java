/*
 * Turns descriptors into accessor objects by visitor dispatch. A class descriptor yields a
 * ClassAccessor. A property descriptor yields one of six accessor types, picked by whether M() is
 * true and by how many of K() and N() are non-null. Every accessor gets the same container, and
 * both visit methods expect a Unit as the data argument.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public class AccessorVisitor extends DescriptorVisitor {
    public final ModuleContainer container;

    public AccessorVisitor(ModuleContainer container) {
        super();
        Intrinsics.checkNotNullParameter(container, "container");
        this.container = container;
    }

    @Override
    public Object visitClassDescriptor(ClassDescriptor2 descriptor, Object data) {
        // The data argument is cast to Unit, so passing anything else fails with
        // ClassCastException before the create method runs.
        return this.createClassAccessor(descriptor, (Unit) data);
    }

    @Override
    public Object visitPropertyDescriptor(PropertyDescriptor descriptor, Object data) {
        return this.createPropertyAccessor(descriptor, (Unit) data);
    }

    public PropertyAccessor createClassAccessor(ClassDescriptor2 descriptor, Unit data) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(data, "data");
        return new ClassAccessor(this.container, descriptor);
    }

    public PropertyAccessor createPropertyAccessor(PropertyDescriptor descriptor, Unit data) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(data, "data");

        // Counts the non-null values among K() and N(), giving 0, 1 or 2. For example, K()
        // non-null and N() null gives 1, which selects ReceiverGetter when M() is true and
        // ReceiverField otherwise.
        int arity = (descriptor.K() != null ? 1 : 0) + (descriptor.N() != null ? 1 : 0);
        if (descriptor.M()) {
            if (arity == 0) {
                return new StaticGetter(this.container, descriptor);
            }

            if (arity == 1) {
                return new ReceiverGetter(this.container, descriptor);
            }

            if (arity == 2) {
                return new DoubleReceiverGetter(this.container, descriptor);
            }
        } else {
            if (arity == 0) {
                return new StaticField(this.container, descriptor);
            }

            if (arity == 1) {
                return new ReceiverField(this.container, descriptor);
            }

            if (arity == 2) {
                return new DoubleReceiverField(this.container, descriptor);
            }
        }

        throw new KotlinReflectionException("Unsupported property: " + descriptor);
    }
}
