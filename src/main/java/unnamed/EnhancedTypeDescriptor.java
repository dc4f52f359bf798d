/*
 * A singleton marker descriptor whose presence alone matters. f, getSource and getType all throw
 * IllegalStateException through unsupported, while e delegates to sc.a.a.
 */
package unnamed;

import java.util.Map;

public final class EnhancedTypeDescriptor implements sc {
    public static final EnhancedTypeDescriptor INSTANCE = new EnhancedTypeDescriptor();

    public final Void unsupported() {
        throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters");
    }

    @Override
    public r52 e() {
        return sc.a.a(this);
    }

    @Override
    public Map f() {
        unsupported();
        // Unreachable because unsupported always throws, but the compiler still needs the method
        // to end in a return or throw.
        throw null;
    }

    @Override
    public f06 getSource() {
        unsupported();
        throw null;
    }

    @Override
    public o73 getType() {
        unsupported();
        throw null;
    }

    public String toString() {
        return "[EnhancedType]";
    }
}
