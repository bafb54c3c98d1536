/*
 * Started service that owns the PlaybackEngine and keeps a player notification and two home-screen
 * widgets in step with it. Commands arrive as intent actions in onStartCommand. Each call
 * publishes the engine to App, refreshes the outside listener, dispatches the action and then
 * rebuilds the notification for startForeground. Engine events pass through eventForwarder, which
 * hands them to that listener and also redraws the notification and widgets on a track change. The
 * notification style comes from PlayerSettings. Each builder sets the noTrack flag, which
 * onStartCommand reads right after building. A phone-state listener pauses playback during calls.
 */
package com.ixlefen.music_player01.media.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixlefen.music_player01.activity.MainActivity;
import com.ixlefen.music_player01.model.Track;
import com.ixlefen.music_player01.settings.App;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.util.artwork.ArtworkCache;
import com.ixlefen.music_player01.widget.OneWidget;
import com.ixlefen.music_player01.widget.TwoWidget;
import com.junase.fildo.R;

public class PlayerService extends Service {
    /**
     * One id is shared by notify, cancel and startForeground, so each rebuild replaces the single
     * player notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 6676643;

    /**
     * canPlay broadcasts this action each time a track is allowed to start. The other action
     * strings are the commands dispatched in onStartCommand; the notification buttons send STOP,
     * PREV, NEXT and TOGGLE_PLAYBACK.
     */
    private static final String ACTION_UPDATE_PLAYING_ROW = "com.tricode.com.emoji.music_player01.media.player.ACTION_UPDATE_PLAYING_ROW";
    private static final String ACTION_STOP = "com.tricode.com.emoji.music_player01.stop";
    private static final String ACTION_PREV = "com.tricode.com.emoji.music_player01.prev";
    private static final String ACTION_NEXT = "com.tricode.com.emoji.music_player01.next";
    private static final String ACTION_TOGGLE_PLAYBACK = "com.tricode.com.emoji.music_player01.toggle_play";
    private static final String ACTION_BIND_LISTENER = "com.tricode.com.emoji.music_player01.bind_listener";
    private static final String ACTION_OPENPLAYLIST = "com.tricode.com.emoji.music_player01.open_playlist";
    private static final String ACTION_OPENPLAYLIST_AND_PLAY = "com.tricode.com.emoji.music_player01.open_playlist_and_play";
    private static final String ACTION_PLAY = "com.tricode.com.emoji.music_player01.play";

    /**
     * Set at the end of onCreate and cleared at the start of onDestroy, so it is null whenever the
     * service is not running.
     */
    public static PlayerService instance;
    private NotificationManager notificationManager = null;
    private PhoneStateListener phoneListener;
    /**
     * Created in onCreate and handed to App on every onStartCommand, so other components drive
     * this same engine instance.
     */
    private PlaybackController playback;

    private PendingIntent mainIntent;
    private TelephonyManager telephonyManager;
    /**
     * Outside listener taken from App on every onStartCommand. It may be null, so every forwarder
     * method checks it before calling.
     */
    private PlaybackListener listener;
    /**
     * Set by whichever notification builder ran last: true when neither the argument nor the
     * playlist's selected track was available.
     */
    private boolean noTrack;

    /**
     * Installed on the engine in onCreate. It passes each event on to listener and adds the
     * service's own reactions to it.
     */
    private PlaybackListener eventForwarder = new PlaybackListener() {
        @Override
        public void onStop() {
            // Stopping removes the notification before the outside listener hears about it.
            notificationManager.cancel(NOTIFICATION_ID);
            if (listener != null) listener.onStop();
        }

        @Override
        public void onProgress(int position) {
            if (listener != null) listener.onProgress(position);
        }

        @Override
        public void onTrackChanged(Track track) {
            if (listener != null) listener.onTrackChanged(track);
            // After the outside listener, the notification is rebuilt for the new track and both
            // widget providers are asked to redraw.
            notificationManager.notify(NOTIFICATION_ID,
                    buildNotification(track));
            updateWidgets();
        }

        @Override
        public void onBufferUpdate(int percent) {
            if (listener != null) listener.onBufferUpdate(percent);
        }

        @Override
        public boolean canPlay() {
            // The outside listener can veto starting a track. Only when it allows it is the
            // playing-row broadcast sent and true returned.
            if (listener != null && !listener.canPlay()) return false;

            PlayerService.this.sendBroadcast(new Intent(ACTION_UPDATE_PLAYING_ROW));
            return true;
        }

        @Override
        public void onPause() {
            if (listener != null) listener.onPause();
        }

        @Override
        public void onError() {
            if (listener != null) listener.onError();
        }
    };

