/*
 * Holds one process-wide instance with an LRU cache of GIF drawables and a map of Drawable
 * callbacks keyed by string. GifCache reaches the map through this instance and drops a key's
 * callback when that key is evicted.
 */
package app.chat.emoji;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import pl.droidsonroids.gif.GifDrawable;

import java.util.HashMap;
import java.util.Map;

public class EmojiDrawableCache {

	/**
	 * Shared singleton; GifCache's eviction hook reads callbacks through it.
	 */
	public static final EmojiDrawableCache instance = new EmojiDrawableCache();

	public volatile LruCache<String, GifDrawable> gifCache;
	/**
	 * A plain HashMap with no locking, initial capacity 32. GifCache removes from it on eviction.
	 */
	public final Map<String, CacheDrawableCallback> callbacks = new HashMap<>(32);
	public Rect bounds = new Rect();
	public Rect clipBounds = new Rect();


	public class CacheDrawableCallback implements Drawable.Callback {


		@Override
		public void invalidateDrawable(Drawable who) {
			throw null;
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			throw null;
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			throw null;
		}

	}
}
