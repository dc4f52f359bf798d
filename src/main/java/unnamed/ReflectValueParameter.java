/*
 * Describes a method value parameter from reflection data: its type, raw annotations, optional
 * name and vararg flag. Annotation queries delegate to ReflectAnnotations over the stored array.
 * The name is wrapped on demand in getName.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Annotation;
import java.util.List;

public final class ReflectValueParameter extends ReflectElement implements ValueParameter {

    public final ReflectType type;
    public final Annotation[] reflectAnnotations;
    /**
     * May be null, in which case getName returns null.
     */
    public final String       name;
    public final boolean      vararg;

    public ReflectValueParameter(ReflectType type, Annotation[] reflectAnnotations, String name, boolean vararg) {
        super();
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(reflectAnnotations, "reflectAnnotations");
        this.type = type;
        this.reflectAnnotations = reflectAnnotations;
        this.name = name;
        this.vararg = vararg;
    }

    @Override
    public boolean isHidden() {
        // Parameters built from this class are never reported as hidden.
        return false;
    }

    @Override
    public ReflectType getType() {
        return type;
    }

    @Override
    public boolean isVararg() {
        return vararg;
    }

    @Override
    public AnnotationResult findAnnotation(r52 fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        return ReflectAnnotations.find(reflectAnnotations, fqName);
    }

    @Override
    public List getAnnotations() {
        return ReflectAnnotations.getAll(reflectAnnotations);
    }

    @Override
    public h74 getName() {
        String str = name;
        if (str != null) {
            // The stored string is wrapped with h74.f on every call; nothing is cached.
            return h74.f(str);
        }
        return null;
    }

    public String toString() {
        // Prints the class name, then "vararg " when flagged, then the name and the type. A null
        // name shows as "null".
        return ReflectValueParameter.class.getName() + ": " + (isVararg() ? "vararg " : "") + getName() + ": " + getType();
    }
}
