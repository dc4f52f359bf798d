/*
 * Static helpers that query the finder by Java class or by class id under a metadata version, then
 * unwrap the match, returning null when nothing is found.
 */
package unnamed;

public abstract class BinaryClassLookup {

    public static final e73 findKotlinClassByJavaClass(b73 finder, qt2 javaClass, yx2 jvmMetadataVersion) {
        b73.a result = finder.b(javaClass, jvmMetadataVersion);
        if (result != null) {
            return result.a();
        }
        return null;
    }

    public static final e73 findKotlinClassByClassId(b73 finder, se0 classId, yx2 jvmMetadataVersion) {
        b73.a result = finder.c(classId, jvmMetadataVersion);
        if (result != null) {
            return result.a();
        }
        return null;
    }
}
