package com.yalantis.ucrop.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Stand-in for uCrop's native library (libucrop), which does not load here. Under Robolectric
 * (robolectric.properties lists this shadow; BitmapCropTask is an AsyncTask, so it extends that shadow)
 * BitmapCropTask does not load the library, and its native crop lands here: the input image is turned
 * and mirrored as its EXIF says, scaled by resizeScale, turned by the user's angle, and the crop
 * rectangle (of the asked size) is cut out of it and written in the given format and quality.
 */
@Implements(BitmapCropTask.class)
public class ShadowBitmapCropTask extends ShadowPausedAsyncTask<Void, Void, Throwable> {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public boolean cropCImg(String inputPath, String outputPath, int left, int top, int width, int height, float angle,
            float resizeScale, int format, int quality, int exifDegrees, int exifTranslation) throws IOException {
        Bitmap image = BitmapFactory.decodeFile(inputPath);
        if (image == null) throw new IOException("cannot read " + inputPath);
        Matrix matrix = new Matrix();
        matrix.postRotate(exifDegrees);
        matrix.postScale(exifTranslation == 1 ? resizeScale : -resizeScale, resizeScale);
        matrix.postRotate(angle);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        // like the native crop, the result has the asked size; what lies outside the image stays empty
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(image, -left, -top, null);
        try (OutputStream out = new FileOutputStream(outputPath)) {
            return cropped.compress(Bitmap.CompressFormat.values()[format], quality, out);
        }
    }
}
