/*
 * Base for type objects whose equality first checks nullability and then compares canonical types
 * through ItemEqualityChecker. Its hash code mixes constructor, arguments and nullability, and is
 * cached in hashCodeCache after first use. Subclasses supply every part, and annotations are built
 * from the annotation source.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbstractKotlinType implements Annotated2, TypeMarker {
    // Cached hash code; 0 means it has not been computed yet.
    public int hashCodeCache;

    public abstract CanonicalType getCanonicalType();

    public abstract List getArguments();

    public abstract TypeConstructor getConstructor();

    public abstract boolean isMarkedNullable();

    public abstract MemberScope getMemberScope();

    public abstract AbstractKotlinType refine(Settings2 settings);

    public abstract AnnotationSource getAnnotationSource();

    public AbstractKotlinType() {
    }

    public AbstractKotlinType(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    @Override
    public Annotations getAnnotations() {
        return Annotations2.fromSource(getAnnotationSource());
    }

    public final int computeHashCode() {
        // Types flagged by TypeEqualityChecker fall back to the identity hash from Object.
        if (TypeEqualityChecker.hasIdentityHash(this)) {
            return super.hashCode();
        }
        // Example: a constructor hash of 7, an argument-list hash of 3 and a nullable type give
        // (7*31+3)*31+1 = 6821.
        return (((getConstructor().hashCode() * 31) + getArguments().hashCode()) * 31) + (isMarkedNullable() ? 1 : 0);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractKotlinType) || isMarkedNullable() != ((AbstractKotlinType) obj).isMarkedNullable() || !ItemEqualityChecker.instance.areSame(getCanonicalType(), ((AbstractKotlinType) obj).getCanonicalType())) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int i = hashCodeCache;
        // A hash that itself computes to 0 cannot be told apart from an empty cache, so it is
        // recomputed on every call.
        if (i != 0) {
            return i;
        }
        int computeHashCode = computeHashCode();
        hashCodeCache = computeHashCode;
        return computeHashCode;
    }
}
