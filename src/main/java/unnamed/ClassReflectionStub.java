/*
 * Wraps a Java class and a module name behind JClassContainer; equality and hashing use only the
 * class, so two stubs with the same class and different module names are equal, and toString
 * appends a note that Kotlin reflection is unavailable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReflectionStub implements JClassContainer {
   public final Class<?> jClass;
   public final String moduleName;

   public ClassReflectionStub(Class<?> jClass, String moduleName) {
      super();
      Intrinsics.checkNotNullParameter(jClass, "jClass");
      Intrinsics.checkNotNullParameter(moduleName, "moduleName");
      this.jClass = jClass;
      this.moduleName = moduleName;
   }

   @Override
   public Class<?> getJClass() {
      return this.jClass;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof ClassReflectionStub && Intrinsics.areEqual(this.getJClass(), ((ClassReflectionStub)other).getJClass());
   }

   @Override
   public int hashCode() {
      return this.getJClass().hashCode();
   }

   @Override
   public String toString() {
      return this.getJClass() + " (Kotlin reflection is not available)";
   }
}