    /**
     * Returns the running service, or null when it is not running; the context argument is not
     * read.
     */
    public static PlayerService getInstance(Context context) {
        return instance;
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to both widget providers with the same one-element id array,
     * so both redraw from the current playback state.
     */
    private void updateWidgets() {
        Intent oneWidgetIntent = new Intent(this, OneWidget.class);
        oneWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        Intent twoWidgetIntent = new Intent(this, TwoWidget.class);
        twoWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int[] appWidgetIds = { 0 };
        oneWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        twoWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        //update the widgets via the service
        sendBroadcast(oneWidgetIntent);
        sendBroadcast(twoWidgetIntent);
    }

    private Notification buildNotification(Track track) {
        // Picks the layout from the user setting: 1 is the full style, 2 and 3 are RemoteViews
        // layouts and 4 is the simple style. Any other value falls back to layout two.
        switch (PlayerSettings.notificationMiniBarStyle) {
            case 1: return buildFullNotification(track);
            case 2: return buildLayoutTwoNotification(track);
            case 3: return buildLayoutThreeNotification(track);
            case 4: return buildSimpleNotification(track);
            default: return buildLayoutTwoNotification(track);
        }
    }

    public Notification buildFullNotification(Track track) {
        // The engine comes from App rather than the playback field, and its playlist supplies the
        // fallback track.
        PlaybackController controller = App.getInstance().getPlayerEngine();
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);

        Playlist playlist = controller.getPlaylist();
        // A null track, as onStartCommand passes, falls back to the playlist's selected track.
        // With no playlist either, an empty notification is built and noTrack is set.
        if (track == null && playlist != null) {
            track = playlist.getSelectedTrack();
        }
        if (track != null) {
            noTrack = false;
            String row1 = track.getArtist();
            String row2 = track.getFolder();
            String row3 = track.getAlbum();

            // Artwork is looked up by folder and genre joined with an underscore; for example,
            // folder Rock and genre Live give the key Rock_Live.
            nb.setLargeIcon(ArtworkCache.loadFromDisk(track.getFolder() + "_" + track.getGenre()));

            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setPriority(NotificationCompat.PRIORITY_HIGH);

            nb.setContentTitle(row1);
            nb.setContentText(row2);

            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            nb.setContentIntent(PendingIntent.getActivity(this, 0, mainIntent, 0));

            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction(ACTION_STOP);
            // Every button uses request code 0, but the intents differ by action, so each gets its
            // own PendingIntent. FLAG_CANCEL_CURRENT replaces the one built by an earlier rebuild.
            PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            nb.addAction(R.drawable.stop_mini, getString(R.string.notification_stop), pendingStopIntent);

            Intent prevIntent = new Intent(this, PlayerService.class);
            prevIntent.setAction(ACTION_PREV);
            PendingIntent pendingPrevIntent = PendingIntent.getService(this, 0, prevIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            nb.addAction(R.drawable.prev_mini, getString(R.string.notification_prev), pendingPrevIntent);

            Intent nextIntent = new Intent(this, PlayerService.class);
            nextIntent.setAction(ACTION_NEXT);
            PendingIntent pendingNextIntent = PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            nb.addAction(R.drawable.next_mini, getString(R.string.notification_next), pendingNextIntent);

        } else {
            noTrack = true;
        }

        return nb.build();
    }

    /**
     * Builds a notification whose whole content is the given layout, which must contain the ids
     * title, cover, stop, prev, next and play_pause. Layout notification_3 also gets the theme
     * colour on its title and shadowed play and pause icons.
     */
    public Notification buildRemoteNotification(Track track, int layoutId) {
        PlaybackController controller = App.getInstance().getPlayerEngine();
        RemoteViews notificationTemplate = new RemoteViews(getPackageName(), layoutId);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContent(notificationTemplate);

        Playlist playlist = controller.getPlaylist();

        if (track == null && playlist != null) {
            track = playlist.getSelectedTrack();
        }

        if (track != null) {
            noTrack = false;
            String row1 = track.getArtist();
            String row2 = track.getFolder();
            String row3 = track.getAlbum();

            // The title joins artist and folder with a dash, for example Artist - Folder.
            notificationTemplate.setTextViewText(R.id.title, row1 + " - " + row2);
            if(layoutId == R.layout.notification_3) {
                notificationTemplate.setTextColor(R.id.title, PlayerSettings.themeColor);
            }

            notificationTemplate.setImageViewBitmap(R.id.cover, ArtworkCache.loadFromDisk(track.getFolder() + "_" + track.getGenre()));

            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            nb.setContentIntent(PendingIntent.getActivity(this, 0, mainIntent, 0));

            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction(ACTION_STOP);
            PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationTemplate.setOnClickPendingIntent(R.id.stop, pendingStopIntent);

            Intent prevIntent = new Intent(this, PlayerService.class);
            prevIntent.setAction(ACTION_PREV);
            PendingIntent pendingPrevIntent = PendingIntent.getService(this, 0, prevIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationTemplate.setOnClickPendingIntent(R.id.prev, pendingPrevIntent);

            Intent nextIntent = new Intent(this, PlayerService.class);
            nextIntent.setAction(ACTION_NEXT);
            PendingIntent pendingNextIntent = PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationTemplate.setOnClickPendingIntent(R.id.next, pendingNextIntent);

            nextIntent.setAction(ACTION_TOGGLE_PLAYBACK);
            PendingIntent pendingPlayPauseIntent = PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The play_pause button sends ACTION_TOGGLE_PLAYBACK, which onStartCommand turns into
            // pause or play.
            notificationTemplate.setOnClickPendingIntent(R.id.play_pause, pendingPlayPauseIntent);

            // The icon shows the state at build time: pause while playing, play otherwise. It
            // stays current only because onStartCommand rebuilds the notification after every
            // command.
            if(getPlayback().isPlaying()){
                if(layoutId == R.layout.notification_3) {
                    notificationTemplate.setImageViewResource(R.id.play_pause, R.drawable.ic_pause_shadow);
                }else {
                    notificationTemplate.setImageViewResource(R.id.play_pause, R.drawable.pause);
                }
            }else{
                if(layoutId == R.layout.notification_3) {
                    notificationTemplate.setImageViewResource(R.id.play_pause, R.drawable.ic_play_shadow);
                }else {
                    notificationTemplate.setImageViewResource(R.id.play_pause, R.drawable.play);
                }
            }

        } else {
            noTrack = true;
        }

        return nb.build();
    }

    public PlaybackController getPlayback() {
        return playback;
    }

    /**
     * Standard-style notification with previous, play-or-pause and next actions; unlike the full
     * style, it has no stop button.
     */
    public Notification buildSimpleNotification(Track track) {
        PlaybackController controller = App.getInstance().getPlayerEngine();
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);

        Playlist playlist = controller.getPlaylist();
        if (track == null && playlist != null) {
            track = playlist.getSelectedTrack();
        }
        if (track != null) {
            noTrack = false;
            String row1 = track.getArtist();
            String row2 = track.getFolder();
            String row3 = track.getAlbum();

            nb.setLargeIcon(ArtworkCache.loadFromDisk(track.getFolder() + "_" + track.getGenre()));

            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setPriority(NotificationCompat.PRIORITY_HIGH);

            nb.setContentTitle(row1);
            nb.setContentText(row2);

            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            nb.setContentIntent(PendingIntent.getActivity(this, 0, mainIntent, 0));

            Intent prevIntent = new Intent(this, PlayerService.class);
            prevIntent.setAction(ACTION_PREV);
            PendingIntent pendingPrevIntent = PendingIntent.getService(this, 0, prevIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            nb.addAction(R.drawable.prev_mini, getString(R.string.notification_prev), pendingPrevIntent);

            Intent playPauseInent = new Intent(this, PlayerService.class);
            playPauseInent.setAction(ACTION_TOGGLE_PLAYBACK);
            PendingIntent pendingPlayPauseIntent = PendingIntent.getService(this, 0, playPauseInent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Label and icon match the state at build time; either way the button sends the same
            // toggle intent.
            if(getPlayback().isPlaying()){
                nb.addAction(R.drawable.pause, getString(R.string.notification_pause), pendingPlayPauseIntent);

            }else {
                nb.addAction(R.drawable.play, getString(R.string.notification_play), pendingPlayPauseIntent);
            }

            Intent nextIntent = new Intent(this, PlayerService.class);
            nextIntent.setAction(ACTION_NEXT);
            PendingIntent pendingNextIntent = PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            nb.addAction(R.drawable.next_mini, getString(R.string.notification_next), pendingNextIntent);

        } else {
            noTrack = true;
        }

        return nb.build();
    }

    /**
     * Creates a PendingIntent to start MainActivity.
     */
    public PendingIntent createMainIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        return PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public Notification buildLayoutTwoNotification(Track track) {
        return buildRemoteNotification(track, R.layout.notification_2);
    }

    public Notification buildLayoutThreeNotification(Track track) {
        return buildRemoteNotification(track, R.layout.notification_3);
    }

    /**
     * Binding is not offered; callers reach the service through start intents, App or getInstance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(App.logTag, "Player Service onCreate");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mainIntent = createMainIntent();

        // The forwarder is attached as soon as the engine exists, so it sees every event the
        // engine reports.
        playback = new PlaybackEngine();
        playback.setListener(eventForwarder);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // pause playback while the phone is ringing or in a call
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Log.e(App.logTag, "PlayerService::onCallStateChanged");
                // Any non-idle call state, ringing or off-hook, pauses playback. Returning to idle
                // does not resume it.
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    if (playback != null) playback.pause();
                }
            }
        };

        // onDestroy unregisters this listener with LISTEN_NONE.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Cleared first, so getInstance stops returning the service while it shuts down.
        instance = null;
        Log.i(App.logTag, "Player Service onDestroy");

        // App's engine reference is dropped before stopping, so code asking App for the engine
        // gets null rather than a stopped engine.
        App.getInstance().setPlayerEngine(null);

        playback.stop();
        playback = null;

        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start hands the engine to App and refreshes the outside listener before the action
        // is handled.
        super.onStartCommand(intent, flags, startId);
        App.getInstance().setPlayerEngine(playback);
        listener = App.getInstance().getBindListener();

        // A null intent is skipped. START_NOT_STICKY asks the system not to recreate the service
        // with a null intent after killing it.
        if (intent != null) {
            String action = intent.getAction();

            Log.i(App.logTag, "Player Service onStart - " + action);

            // Stop cancels the notification. stopSelfResult ends the service only if startId is
            // the most recent start, so a newer pending command keeps it alive.
            if (action.equals(ACTION_STOP)) {
                notificationManager.cancel(NOTIFICATION_ID);
                stopSelfResult(startId);

            } else if (action.equals(ACTION_BIND_LISTENER)) {
                Log.i("PlayerService", "ACTION_BIND_LISTENER");
                listener = App.getInstance().getBindListener();

            } else {
                // Both open actions replace the queue with App's current playlist; the second one
                // also starts playback.
                if (action.equals(ACTION_OPENPLAYLIST) ) {
                    Log.i("PlayerService", "ACTION_OPENPLAYLIST");
                    playback.setQueue(App.getInstance().getPlaylist());
                }else if(action.equals(ACTION_OPENPLAYLIST_AND_PLAY)){
                    Log.i("PlayerService", "ACTION_OPENPLAYLIST_AND_PLAY");
                    playback.setQueue(App.getInstance().getPlaylist());
                    playback.play();
                } else if(action.equals(ACTION_TOGGLE_PLAYBACK)){
                    Log.i("PlayerService", "PLAYER ACTION_TOGGLE_PLAYBACK");
                    if(playback.isPlaying()){
                        playback.pause();
                    }else{
                        playback.play();
                    }
                    // Toggle, next and previous refresh the widgets so their controls follow the
                    // new state.
                    updateWidgets();
                }
                else if(action.equals(ACTION_PLAY )){
                    Log.i("PlayerService", "ACTION_PLAY");
                    playback.play();
                }
                else if (action.equals(ACTION_NEXT)) {
                    Log.i("PlayerService", "ACTION_NEXT");
                    playback.skipNext(false);
                    updateWidgets();
                } else if (action.equals(ACTION_PREV)) {
                    Log.i("PlayerService", "ACTION_PREV");
                    playback.skipPrevious(false);
                    updateWidgets();
                }
                // Every action in this branch ends with a rebuild, unknown actions included.
                // buildNotification must run before noTrack is read because it sets that flag.
                Notification notification = buildNotification(null);
                startForeground(noTrack ? 0 : NOTIFICATION_ID, notification);
            }
        }

        return START_NOT_STICKY;
    }
}
