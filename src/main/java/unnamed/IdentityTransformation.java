/*
 * Supplies a shared image transformation that returns the input resource unchanged for any size
 * and adds nothing to the disk cache key.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;

/**
 * An {@link ImageTransformation} implementation that simply returns the original resource.
 */
public final class IdentityTransformation implements ImageTransformation {
  public static final ImageTransformation INSTANCE = new IdentityTransformation();

  public static IdentityTransformation getInstance() {
    // The cast holds since INSTANCE is built as this class.
    return (IdentityTransformation) INSTANCE;
  }

  @Override
  public Provider2 transform(Context context, Provider2 resource, int outWidth,
      int outHeight) {
    return resource;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // No op.
  }
}
