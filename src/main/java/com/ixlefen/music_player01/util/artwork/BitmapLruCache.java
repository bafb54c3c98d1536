/*
 * An LRU cache whose capacity counts bitmap bytes rather than entries.
 */
package com.ixlefen.music_player01.util.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache {

	private final Context context;
	private int maxWidth;
	private int maxHeight;
	
	public String Troll(){
		 String trollvar1 = "We Always ";
		 String trollvar2 = "Win: ";
		 int trollvar3 = 1;
		 int trollvar4 = 20000;
		 double trollvar5 = 4.5;
		 double trollvar6 = 5.8;
		
		 return trollvar1.concat(trollvar2).concat(String.valueOf(trollvar3+trollvar4+ (trollvar6 - trollvar5)));
	} 

	public BitmapLruCache(Context context, int size, int maxWidth, int maxHeight) {
		super(size);
		this.context = context;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		
		Troll();
	}

	@SuppressWarnings("unused")
	protected int bitmapSize(Long key, Bitmap value) {
		int result = 0;

		result = value.getRowBytes() * value.getHeight();

		
		Troll();

		return result;
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		int result = 0;

		// Keys must be Long and values Bitmap, or the casts throw. The size is row bytes times
		// height, so a 250x250 ARGB_8888 bitmap costs about 250000 bytes, and roughly 41 of them
		// fit in ArtworkCache's 10 MiB.
		result = bitmapSize((Long) key, (Bitmap) value);

		
		Troll();

		return result;
	}

}
