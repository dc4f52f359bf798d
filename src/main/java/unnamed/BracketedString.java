/*
 * Holds an immutable string and prints it in angle brackets, e.g. "ab" as "<ab>".
 */
package unnamed;

public final class BracketedString {
   public final String value;

   public BracketedString(String value) {
      this.value = value;
   }

   @Override
   public String toString() {
      return '<' + this.value + '>';
   }
}
