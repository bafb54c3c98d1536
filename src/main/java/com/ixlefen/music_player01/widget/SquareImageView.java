package com.ixlefen.music_player01.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlefen.music_player01.util.artwork.ArtworkCache;

/**
 * An ImageView as high as it is wide.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    /**
     * Reads the album's art off the main thread, saves it under artist + "_" + albumId (the key
     * getArtworkUrl and loadFromDisk read) and shows it, unless the view was meanwhile given
     * another album (rows are reused).
     */
    public void loadAlbumArt(final Context context, String artist, final String albumId) {
        final String key = artist + "_" + albumId;
        setTag(key);
        setImageDrawable(null);
        if (albumId == null)
            return;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap art = ArtworkCache.getArtwork(context, Long.parseLong(albumId), 250, 250);
                ArtworkCache.saveBitmapToSd(art, key);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(getTag()))
                            setImageBitmap(art);
                    }
                });
            }
        });
    }
}
