package com.ixlefen.music_player01.util.file;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    public static final String DEFAULT_LYRICS_FOLDER =
            new File(Environment.getExternalStorageDirectory(), "Lyrics").getAbsolutePath();

    static {
        createFolder(DEFAULT_LYRICS_FOLDER);
    }

    /**
     * True when the folder, with any missing parents, was made.
     */
    public static boolean createFolder(String path) {
        return new File(path).mkdirs();
    }

    /**
     * The names of the folders directly inside path, sorted; empty when it cannot be read.
     */
    public static List<String> listFolders(String path) {
        List<String> names = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory())
                    names.add(file.getName());
            }
        }
        Collections.sort(names);
        return names;
    }
}
