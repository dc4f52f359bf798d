/*
 * Defines three distinct marker objects, each a BracketedString with its own label, created once
 * when the class loads and shared by all users.
 */
package unnamed;

public abstract class Sentinels {
   public static final BracketedString NULL_MARKER;
   public static final BracketedString UNINITIALIZED_MARKER;
   public static final BracketedString DONE_MARKER;

   static {
      NULL_MARKER = new BracketedString("NULL");
      UNINITIALIZED_MARKER = new BracketedString("UNINITIALIZED");
      DONE_MARKER = new BracketedString("DONE");
   }
}
