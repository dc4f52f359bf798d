/*
 * Gives static access to a CheckedTextView's check-mark tint list, tint mode and drawable. Each
 * call is forwarded to a nested holder class named by API level: Api21Impl for the tint setters
 * and Api16Impl for the drawable getter. Each public method goes straight to the matching platform
 * call, adding no logic of its own.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

public abstract class CheckedTextViewCompat {
   public static void setCheckMarkTintList(CheckedTextView view, ColorStateList tintList) {
      Api21Impl.setCheckMarkTintList(view, tintList);
   }

   public static void setCheckMarkTintMode(CheckedTextView view, PorterDuff.Mode tintMode) {
      Api21Impl.setCheckMarkTintMode(view, tintMode);
   }

   public static Drawable getCheckMarkDrawable(CheckedTextView view) {
      return Api16Impl.getCheckMarkDrawable(view);
   }

   public abstract static class Api16Impl {
      public static Drawable getCheckMarkDrawable(CheckedTextView view) {
         return view.getCheckMarkDrawable();
      }
   }

   public abstract static class Api21Impl {
      public static void setCheckMarkTintList(CheckedTextView view, ColorStateList tintList) {
         view.setCheckMarkTintList(tintList);
      }

      public static void setCheckMarkTintMode(CheckedTextView view, PorterDuff.Mode tintMode) {
         view.setCheckMarkTintMode(tintMode);
      }
   }
}
