/*
 * Static bitmap helpers that map a texture color format to a Bitmap.Config and redraw a bitmap
 * into that config; a separate method reads the system display's dpi.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public abstract class BitmapUtils3 {
        /*
    texture format to bitmap config
     */
    public static Bitmap.Config toBitmapConfig(TextureColorFormat textureColorFormat) {
        Bitmap.Config config;
        // RGBA4444 maps to ARGB_4444 and RGB565 to RGB_565, while every other format gets
        // ARGB_8888; a null format makes the enum switch throw NullPointerException.
        switch (textureColorFormat) {
            case PLTextureColorFormatRGB565:
                config = Bitmap.Config.RGB_565;
                break;
            case PLTextureColorFormatRGBA4444:
                config = Bitmap.Config.ARGB_4444;
                break;
            default:
                config = Bitmap.Config.ARGB_8888;
        }

        return config;
    }


   /*
    convert bitmap to the bitmap config of the texture format
     */
   public static Bitmap convert(Bitmap bitmap, TextureColorFormat textureColorFormat) {
      return convertToConfig(bitmap, toBitmapConfig(textureColorFormat));
   }

   /*
    copy bitmap into the given config; returns the input when it already has it or on failure
     */
   public static Bitmap convertToConfig(Bitmap bitmap, Bitmap.Config config) {
      Bitmap resultBitmap = bitmap;
      // Otherwise a same-size copy is drawn with bitmap filtering, and any Throwable, such as
      // running out of memory, falls back to the input. The input bitmap is never recycled here.
      if (bitmap != null && bitmap.getConfig() != config) {
         try {
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            Canvas canvas = new Canvas();
            canvas.setBitmap(finalBitmap);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            resultBitmap = finalBitmap;
         } catch (Throwable e) {
            e.getMessage();
            resultBitmap = bitmap;
         }
      }

      return resultBitmap;
   }

   /*
    get screen density
     */
   public static float getScreenDensity() {
      DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
      // Averages the horizontal and vertical dpi, so 400 and 404 give 402.
      return (displayMetrics.xdpi + displayMetrics.ydpi) / 2.0F;
   }

}
