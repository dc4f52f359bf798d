/*
 * Builds two constants once, in a static initializer: an FqName for kotlin.suspend and a ClassId
 * pairing StandardNames.v with the identifier suspend.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuspendNames {

    public static final FqName suspendFqName;

    public static final ClassId suspendClassId;

    static {
        Object fqNameCompanion = FqName.c;
        suspendFqName = new FqName("kotlin.suspend");
        Object classIdCompanion = ClassId.e;
        FqName fqName = StandardNames.v;
        Name identifier = Name.identifier("suspend");
        // Fails at once if identifier returned null.
        Intrinsics.checkNotNullExpressionValue(identifier, "identifier(\"suspend\")");
        suspendClassId = new ClassId(fqName, identifier);
    }
}
