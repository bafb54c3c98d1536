package com.ixlefen.music_player01.widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.ixlefen.music_player01.model.Track;
import com.junase.fildo.R;

/**
 * The larger home-screen widget: title, artist, previous, play/pause and next.
 */
public class TwoWidget extends OneWidget {

    @Override
    protected int getLayout() {
        return R.layout.widget_two;
    }

    /**
     * The artist is stored with setFolder.
     */
    @Override
    protected void bind(Context context, RemoteViews views, Track track) {
        super.bind(context, views, track);
        views.setTextViewText(R.id.artist, track != null ? track.getFolder() : "");
        views.setOnClickPendingIntent(R.id.prev, serviceIntent(context, "prev"));
        views.setOnClickPendingIntent(R.id.next, serviceIntent(context, "next"));
    }
}
