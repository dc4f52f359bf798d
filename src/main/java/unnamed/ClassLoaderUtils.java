/*
 * Looks up a class by its fully qualified name without running its static initializers, and
 * returns null instead of throwing when the loader cannot find it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ClassLoaderUtils {
   public static final Class loadClassOrNull(ClassLoader loader, String fqName) {
      Intrinsics.checkNotNullParameter(loader, "<this>");
      Intrinsics.checkNotNullParameter(fqName, "fqName");

      try {
         return Class.forName(fqName, false, loader);
      } catch (ClassNotFoundException e) {
         return null;
      }
   }
}
