package unnamed;

public abstract class ClassLoaderUtils {
   public static final Class loadClassOrNull(ClassLoader loader, String fqName) {
      mq2.i(loader, "<this>");
      mq2.i(fqName, "fqName");

      try {
         // false means static initializers do not run. A missing class yields null.
         return Class.forName(fqName, false, loader);
      } catch (ClassNotFoundException e) {
         return null;
      }
   }
}
