/*
 * Immutable holder grouping a name resolver, class proto, metadata version and source element,
 * each rejected in the constructor if null. Equality and hashing use all four fields in the same
 * order, so two instances match only when every field is equal. The getters return the stored
 * references.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassData {
   public final NameResolver nameResolver;
   public final ClassProto classProto;
   public final MetadataVersion metadataVersion;
   public final SourceElement sourceElement;

   public ClassData(NameResolver nameResolver, ClassProto classProto, MetadataVersion metadataVersion, SourceElement sourceElement) {
      Intrinsics.checkNotNullParameter(nameResolver, "nameResolver");
      Intrinsics.checkNotNullParameter(classProto, "classProto");
      Intrinsics.checkNotNullParameter(metadataVersion, "metadataVersion");
      Intrinsics.checkNotNullParameter(sourceElement, "sourceElement");
      this.nameResolver = nameResolver;
      this.classProto = classProto;
      this.metadataVersion = metadataVersion;
      this.sourceElement = sourceElement;
   }

   public final NameResolver getNameResolver() {
      return this.nameResolver;
   }

   public final ClassProto getClassProto() {
      return this.classProto;
   }

   public final MetadataVersion getMetadataVersion() {
      return this.metadataVersion;
   }

   public final SourceElement getSourceElement() {
      return this.sourceElement;
   }

   /**
    * Compares the fields one by one and returns false at the first one that differs.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ClassData)) {
         return false;
      } else {
         ClassData data = (ClassData) other;
         if (!Intrinsics.areEqual(this.nameResolver, data.nameResolver)) {
            return false;
         } else if (!Intrinsics.areEqual(this.classProto, data.classProto)) {
            return false;
         } else if (!Intrinsics.areEqual(this.metadataVersion, data.metadataVersion)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.sourceElement, data.sourceElement);
         }
      }
   }

   /**
    * Combines the four field hashes with the usual 31 multiplier. Since the constructor rejects
    * null for every field, the direct hashCode calls cannot meet null.
    */
   public int hashCode() {
      return ((this.nameResolver.hashCode() * 31 + this.classProto.hashCode()) * 31 + this.metadataVersion.hashCode()) * 31
         + this.sourceElement.hashCode();
   }

   public String toString() {
      // Prints every field in declaration order, in the ClassData(name=value, ...) form.
      return "ClassData(nameResolver=" + this.nameResolver + ", classProto=" + this.classProto + ", metadataVersion=" + this.metadataVersion + ", sourceElement=" + this.sourceElement + ')';
   }
}
