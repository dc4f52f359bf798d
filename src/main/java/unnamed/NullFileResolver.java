package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * A FileLocator that resolves no file and ignores every filter.
 */
public class NullFileResolver implements FileLocator {
  /**
   * The filter is discarded, so a later getFile still returns null.
   */
  @Override
  public void setFilter(@NonNull CacheKey key, @Nullable FileFilter filter) {
    // no-op
  }

  @Nullable
  @Override
  public File getFile(@NonNull CacheKey key) {
    // Always null; callers must handle an unresolved file.
    return null;
  }
}
