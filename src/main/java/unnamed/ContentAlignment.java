/*
 * Lists four content alignment choices. allValues builds a new array of them in declaration order
 * on each call.
 */
package unnamed;

public enum ContentAlignment {
   START,
   CENTER,
   END,
   NONE;

   public static ContentAlignment[] allValues() {
      return new ContentAlignment[] {START, CENTER, END, NONE};
   }
}
