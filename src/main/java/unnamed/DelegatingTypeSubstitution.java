/*
 * Implements a Substitution that passes each query it overrides straight to a wrapped Substitution
 * and returns that answer unchanged. Subclasses extend it and override only the methods whose
 * answers they want to alter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class DelegatingTypeSubstitution extends Substitution {
    /**
     * The wrapped Substitution every overridden method forwards to; it is set once in the
     * constructor and never reassigned.
     */
    public final Substitution delegate;

    public DelegatingTypeSubstitution(Substitution substitution) {
        super();
        // Rejects a null delegate at construction by throwing, so the forwarding methods never see
        // a null delegate.
        Intrinsics.checkNotNullParameter(substitution, "substitution");
        this.delegate = substitution;
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public Annotations filterAnnotations(Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        return this.delegate.filterAnnotations(annotations);
    }

    @Override
    public TypeArgument get(AbstractKotlinType key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.get(key);
    }

    @Override
    public boolean approximatesCapturedTypes() {
        return this.delegate.approximatesCapturedTypes();
    }

    @Override
    public AbstractKotlinType prepareTopLevelType(AbstractKotlinType topLevelType, Position position) {
        Intrinsics.checkNotNullParameter(topLevelType, "topLevelType");
        Intrinsics.checkNotNullParameter(position, "position");
        return this.delegate.prepareTopLevelType(topLevelType, position);
    }
}
