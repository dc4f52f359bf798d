/*
 * An annotation argument that holds an enum constant. It reports the constant's enum class id and
 * its entry name.
 */
package unnamed;

public final class EnumEntryReference extends AnnotationArgument implements EnumValueArgument {
   public final Enum enumValue;

   public EnumEntryReference(Name name, Enum value) {
      // Only the name is passed up. The second base argument is null.
      super(name, null);
      this.enumValue = value;
   }

   @Override
   public ClassIdentifier getClassId() {
      Class enumClass = this.enumValue.getClass();
      // Constants with a body are anonymous subclasses of the enum
      if (!enumClass.isEnum()) {
         enumClass = enumClass.getEnclosingClass();
      }

      // For a constant with a body, this is the id of the declaring enum and not the anonymous
      // subclass.
      return ClassIdUtils.getClassId(enumClass);
   }

   @Override
   public Name getEntryName() {
      // name() gives the declared constant name even if toString is overridden.
      String entry = this.enumValue.name();
      return Name.identifier(entry);
   }
}
