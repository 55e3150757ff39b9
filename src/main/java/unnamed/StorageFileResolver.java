package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Class to get disk cache file on SDCARD or internal storage.
 * 
 */
public class StorageFileResolver {

	public static File resolveFile(Context context, String dirName) {
		File file = null;
		// Checked on every call, so the returned directory moves with external storage
		// availability.
		if (ApiLevelUtil.hasExternalStorage()) {
			//  SDCARD  storage
			file = CacheDirUtil.getDiskCacheDir(context, dirName);
		} else {
			// internal storage
			file = InternalCacheDirProvider.getCacheFile(context, dirName);
			
		}
		return file;
	}
}
