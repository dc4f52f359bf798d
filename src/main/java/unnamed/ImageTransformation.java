/*
 * Declares one method that produces a new Provider2 from a resource Provider2, given a context and
 * target width and height.
 */
package unnamed;

import android.content.Context;

public interface ImageTransformation extends TransformationKey {
   Provider2 transform(Context context, Provider2 resource, int outWidth, int outHeight);
}
