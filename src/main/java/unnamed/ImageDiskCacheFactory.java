/*
 * Supplies Glide's disk LRU cache with a directory under the app's cache dir, resolved only when
 * getCacheDirectory is called.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/**
 * {@link DiskLruCacheFactory} 的实现，用于在内部缓存目录中创建磁盘缓存，可以选择为该缓存指定一个自定义名称。
 */
public final class ImageDiskCacheFactory extends DiskLruCacheFactory {

	/**
	 * @param context      上下文
	 * @param diskCacheName 缓存目录的名称
	 * @param maxSize      将保存缓存的最大大小（以字节为单位）
	 */
	public ImageDiskCacheFactory(Context context, String diskCacheName, long maxSize) {
		super(new DiskLruCacheFactory.CacheDirectoryGetter() {
			@Override
			public File getCacheDirectory() {
				// With no cache dir this returns null; a null name uses the cache dir itself.
				File cacheDir = context.getCacheDir();
				if (cacheDir == null) {
					return null;
				}
				if (diskCacheName != null) {
					return new File(cacheDir, diskCacheName);
				}
				return cacheDir;
			}
		}, maxSize);
	}

	/**
	 * @param context 上下文
	 */
	public ImageDiskCacheFactory(Context context) {
		// 262144000 bytes is 250 MiB.
		this(context, "image_manager_disk_cache", 262144000L);
	}
}
