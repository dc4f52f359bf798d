/*
 * isProcessCanceled walks the class and each superclass, comparing canonical names as strings, so
 * subclasses of ProcessCanceledException also match and that class need not be on the classpath.
 * toRuntimeException never returns; it rethrows e unchanged, checked or not, because the generic
 * cast is erased at runtime.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableUtils {
    public static final boolean isProcessCanceled(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "<this>");
        Class cls = e.getClass();
        do {
            if (Intrinsics.areEqual(cls.getCanonicalName(), "com.intellij.openapi.progress.ProcessCanceledException")) {
                return true;
            }
        } while ((cls = cls.getSuperclass()) != null);
        return false;
    }

    public static final RuntimeException toRuntimeException(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        throw ThrowableUtils.<RuntimeException>sneakyThrow(e);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
