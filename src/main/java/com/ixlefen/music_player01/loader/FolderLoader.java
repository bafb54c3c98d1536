package com.ixlefen.music_player01.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.ixlefen.music_player01.model.KeyValueStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Groups the media store's songs by the folder that holds their file.
 */
public class FolderLoader {

    /**
     * One store per folder, named by the folder's path and labelled with its name. Its entries map
     * each song's _ID to its file path. Folders come in path order.
     */
    public static Loader<ArrayList<KeyValueStore>> createLoader(final Context context) {
        return new AsyncTaskLoader<ArrayList<KeyValueStore>>(context) {
            @Override
            public ArrayList<KeyValueStore> loadInBackground() {
                LinkedHashMap<String, KeyValueStore> folders = new LinkedHashMap<>();
                Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA},
                        MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DATA);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(1);
                        File folder = path == null ? null : new File(path).getParentFile();
                        if (folder == null)
                            continue;
                        KeyValueStore store = folders.get(folder.getPath());
                        if (store == null) {
                            store = new KeyValueStore();
                            store.setName(folder.getPath());
                            store.setLabel(folder.getName());
                            folders.put(folder.getPath(), store);
                        }
                        store.putEntry(cursor.getString(0), path);
                    }
                    cursor.close();
                }
                return new ArrayList<>(folders.values());
            }
        };
    }
}
