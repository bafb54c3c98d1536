package com.ixlefen.music_player01.media.info;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Lyrics from a lyrics.ovh-style web API: GET {base}/v1/{artist}/{title}. The base URL is the
 * system property "lyrics.url".
 */
public class LyricsFetcher {

    /**
     * The lyrics as plain text, or null when none are found.
     */
    public static String fetchLyrics(String artist, String title) {
        try {
            String body = MediaInfoFetcher.httpGet(System.getProperty("lyrics.url", "https://api.lyrics.ovh")
                    + "/v1/" + encode(artist) + "/" + encode(title));
            String lyrics = body == null ? null : new JSONObject(body).optString("lyrics", null);
            return lyrics == null || lyrics.trim().isEmpty() ? null : lyrics;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String segment) throws Exception {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }
}
