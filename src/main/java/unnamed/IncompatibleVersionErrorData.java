/*
 * Immutable value holder for a version mismatch: four version values of any type, which may be
 * null, plus a required file path and class id. equals and hashCode cover all six fields in the
 * same order, so equal objects always hash alike, and toString lists the fields by name.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IncompatibleVersionErrorData {
   public final Object actualVersion;
   public final Object compilerVersion;
   public final Object languageVersion;
   public final Object expectedVersion;
   public final String filePath;
   public final ClassIdentifier classId;

   public IncompatibleVersionErrorData(Object actualVersion, Object compilerVersion, Object languageVersion, Object expectedVersion, String filePath, ClassIdentifier classId) {
      // These checks throw for a null filePath or classId, so those two fields are never null and
      // hashCode can call them directly.
      Intrinsics.checkNotNullParameter(filePath, "filePath");
      Intrinsics.checkNotNullParameter(classId, "classId");
      this.actualVersion = actualVersion;
      this.compilerVersion = compilerVersion;
      this.languageVersion = languageVersion;
      this.expectedVersion = expectedVersion;
      this.filePath = filePath;
      this.classId = classId;
   }

   /**
    * Compares fields in declaration order with the null-safe areEqual, so two null versions count
    * as equal.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IncompatibleVersionErrorData)) {
         return false;
      } else {
         IncompatibleVersionErrorData that = (IncompatibleVersionErrorData)other;
         if (!Intrinsics.areEqual(this.actualVersion, that.actualVersion)) {
            return false;
         } else if (!Intrinsics.areEqual(this.compilerVersion, that.compilerVersion)) {
            return false;
         } else if (!Intrinsics.areEqual(this.languageVersion, that.languageVersion)) {
            return false;
         } else if (!Intrinsics.areEqual(this.expectedVersion, that.expectedVersion)) {
            return false;
         } else if (!Intrinsics.areEqual(this.filePath, that.filePath)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.classId, that.classId);
         }
      }
   }

   /**
    * Uses the usual 31-multiplier hash, where a null version adds 0. With all four versions null,
    * the result is filePath.hashCode() * 31 + classId.hashCode().
    */
   public int hashCode() {
      Object value = this.actualVersion;
      int valueHash = 0;
      if (value != null) {
         valueHash = value.hashCode();
      }

      int result = valueHash * 31;
      value = this.compilerVersion;
      valueHash = 0;
      if (value != null) {
         valueHash = value.hashCode();
      }

      result = (result + valueHash) * 31;
      value = this.languageVersion;
      valueHash = 0;
      if (value != null) {
         valueHash = value.hashCode();
      }

      result = (result + valueHash) * 31;
      value = this.expectedVersion;
      valueHash = 0;
      if (value != null) {
         valueHash = value.hashCode();
      }

      return ((result + valueHash) * 31 + this.filePath.hashCode()) * 31 + this.classId.hashCode();
   }

   public String toString() {
      String actual = String.valueOf(this.actualVersion);
      // Null versions print as "null".
      return "IncompatibleVersionErrorData(actualVersion=" + actual + ", compilerVersion=" + this.compilerVersion + ", languageVersion=" + this.languageVersion + ", expectedVersion=" + this.expectedVersion + ", filePath=" + this.filePath + ", classId=" + this.classId + ")";
   }
}
