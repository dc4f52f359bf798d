/*
 * Filters text typed or pasted into an Android text field so that only ASCII letters, digits and
 * the characters . _ + - @ get in. Any insertion that contains another character is dropped as a
 * whole.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AllowedCharsInputFilter implements InputFilter {
   public static final AllowedCharsInputFilter.Companion Companion = new Companion(null);

   @Override
   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // Rejects the whole input as soon as one character is outside the allowed set
      for (int index = 0; index < source.length(); index++) {
         // The check scans every character of source, from index 0 to its length. For example,
         // pasting "ab#" inserts nothing.
         if ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._+-@"
               .indexOf(String.valueOf(source.charAt(index))) == -1) {
            // An empty string replaces the proposed insertion with nothing.
            return "";
         }
      }

      // Null tells the framework to accept the source text unchanged.
      return null;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
