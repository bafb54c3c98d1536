package com.ixlefen.music_player01.media.info;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Artist facts from Last.fm's web API (artist.getinfo). The base URL is the system property
 * "lastfm.url".
 */
public class MediaInfoFetcher {

    private static final String API_KEY = "YOUR_LASTFM_API_KEY";

    /**
     * The biography as HTML, ending with its "Read more on Last.fm" link, or null.
     */
    public static String getArtistBio(String artist) {
        JSONObject info = getArtistInfo(artist);
        JSONObject bio = info == null ? null : info.optJSONObject("bio");
        String content = bio == null ? null : bio.optString("content", null);
        return content == null || content.trim().isEmpty() ? null : content;
    }

    /**
     * The URL of the artist's largest image (Last.fm lists them from small to mega), or null.
     */
    public static String getArtistImageUrl(String artist) {
        JSONObject info = getArtistInfo(artist);
        JSONArray images = info == null ? null : info.optJSONArray("image");
        String url = null;
        for (int i = 0; images != null && i < images.length(); i++) {
            String text = images.optJSONObject(i) == null ? "" : images.optJSONObject(i).optString("#text");
            if (!text.isEmpty())
                url = text;
        }
        return url;
    }

    private static JSONObject getArtistInfo(String artist) {
        try {
            String body = httpGet(System.getProperty("lastfm.url", "http://ws.audioscrobbler.com/2.0/")
                    + "?method=artist.getinfo&artist=" + URLEncoder.encode(artist, "UTF-8")
                    + "&api_key=" + API_KEY + "&format=json");
            return body == null ? null : new JSONObject(body).optJSONObject("artist");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The body of a GET answered with 200, else null.
     */
    static String httpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
