package com.ixlefen.music_player01.download;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

/**
 * Deletes a song's file ("trackPath") and, when "track_media_store" is true, its media-store row
 * ("trackId"), so the lists that show it reload.
 */
public class DownloadDeleteService extends IntentService {

    public DownloadDeleteService() {
        super("DownloadDeleteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent.getStringExtra("trackPath");
        if (path != null)
            new File(path).delete();
        if (intent.getBooleanExtra("track_media_store", false))
            getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    Long.parseLong(intent.getStringExtra("trackId"))), null, null);
    }
}
