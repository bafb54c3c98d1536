/*
 * Finds, decodes, stores and memory-caches album artwork bitmaps. init must run first, because it
 * sets the cache directory and creates the in-memory cache keyed by album id. getArtwork decodes
 * MediaStore album art at a reduced size. saveBitmapToSd, loadFromDisk and getArtworkUrl all map a
 * key to a file in the cache directory through toCacheFileName.
 */
package com.ixlefen.music_player01.util.artwork;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.ixlefen.music_player01.settings.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class ArtworkCache {
	public static int defaultSampleSize = 1;
	public static String cacheDirectory = "";
	private static BitmapLruCache memoryCache;
	private static final Uri albumArtUri = Uri
			.parse("content://media/external/audio/albumart");
	/**
	 * Every getArtwork call shares these options. Each call sets inJustDecodeBounds and
	 * inSampleSize before decoding, so those two values don't carry over between calls.
	 */
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private static ConcurrentHashMap<String, Object> pendingMap;
	private static Object lock;
	
	public String Troll(){
		 String trollvar1 = "We Always ";
		 String trollvar2 = "Win: ";
		 int trollvar3 = 1;
		 int trollvar4 = 20000;
		 double trollvar5 = 4.5;
		 double trollvar6 = 5.8;
		
		 return trollvar1.concat(trollvar2).concat(String.valueOf(trollvar3+trollvar4+ (trollvar6 - trollvar5)));
	} 

	public static Bitmap getCachedBitmap(long artworkId) {
		// Requires init to have run, because memoryCache is created only there. Returns null for
		// an id that was never cached or has been evicted.
		return (Bitmap) memoryCache.get(Long.valueOf(artworkId));
	}

	public static Bitmap loadFromDisk(final String key) {
		Log.i("getBitmap", "" + key);
		Bitmap image = null;
		File file;
		try {
			String filename = ArtworkCache.toCacheFileName(key);
			String filePath = ArtworkCache.getCacheDir() + "/" + filename;
			file = new File(filePath);
			if (file.exists()) {
				image = BitmapFactory.decodeFile(file.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	public static String getCacheDir() {
		return cacheDirectory;
	}

	/**
	 * Uses the same naming as saveBitmapToSd and loadFromDisk with the key artist + "_" + album.
	 * For example, artist AC/DC and album 7 give the file AC.DC_7.dat.
	 */
	public static String getArtworkUrl(final String artist, final String album) {
		return "file:///" + getCacheDir() + File.separator
				+ toCacheFileName(artist + "_" + album);
	}

	public static void putCachedBitmap(long artworkId, Bitmap bitmap) {
		if (memoryCache != null)
			memoryCache.put(Long.valueOf(artworkId), bitmap);
	}

	public static Bitmap getArtwork(Context context, long albumId, int width,
			int height) {
		Log.d("|||", "getArtwork  " + width + " " + height);
		width -= 1;

		Bitmap bitmap = null;
		ContentResolver res = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(albumArtUri, albumId);
		if (uri != null) {
			ParcelFileDescriptor fd = null;
			try {
				fd = res.openFileDescriptor(uri, "r");
				// no need to load full size bitmap
				decodeOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(),
						null, decodeOptions);

				// The bounds pass fills outWidth and outHeight. The loop halves both until either
				// one fits, doubling the sample size each time. For example, a 1000x800 image
				// asked for at 250x250 (width 249 after the decrement) starts at 500x400, steps to
				// 250x200 with sample size 2, and stops because 200 is not above 250.
				int w = decodeOptions.outWidth >> 1;
				int h = decodeOptions.outHeight >> 1;

				int sampleSize = 1;
				while (w > width && h > height) {
					w >>= 1;
					h >>= 1;

					sampleSize <<= 1;
				}

				decodeOptions.inSampleSize = sampleSize;
				decodeOptions.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null,
						decodeOptions);

				// resize if needed
				if (bitmap != null
						&& ((decodeOptions.outWidth != width) || (decodeOptions.outHeight != height))) {

					Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					if (scaledBitmap != bitmap) {
						bitmap.recycle();
					}
					bitmap = scaledBitmap;
				}
			} catch (FileNotFoundException e) {
				// no album art for this id
			} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return bitmap;
	}

	public static void saveBitmapToSd(final Bitmap bitmap, final String key) {
		if (bitmap != null) {
			String filename = ArtworkCache.toCacheFileName(key);
			String cacheDir = ArtworkCache.getCacheDir();
			File file = new File(cacheDir + File.separator + filename);
			Log.i("saveBmpToSd", "" + file.getAbsolutePath());
			try {
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
				} finally {
					fOut.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void init(App app) {
		Log.i("cach init", "");
		cacheDirectory = app.getCacheDir().getAbsolutePath();
		if (memoryCache == null) {
			// The capacity is 10 MiB, counted in bytes because BitmapLruCache sizes each entry by
			// its pixel memory.
			memoryCache = new BitmapLruCache(app, (10 * 1024 * 1024), 250,
					250);
		}
		if (pendingMap == null) {
			pendingMap = new ConcurrentHashMap<String, Object>();
		}
		if (lock == null) {
			lock = new Object();
		}
	}

	public static String toCacheFileName(String name) {
		// replaceAll takes regexes, which is why the question mark is escaped: "a/b?c" becomes
		// "a.b_c.dat".
		return name.replaceAll("/", ".").replaceAll("\\?", "_") + ".dat";
	}

}
