/*
 * Keeps response entries in a process-wide LRU cache keyed by string, so a stored response can be
 * served again from memory. The cache is only created on API levels above Honeycomb. On older
 * levels every method does nothing, get returns null, and isAvailable reports false. put marks
 * each entry's input stream before storing it, and get rewinds the stream to that mark, so a
 * reader of a cached entry starts at the beginning of the body.
 */
package unnamed;

import android.os.Build;
import android.util.LruCache;

import com.tuya.smart.utils.SmartLog;

import java.io.IOException;

public class MemoryCache {
    private static MemoryCache instance;
    private LruCache<String, WrappedResponseInfo> cache;

    public synchronized static MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public MemoryCache() {
        // Capacity is the heap limit divided by 10240. For example, a 256 MiB limit gives
        // 268435456 / 10240 = 26214 size units.
        final int maxSize = (int) (Runtime.getRuntime().maxMemory() / (1024 * 10));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            cache = new LruCache<String, WrappedResponseInfo>(maxSize) {
                @Override
                protected int sizeOf(String key, WrappedResponseInfo value) {
                    return (int) value.timestamp / 1024;
                }
            };
        }
    }

    public WrappedResponseInfo get(String key) {
        WrappedResponseInfo info = null;
        if (cache != null && key != null) {
            info = cache.get(key);
            if (info != null) {
                if (SmartLog.getLogStatus())
                    SmartLog.d("MemoryCache", "get from cache, " + key + " size:" + info.timestamp + " total:" + cache.size());
                try {
                    // A failed rewind is only printed, and the entry is still returned.
                    info.inputStream.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    public void put(String key, WrappedResponseInfo value) {
        if (cache != null && key != null && value != null) {
            // Marking before caching is what lets get rewind later. The read limit of
            // Integer.MAX_VALUE keeps the mark from lapsing however much of the stream is read.
            value.inputStream.mark(Integer.MAX_VALUE);
            cache.put(key, value);
            if (SmartLog.getLogStatus())
                SmartLog.d("MemoryCache", "put cache, " + key + " size:" + value.timestamp + " total:" + cache.size());
        }
    }

    public void remove(String key) {
        if (cache != null && key != null) {
            cache.remove(key);
            if (SmartLog.getLogStatus())
                SmartLog.d("MemoryCache", "remove cache, " + key);
        }
    }

    public void clear() {
        if (cache != null)
            cache.evictAll();
    }

    public boolean isAvailable() {
        return cache != null;
    }
}
