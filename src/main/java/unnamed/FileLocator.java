package unnamed;

import java.io.File;

/**
 * Resolves cache keys to files. Instances come from the nested Builder.
 */
public interface FileLocator {

  /** Returns the {@link File} for the given {@link CacheKey}. */
  File getFile(CacheKey cacheKey);

  /**
   * Attaches a filter to one cache key.
   */
  void setFilter(CacheKey cacheKey, FileFilter filter);

  /** Builder for the {@link FileLocator}. */
  interface Builder {

    FileLocator build();
  }

  interface FileFilter {

    boolean accept(File file);
  }
}
