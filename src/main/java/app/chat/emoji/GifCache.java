/*
 * An LRU cache of GIF drawables sized in KiB. When an entry is evicted, it also drops that key's
 * callback from EmojiDrawableCache.
 */
package app.chat.emoji;

import android.util.LruCache;

import pl.droidsonroids.gif.GifDrawable;

public final class GifCache extends LruCache<String, GifDrawable> {


    public GifCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(final String key, final GifDrawable value) {
        // Rounds down to whole KiB, e.g. 3000 bytes counts as 2. So maxSize is a KiB budget.
        return (int)(value.getAllocationByteCount() / 1024L);
    }

    @Override
    public void entryRemoved(boolean evicted, final String key, final GifDrawable oldValue, final GifDrawable newValue) {
        // Explicit removals and replacements keep the callback; only evictions drop it.
        if (evicted) {
            EmojiDrawableCache.instance.callbacks.remove(key);
        }
    }
}
