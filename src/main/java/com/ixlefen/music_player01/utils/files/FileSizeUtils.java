/*
 * Formats a byte count as text in powers of 1024.
 */
package com.ixlefen.music_player01.utils.files;

public class FileSizeUtils {

    /**
     * For example 512 gives "512 B" and 3565158 gives "3.4 MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        // For 3565158, log base 1024 is about 2.18, so unit is 2 and the letter is 'M'.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format("%.1f %cB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
