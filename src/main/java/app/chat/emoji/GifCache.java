package app.chat.emoji;

import android.util.LruCache;

import pl.droidsonroids.gif.GifInfoHandle;

/**
 * LruCache whose size unit is KiB, so maxSize is a KiB budget.
 */
public final class GifCache extends LruCache<String, m.a.a.c_2> {


    public GifCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(final String key, final m.a.a.c_2 value) {
        GifInfoHandle handle = value.q;
        long allocationByteCount;
        synchronized (handle) {
            allocationByteCount = GifInfoHandle.getAllocationByteCount(handle.a);
        }
        // Example: 3,000,000 plus 1,048,576 bytes gives 3953 KiB; division truncates.
        return (int)((allocationByteCount + value.p.getAllocationByteCount()) / 1024L);
    }

    @Override
    public void entryRemoved(boolean evicted, final String key, final m.a.a.c_2 oldValue, final m.a.a.c_2 newValue) {
        // Only evictions drop the callback; explicit removal or replacement keeps it.
        if (evicted) {
            EmojiDrawableCache.instance.callbacks.remove(key);
        }
    }
}
