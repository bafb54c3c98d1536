package com.ixlefen.music_player01.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ixlefen.music_player01.media.player.PlayerService;
import com.ixlefen.music_player01.media.player.Playlist;
import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.junase.fildo.R;

/**
 * The small home-screen widget: the playing song's title and a play/pause button. PlayerService
 * sends ACTION_APPWIDGET_UPDATE after each track change and command.
 */
public class OneWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Playlist playlist = App.getInstance().getPlaylist();
        Track track = playlist != null ? playlist.getSelectedTrack() : null;
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayout());
        bind(context, views, track);
        // PlayerService sends a placeholder id, so every placed widget of this provider is updated.
        appWidgetManager.updateAppWidget(
                appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass())), views);
    }

    protected int getLayout() {
        return R.layout.widget_one;
    }

    /**
     * The song title is stored with setArtist (as the browse fragments fill tracks).
     */
    protected void bind(Context context, RemoteViews views, Track track) {
        views.setTextViewText(R.id.title, track != null ? track.getArtist() : "");
        views.setOnClickPendingIntent(R.id.play_pause, serviceIntent(context, "toggle_play"));
    }

    /**
     * An intent to PlayerService with one of its actions (toggle_play, prev, next).
     */
    protected static PendingIntent serviceIntent(Context context, String command) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction("com.tricode.com.emoji.music_player01." + command);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
