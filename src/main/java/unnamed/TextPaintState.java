/*
 * Holds a TextPaint and a font for one target, caches the width of measured text, and notifies the
 * target when the font changes or a font request finishes late or fails. The target is held only
 * through a WeakReference, so notifications are skipped once it is collected. getTextWidth
 * measures once and returns the cached width until setFont, setNeedsMeasure or the font callback
 * sets needsMeasure again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class TextPaintState {
   public final TextPaint textPaint;
   /**
    * Holds the cached width from the last measurement, not a font size, despite its name.
    */
   public float textSize;
   @Nullable
   public FontFamily font;
   @NonNull
   public final FontCallback fontCallback;
   /**
    * Starts true so the first getTextWidth call measures.
    */
   public boolean needsMeasure = true;
   @Nullable
   public WeakReference<TextPaintState.StateCallback> targetRef;

   /**
    * Returns 0 for null text; otherwise measures the whole sequence with textPaint.
    */
   public final float measureText(@Nullable CharSequence text) {
      if(text != null) {
         TextPaint paint = this.textPaint;
         int start = 0;
         int end = text.length();
         return paint.measureText(text, start, end);
      } else {
         return 0.0F;
      }
   }

   @Nullable
   public FontFamily getFont() {
      return this.font;
   }

   /**
    * While needsMeasure is false the argument is ignored. For example, after measuring "abc", a
    * call with "abcdef" still returns the width of "abc" until something sets needsMeasure.
    */
   public float getTextWidth(@Nullable String text) {
      if(!this.needsMeasure) {
         return this.textSize;
      } else {
         this.textSize = this.measureText((CharSequence)text);
         this.needsMeasure = false;
         return this.textSize;
      }
   }

   public void setTarget(TextPaintState.StateCallback target) {
      this.targetRef = new WeakReference(target);
   }

   /**
    * Does nothing when the same font is passed again. For a non-null font, measure state is
    * applied first, then the target's drawable state is copied into the paint before draw state is
    * applied, and the width cache is marked stale. A null font only clears the field, then still
    * redraws and notifies the target.
    */
   public void setFont(FontFamily font, Context context) {
      if(this.font != font) {
         this.font = font;
         if(font != null) {
            font.updateMeasureState(context, this.textPaint, this.fontCallback);
            TextPaintState.StateCallback target = (TextPaintState.StateCallback)this.targetRef.get();
            if(target != null) {
               this.textPaint.drawableState = target.getState();
            }

            font.updateDrawState(context, this.textPaint, this.fontCallback);
            this.needsMeasure = true;
         }

         TextPaintState.StateCallback target = (TextPaintState.StateCallback)this.targetRef.get();
         if(target != null) {
            target.invalidate();
            target.onStateChange(target.getState());
         }
      }

   }

   public void setNeedsMeasure(boolean needsMeasure) {
      this.needsMeasure = needsMeasure;
   }

   /**
    * Requires a font to have been set first; with font null this throws NullPointerException.
    */
   public void applyFont(Context context) {
      this.font.updateDrawState(context, this.textPaint, this.fontCallback);
   }

   public TextPaint getTextPaint() {
      return this.textPaint;
   }

   /**
    * fontCallback is created here before any setFont call can use it; targetRef starts as an empty
    * reference and is then replaced by setTarget.
    */
   public TextPaintState(TextPaintState.StateCallback target) {
      this.textPaint = new TextPaint(1);
      this.fontCallback = new FontCallback() {
         @Override
         public void onFontRetrieved(@NonNull Typeface typeface, boolean fontResolvedSynchronously) {
            // A font delivered synchronously was already applied inside setFont, so only a later
            // delivery marks the width stale and redraws the target.
            if(!fontResolvedSynchronously) {
               TextPaintState.this.needsMeasure = true;
               TextPaintState.StateCallback target = (TextPaintState.StateCallback)TextPaintState.this.targetRef.get();
               if(target != null) {
                  target.invalidate();
               }
            }

         }

         @Override
         public void onFontRequestFailed(int reason) {
            // A failed request is handled like a late font: the width is remeasured on the next
            // call and the target is redrawn.
            TextPaintState.this.needsMeasure = true;
            TextPaintState.StateCallback target = (TextPaintState.StateCallback)TextPaintState.this.targetRef.get();
            if(target != null) {
               target.invalidate();
            }

         }
      };
      this.targetRef = new WeakReference((Object)null);
      this.setTarget(target);
   }

   /**
    * Implemented by whatever draws with this state; because it is held weakly, it must be kept
    * alive elsewhere.
    */
   public interface StateCallback {
      void invalidate();

      int[] getState();

      boolean onStateChange(int[] state);
   }
}
