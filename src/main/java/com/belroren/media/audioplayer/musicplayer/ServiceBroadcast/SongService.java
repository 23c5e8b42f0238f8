/*
 * Plays music in a started service around one static MediaPlayer, which other classes reach
 * directly. onCreate builds the player, bass boost and error and completion listeners.
 * onStartCommand plays the song at PlayerConstants.SONG_NUMBER in PlayerConstants.SONGS_LIST,
 * posts the foreground notification, and installs the song-change and play/pause handlers in
 * PlayerConstants that drive later playback. When a track ends, the completion listener picks the
 * next index by shuffle, repeat or Controls.next_Control and plays it. It then refreshes the
 * notification, the activity views and SONG.CHANGE listeners. SONGS_LIST must hold a valid
 * SONG_NUMBER before the service starts.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.belroren.media.audioplayer.musicplayer.Activity.HeadphoneActivity;
import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.Controls;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener, Runnable {


    /**
     * Actions of the notification button intents built in setListeners; a receiver must register
     * these exact strings to get the clicks.
     */
    public static final String NOTIFY_PREVIOUS = "com.tutorialsface.audioplayer.previous";
    public static final String NOTIFY_DELETE = "com.tutorialsface.audioplayer.delete";
    public static final String NOTIFY_PAUSE = "com.tutorialsface.audioplayer.pause";
    public static final String NOTIFY_PLAY = "com.tutorialsface.audioplayer.play";
    public static final String NOTIFY_NEXT = "com.tutorialsface.audioplayer.next";
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;
    /**
     * Created in onCreate and set to null in onDestroy; the play/pause handler and the progress
     * handler check it for null before use.
     */
    public static MediaPlayer mp = null;
    public static Random rand;
    /**
     * Cached from the two version checks in onCreate; both stay false until onCreate runs.
     */
    public static boolean currentVersionSupportBigNotification = false;
    public static boolean currentVersionSupportLockScreenControls = false;
    public static ComponentName remoteComponentName;
    public static AudioManager audioManager;
    public static BassBoost mBassBoost;
    public static boolean isclose;
    /**
     * Toggled by setRepeat and setShuffle together with PlayerConstants; the completion listener
     * reads these fields, not PlayerConstants.
     */
    public static boolean repeate, shuffle;
    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private static Timer timer;
    Bitmap mDummyAlbumArt;
    /**
     * Turns the player's position into a progress message: mapping holds the position in ms, the
     * duration in ms and a whole percent. For example, 45000 of 180000 ms gives 45000*100/180000 =
     * 25. Multiplying before dividing keeps the percent from truncating to 0.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mp != null) {
                int mCurrentPosition = mp.getCurrentPosition() * 100 / mp.getDuration();
                Integer[] mapping = new Integer[3];
                mapping[0] = mp.getCurrentPosition();
                mapping[1] = mp.getDuration();
                mapping[2] = mCurrentPosition;
                try {
                    // If PROGRESSBAR_HANDLER is null or sending throws, this update is dropped
                    // silently.
                    PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, mapping));
                } catch (Exception e) {

                }
            }
        }
    };
    String LOG_CLASS = "SongService";
    /**
     * newNotification posts under this one id each time, so each call replaces the previous
     * notification.
     */
    static final int NOTIFICATION_ID = 1111;
    /**
     * Cleared by playSong before each new song and by the completion listener once it has been
     * used.
     */
    boolean error = false;

    /**
     * True from API 16 (Jelly Bean), where Notification.bigContentView exists.
     */
    public static boolean currentVersionSupportBigNotification() {
        int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * True from API 14 (Ice Cream Sandwich).
     */
    public static boolean currentVersionSupportLockScreenControls() {
        int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Flips shuffle and writes the same new value to PlayerConstants.SHUFFLE, so the two match
     * after each call.
     */
    public static void setShuffle() {
        if (shuffle) {
            PlayerConstants.SHUFFLE = false;
            shuffle = false;
        } else {
            PlayerConstants.SHUFFLE = true;
            shuffle = true;
        }
    }

    public static void setRepeat() {
        if (repeate) {
            PlayerConstants.SONG_REPEAT = false;
            repeate = false;
        } else {
            PlayerConstants.SONG_REPEAT = true;
            repeate = true;
        }
    }

    /**
     * The player must exist before the bass boost, because the effect is attached to its audio
     * session id.
     */
    @Override
    public void onCreate() {

        rand = new Random();
        mp = new MediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {

            // Bass on: the effect joins mp's session with the stored strength cast to short;
            // BassBoost accepts 0 to 1000.
            if (Constant.getIsBassEnable(getApplicationContext())) {
                mBassBoost = new BassBoost(0, mp.getAudioSessionId());
                mBassBoost.setStrength((short) Constant.getBass(getApplicationContext()));
                mBassBoost.setEnabled(true);

            } else {
                // Bass off: an effect is still built but left disabled. If either constructor
                // throws, the catch only logs it, and onDestroy checks mBassBoost for null.
                mBassBoost = new BassBoost(0, 1000);
                mBassBoost.setEnabled(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cached once, so newNotification and onStartCommand read the fields and do not query
        // Build again.
        currentVersionSupportBigNotification = currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = currentVersionSupportLockScreenControls();
        timer = new Timer();
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("mediaplayererroe", "mediaplayererroe");
                // Read by the completion listener: after an error, the next non-shuffle,
                // non-repeat completion stays on the same index and clears the flag. Returning
                // true means no completion follows, so playSong clears it for the next song.
                error = true;
                return true;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Runs on each track end. Shuffle picks a new index, repeat leaves the index alone,
            // and otherwise Controls.next_Control advances it unless an error just happened. The
            // song at the resulting index is then played.
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Example: with five songs and SONG_NUMBER 2, draws repeat until one of 0, 1, 3 or
                // 4 comes up. next_Control runs after the index is set, so the song played below
                // is whatever index it leaves in SONG_NUMBER.
                if (shuffle) {
                    Log.e("shuffleSong", String.valueOf(shuffle));
                    int currSong = PlayerConstants.SONG_NUMBER;
                    // a different song can only be picked when there is more than one
                    while (currSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1)
                        currSong = rand.nextInt(PlayerConstants.SONGS_LIST.size());
                    PlayerConstants.SONG_NUMBER = currSong;
                    Controls.next_Control(getApplicationContext());
                } else if (!repeate) {
                    if (error) {
                        error = false;
                    } else {
                        Controls.next_Control(getApplicationContext());
                    }
                }

                Log.e("errorhjjkj", String.valueOf(error));
                // With an empty list nothing is played and no UI is touched.
                if (PlayerConstants.SONGS_LIST.size() > 0) {

                    Song_Detail play_Modal = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    String path = play_Modal.path;
                    Log.e("songpathrgththfgh", String.valueOf(PlayerConstants.SONGS_LIST));
                    // Rebuilt from the new index before playback starts, so the notification
                    // already shows the new title.
                    newNotification();
                    try {
                        playSong(path, play_Modal);
                        MusicPlayerActivity.changeButton();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs outside the try, so the UI refresh and SONG.CHANGE happen once, even
                    // when the block above throws.
                    MusicPlayerActivity.updateUI();
                    HeadphoneActivity.updateUI(true);
                    Intent intent = new Intent("SONG.CHANGE");
                    sendBroadcast(intent);
                    // Both seek bars restart at 0 before their maximum is set to the new duration.
                    MusicPlayerActivity.seekBar.setProgress(0);
                    MusicPlayerActivity.seekBarPlaySong.setProgress(0);
                    // mediaPlayer is this service's player, so this is the new song's duration once
                    // playSong has prepared it.
                    MusicPlayerActivity.seekBar.setMax(mediaPlayer.getDuration());
                    MusicPlayerActivity.seekBarPlaySong.setMax(mediaPlayer.getDuration());


                }


            }
        });
        super.onCreate();
    }

    /**
     * Started on a new thread by each playSong. It wakes every second to read the position, and
     * stops when that reaches the duration read at start, when mp is null, or when any exception
     * is thrown.
     */
    @Override
    public void run() {

        int currentPosition = mp.getCurrentPosition();
        int total = mp.getDuration();

        while (mp != null && currentPosition < total) {
            try {
                Thread.sleep(1000);
                currentPosition = mp.getCurrentPosition();

            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                return;
            }

        }

    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start plays the current index again and reinstalls both handlers, replacing any set by
     * an earlier start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // From API 26 the service goes foreground with an empty-titled notification and
            // removes it at once. The lasting foreground notification comes from newNotification
            // under NOTIFICATION_ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = new Notification.Builder(getApplicationContext(), "com.belroren.media.audioplayer.musicplayer")
                        .setContentTitle("").build();

                startForeground(10000, notification);
                stopForeground(Service.STOP_FOREGROUND_REMOVE);

            }
            isclose = false;
            // If the list is empty or the index is out of range, this throws and the catch only
            // logs it. The handlers are then not installed, but START_STICKY is still returned.
            Song_Detail play_Modal = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            if (currentVersionSupportLockScreenControls) {
                RegisterRemoteClient();
            }
            // playSong runs before newNotification, so SONG_PAUSED still holds its last value when
            // the notification picks its play or pause button.
            playSong(play_Modal.path, play_Modal);
            newNotification();

            // A message to this handler plays whatever SONG_NUMBER holds when it is handled; the
            // message content is ignored. Errors such as a bad index are swallowed. Returning
            // false lets Handler's own handleMessage run, which does nothing for a plain Handler.
            PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        Song_Detail play_Modal = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        String path = play_Modal.path;
                        Log.e("songpath", path + "   " + play_Modal);
                        newNotification();
                        playSong(path, play_Modal);
                    } catch (Exception e) {

                    }
                    return false;
                }
            });

            // msg.obj must be a non-null String. It is compared, ignoring case, with the play and
            // pause strings. Any other text leaves the player and SONG_PAUSED unchanged but still
            // rebuilds the notification.
            PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    Log.e("sgdgdfgdfbg", String.valueOf(msg.obj));
                    String message = (String) msg.obj;
                    if (mp == null) {
                        return false;
                    }

                    if (message.equalsIgnoreCase(getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        if (currentVersionSupportLockScreenControls) {
                            mp.start();
                        } else {
                            mp.start();
                        }
                    } else if (message.equalsIgnoreCase(getResources().getString(R.string.pause))) {
                        PlayerConstants.SONG_PAUSED = true;
                        if (currentVersionSupportLockScreenControls) {
                            mp.pause();
                        } else {
                            mp.pause();
                        }
                    }

                    // The rebuild swaps the visible play or pause button to match SONG_PAUSED.
                    newNotification();
                    Log.d("TAG", "TAG Pressed: " + message);
                    return false;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY lets the system restart the service after it is killed; this method does
        // not read the intent, so a null intent is not a problem.
        return START_STICKY;
    }

    /**
     * Builds and posts the foreground notification for SONG_NUMBER: the title, album and album art
     * or default art, a play or pause button chosen by SONG_PAUSED, and the five button intents.
     * The title and album lookups are outside the try, so a bad index throws to the caller.
     */
    @SuppressLint("NewApi")
    public void newNotification() {
        String title = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title;
        String albums = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).album;
        RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);
        RemoteViews expandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);

        Notification notification = null;
        // From API 26 a notification channel id is required; earlier versions take PRIORITY_MAX
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(getApplicationContext(), "com.belroren.media.audioplayer.musicplayer")
                    .setSmallIcon(R.drawable.music_noti).setContentTitle(title).build();
        } else {
            notification = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.music_noti).setContentTitle(title).setPriority(Notification.PRIORITY_MAX).build();
        }

        setListeners(simpleContentView);
        setListeners(expandedView);

        notification.contentView = simpleContentView;

        // The expanded layout is attached only from API 16. Each later write to bigContentView
        // sits behind the same check, because the field stays null otherwise.
        if (currentVersionSupportBigNotification) {
            notification.bigContentView = expandedView;
        }

        Log.e("notification", String.valueOf(currentVersionSupportBigNotification + " "
                + currentVersionSupportBigNotification));
        // If loading the art throws, the catch only logs it and the image views keep the image
        // their layouts define.
        try {
            long SongAlbumID = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).albumId;
            Bitmap albumart = UtilFunctions.getAlbumart(getApplicationContext(),
                    SongAlbumID);
            if (albumart != null) {
                Log.e("albumart", "albumart");
                notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumart);
                if (currentVersionSupportBigNotification) {
                    notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumart);
                }
            } else {
                Log.e("albumart", "else");
                notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.default_album_art);
                if (currentVersionSupportBigNotification) {
                    notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.default_album_art);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paused shows only Play, and playing shows only Pause, so there is one toggle target at a
        // time.
        if (PlayerConstants.SONG_PAUSED) {
            notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            if (currentVersionSupportBigNotification) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }
        } else {
            notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
            if (currentVersionSupportBigNotification) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }
        }

        notification.contentView.setTextViewText(R.id.textSongName, title);
        notification.contentView.setTextViewText(R.id.textAlbumName, albums);
        if (currentVersionSupportBigNotification) {
            notification.bigContentView.setTextViewText(R.id.textSongName, title);
            notification.bigContentView.setTextViewText(R.id.textAlbumName, albums);
        }
        // An ongoing notification cannot be swiped away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * All five PendingIntents use request code 0 with FLAG_UPDATE_CURRENT. They stay separate
     * because their actions differ. The second call, for the other layout, updates the same five
     * instead of creating new ones.
     */
    public void setListeners(RemoteViews view) {

        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent delete = new Intent(NOTIFY_DELETE);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);


        view.setOnClickPendingIntent(R.id.btnPrevious,
                PendingIntent.getBroadcast(getApplicationContext(), 0,
                        previous, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnDelete,
                PendingIntent.getBroadcast(getApplicationContext(), 0,
                        delete, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnPause,
                PendingIntent.getBroadcast(getApplicationContext(), 0,
                        pause, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnNext,
                PendingIntent.getBroadcast(getApplicationContext(), 0,
                        next, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnPlay,
                PendingIntent.getBroadcast(getApplicationContext(), 0,
                        play, PendingIntent.FLAG_UPDATE_CURRENT));

    }

    /**
     * The player is stopped and released, then set to null so the handlers and PhonecallReceiver's
     * checks see it gone; the timer and the bass effect are released after it.
     */
    @Override
    public void onDestroy() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        timer.cancel();
        if (mBassBoost != null) {
            mBassBoost.release();
        }
        super.onDestroy();
    }

    /**
     * reset, setDataSource, a blocking prepare and start run in that order; reset is needed
     * because MediaPlayer accepts a new source only from the idle state. Any exception, such as a
     * bad path or null activity views, is logged, and the steps after it are skipped, including
     * the progress thread.
     */
    @SuppressLint("NewApi")
    private void playSong(String path, Song_Detail play_Modal) {
        try {
            error = false;
            mp.reset();

            mp.setDataSource(path);
            mp.prepare();

            mp.start();
            Log.e("playsong", "playsong");


            // CURRENT_SONG is set only after start succeeds, so a failed load leaves the previous
            // song recorded.
            PlayerConstants.CURRENT_SONG = play_Modal;
            MusicPlayerActivity.updateUI(PlayerConstants.CURRENT_SONG);
            MusicPlayerActivity.seekBar.setProgress(0);
            MusicPlayerActivity.seekBarPlaySong.setProgress(0);
            MusicPlayerActivity.seekBar.setMax(mp.getDuration());
            MusicPlayerActivity.seekBarPlaySong.setMax(mp.getDuration());

            // Each successful call starts another run() thread, and earlier ones end on their own
            // stop conditions.
            new Thread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each run sends an empty message to handler, which then publishes position, duration and
     * percent.
     */
    private class MainTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Only builds and stores remoteComponentName from NotificationBroadcast; nothing is registered
     * with the AudioManager here.
     */
    @SuppressLint("NewApi")
    private void RegisterRemoteClient() {
        remoteComponentName = new ComponentName(getApplicationContext(), new NotificationBroadcast().ComponentName());
    }
}
