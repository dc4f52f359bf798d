/*
 * Sets the output config field of BitmapFactory decode options to the given bitmap config.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapOptionsHelper {
    public static void setOutConfig(BitmapFactory.Options opts, Bitmap.Config config) {
        opts.outConfig = config;
    }
}
