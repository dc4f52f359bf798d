/*
 * Abstract type that is its own canonical form; subclasses supply copies with changed nullability,
 * attributes or annotations.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CanonicalType extends AbstractKotlinType {
    public CanonicalType() {
        super(null);
    }

    /**
     * The marker is ignored, and this constructor only delegates to the no-argument one.
     */
    public CanonicalType(DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public final CanonicalType getCanonicalType() {
        return this;
    }

    public abstract CanonicalType withNullability(boolean newNullability);

    public abstract CanonicalType replaceAttributes(Settings2 newAttributes);

    public abstract CanonicalType replaceAnnotations(ClassifierDescriptor newAnnotations);
}
