/*
 * Drives the app under Robolectric the way a device and its user would. It writes WAV files into
 * external storage, lists them in the media store and with the shadow media player, grants
 * permissions, and opens activities. advance acts as the clock: it idles the main looper, destroys
 * activities that finished, and runs or destroys SongService as the app starts or stops it,
 * publishing the running set to ActivityManager. The static records here outlive a single test, so
 * boot clears them along with the app's own statics. launch chains scanMedia, grantAll, Splash and
 * the player in the order a cold start needs.
 */
package com.belroren.media.audioplayer.musicplayer;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.AdapterView;

import com.belroren.media.audioplayer.musicplayer.Activity.HeadphoneActivity;
import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.Activity.Splash;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.PhonecallReceiver;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;
import com.belroren.media.audioplayer.musicplayer.Util.AdManager;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import host.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part under Robolectric, for the start and the tests: its storage and media store,
 * its decoder, the user's grants, and the running of the services and activities the app starts.
 */
public final class Device {
    /**
     * Every service intent the app started, in order.
     */
    public static final List<Intent> startedServices = new ArrayList<>();
    /**
     * Services this class is running, keyed by class. Only SongService ever enters, and insertion
     * order fixes the order in which getRunningServices reports them.
     */
    private static final Map<Class<?>, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    /**
     * Activities opened through open. advance checks them so that each one that finishes is
     * paused, stopped and destroyed.
     */
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /**
     * Held in a static field so the logger, and the level set on it, stays referenced. The tagging
     * library's log output is off for every test.
     */
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        TAGGER_LOG.setLevel(Level.OFF);
    }

    private Device() {
    }

    /**
     * External storage as Robolectric provides it. Every path the helpers take is relative to it.
     */
    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's process ends once what it queued has run, and a new one starts.
     */
    public static void restart() throws Exception {
        // Two seconds let what the app posted run before its services go.
        advance(2000);
        // Each running SongService is destroyed, as the process ending would do, and
        // ActivityManager is then told that none run.
        for (ServiceController<? extends Service> controller : running.values()) {
            controller.destroy();
        }
        running.clear();
        runningServicesChanged();
        boot();
    }

    /**
     * A process starts afresh: the app's static state as a new process has it.
     */
    public static void boot() throws Exception {
        // A display draws its frames as time passes, rather than running each animation through
        // at once.
        ShadowChoreographer.setPaused(true);
        // The helper's own records start empty, so a test or a restart sees only what it starts
        // itself.
        startedServices.clear();
        running.clear();
        activities.clear();
        // The shared song lists get new empty lists here, because the field reset below leaves
        // ArrayList fields as they are.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SEARCH_LIST = new ArrayList<>();
        PlayerConstants.FOLDER_LIST = new ArrayList<>();
        PlayerConstants.ARTIST_LIST = new ArrayList<>();
        PlayerConstants.ALBUM_LIST = new ArrayList<>();
        MusicPlayerActivity.song_details = new ArrayList<>();
        // Every other static field of these classes goes back to a new process's default: booleans
        // false, ints zero, other references null. Final fields are skipped, and ArrayList and
        // String fields keep their values.
        for (Class<?> type : new Class<?>[]{PlayerConstants.class, SongService.class, PhonecallReceiver.class,
                Constant.class, AdManager.class, HeadphoneActivity.class}) {
            for (Field field : type.getDeclaredFields()) {
                Class<?> kind = field.getType();
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && kind != ArrayList.class && kind != String.class) {
                    // setAccessible lets private statics be reset too.
                    field.setAccessible(true);
                    field.set(null, kind == boolean.class ? Boolean.FALSE : kind == int.class ? (Object) 0 : null);
                }
            }
        }
    }

    /**
     * Writes a silent 8 kHz mono WAV file of the given length under external storage.
     */
    public static File wav(String path, int millis) throws IOException {
        // 8000 one-byte samples a second makes 8 per millisecond, so 3000 ms gives 24000 data
        // bytes.
        int samples = millis * 8;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // DataOutputStream writes big-endian while WAV numbers are little-endian, hence each
        // reverseBytes.
        out.writeBytes("RIFF");
        // The RIFF size counts everything after its own eight bytes: the remaining 36 header bytes
        // plus the data. For 3000 ms that is 24036, in a 24044-byte file.
        out.writeInt(Integer.reverseBytes(36 + samples));
        out.writeBytes("WAVEfmt ");
        // The fmt chunk is 16 bytes: PCM format 1, one channel, 8000 samples and 8000 bytes a
        // second, 1-byte frames of 8 bits.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(8000));
        out.writeInt(Integer.reverseBytes(8000));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 8));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples));
        for (int i = 0; i < samples; i++) {
            // In unsigned 8-bit PCM, 128 is the midpoint, so every sample is silence.
            out.writeByte(128);
        }
        File file = new File(storage(), path);
        // Folders along the path are made first, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(bytes.toByteArray());
        }
        return file;
    }

    /**
     * Writes a tagged WAV file, as music from a shop comes.
     */
    public static File song(String path, int millis, String title, String artist, String album) throws Exception {
        File file = wav(path, millis);
        // The tagging library reads the fresh file and adds a tag if it has none; commit then
        // writes the three fields back into the file.
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audio.commit();
        return file;
    }

    /**
     * A user's music: two tagged albums, one of them in two songs, and an untagged voice memo.
     * By title: Jungleland, So What, Thunder Road, voice memo.
     */
    public static void library() throws Exception {
        // These files must exist before scanMedia runs, since it lists only what storage holds at
        // that moment. The memo carries no tags at all.
        song("Music/Rock/thunder.wav", 3000, "Thunder Road", "Bruce", "Born to Run");
        song("Music/Rock/jungle.wav", 2000, "Jungleland", "Bruce", "Born to Run");
        song("Music/Jazz/so_what.wav", 4000, "So What", "Miles", "Kind of Blue");
        wav("Download/voice memo.wav", 5000);
    }

    /**
     * The user starts the app with the library on the device and taps that row of the Songs tab.
     */
    public static MusicPlayerActivity launchAndPlay(int row) throws Exception {
        // library runs first because launch scans storage, and only scanned files are known to the
        // player.
        library();
        MusicPlayerActivity player = launch();
        tap(SongsFragment.Song_listview, row);
        return player;
    }

    /**
     * The user taps a row of a list or grid.
     */
    public static void tap(AdapterView<?> list, int position) {
        // getChildAt counts only laid-out children, so the position is offset by the first visible
        // one. A row that isn't on screen gives a null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        // advance runs what the click posted, including any service it started.
        advance(0);
    }

    /**
     * The user opens the drawer and taps a row; row 0 is its header. Robolectric draws no frames,
     * so the drawer's slides are finished here at once.
     */
    public static void drawer(Activity activity, int row) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        tap((AdapterView<?>) activity.findViewById(R.id.left_drawer), row);
        drawer.closeDrawer(Gravity.START, false);
        advance(0);
    }

    /**
     * The user taps the entry with this text in the menu or list of the window on top.
     */
    @SuppressWarnings("unchecked")
    public static void choose(String text) throws Exception {
        // WindowManagerGlobal keeps the root view of each added window, in order, in its private
        // mViews list. The last one is the newest window, the one on top.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(windows);
        // The first ListView found depth-first in that window is the one searched.
        ListView list = find(roots.get(roots.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter and matched on its first TextView's text.
            // The tap that follows needs that row laid out in the list.
            if (find(list.getAdapter().getView(i, null, list), TextView.class).getText().toString().equals(text)) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("No " + text + " on top");
    }

    /**
     * Searches depth-first in pre-order: the view itself wins, then each child subtree in turn.
     * Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lets the app's background threads work until the condition holds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds, each a 20 ms real sleep (about ten seconds in all). Each round
        // is followed by a frame of main-thread time, so results the threads post get handled.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            advance(0);
        }
        // Checked once more, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("Timed out");
        }
    }

    /**
     * The user answers the dialog on top with its positive button.
     */
    public static void confirm() {
        // button1 is an AlertDialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        advance(0);
    }

    /**
     * The media store scans the storage, and the device's decoder knows each file it listed.
     */
    public static void scanMedia() {
        // Registers MediaStoreStandIn under the media store's authority, so the app's queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            while (cursor.moveToNext()) {
                // Each listed path gets a MediaInfo with its stored duration and no preparation
                // delay, which lets a MediaPlayer given that path prepare with that length.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(cursor.getInt(1), 0));
            }
        }
    }

    /**
     * The user grants what the app asks for at its start.
     */
    public static void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Time passes on the main thread, a frame at least; the services the app started or stopped
     * meanwhile run or go, and the activities it finished are destroyed.
     */
    public static void advance(long millis) {
        // The main looper runs for at least 20 ms, so advance(0) still moves the clock a frame and
        // runs delayed tasks that have come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(millis, 20)));
        // Iterates over a copy because finished activities are removed from the list inside the
        // loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                activities.remove(controller);
                controller.pause().stop().destroy();
            }
        }
        ShadowApplication shadow = shadowOf(app());
        boolean changed = false;
        // Stops are handled before starts, so a service stopped and started again within one step
        // is destroyed and then created anew.
        for (Intent intent = shadow.getNextStoppedService(); intent != null; intent = shadow.getNextStoppedService()) {
            ServiceController<? extends Service> controller = running.remove(serviceClass(intent));
            if (controller != null) {
                controller.destroy();
                changed = true;
            }
        }
        // Every started intent is recorded, but only SongService is created and run; other
        // services appear only in startedServices.
        for (Intent intent = shadow.getNextStartedService(); intent != null; intent = shadow.getNextStartedService()) {
            startedServices.add(intent);
            Class<? extends Service> type = serviceClass(intent);
            if (type == SongService.class) {
                ServiceController<? extends Service> controller = running.get(type);
                // A start of a service that is already running reuses it and delivers one more
                // start command.
                if (controller == null) {
                    controller = Robolectric.buildService(type, intent).create();
                    running.put(type, controller);
                }
                // The start id is the number of intents started so far, so it rises with each
                // start.
                controller.withIntent(intent).startCommand(0, startedServices.size());
                changed = true;
            }
        }
        // The new running set is published, then advance runs again to handle what the services
        // posted or started, repeating until a pass changes nothing.
        if (changed) {
            runningServicesChanged();
            advance(0);
        }
    }

    /**
     * After this call, ActivityManager.getRunningServices lists exactly one entry, naming its
     * component, for each service in running.
     */
    private static void runningServicesChanged() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> type : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), type);
            infos.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The service of that class as the device runs it, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> type) {
        // Returns null as well for any class other than SongService, which is the only service
        // advance runs.
        ServiceController<? extends Service> controller = running.get(type);
        return controller == null ? null : (T) controller.get();
    }

    /**
     * Whether the player holds the file at this path under storage and plays it.
     */
    public static boolean playing(String path) {
        // True only when SongService's player exists, is playing, and has as its data source that
        // path made absolute under storage.
        return SongService.mp != null && SongService.mp.isPlaying() && shadowOf(SongService.mp).getDataSource()
                .equals(DataSource.toDataSource(new File(storage(), path).getAbsolutePath()));
    }

    /**
     * Opens the next activity of that class that the app started, as the device would.
     */
    public static <T extends Activity> T follow(Class<T> type) {
        ShadowApplication shadow = shadowOf(app());
        // Started-activity intents are consumed in order. Those of other classes, or with no
        // component, are dropped along the way.
        for (Intent intent = shadow.getNextStartedActivity(); intent != null; intent = shadow.getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return open(type, intent);
            }
        }
        throw new AssertionError("The app started no " + type.getSimpleName());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible. It is
        // tracked so advance can destroy it once it finishes.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        advance(0);
        return controller.get();
    }

    /**
     * The user starts the app from the launcher, with their music on the device and the
     * permissions granted: Splash, then after its 3 s the player.
     */
    public static MusicPlayerActivity launch() {
        // Scanning and granting come first, so the app's first queries and permission checks
        // already succeed.
        scanMedia();
        grantAll();
        open(Splash.class, new Intent(Intent.ACTION_MAIN));
        // Splash's wait ends within these 3000 ms, and by then Splash has started the player.
        advance(3000);
        MusicPlayerActivity player = follow(MusicPlayerActivity.class);
        // A further second lets the player load its lists and settle.
        advance(1000);
        return player;
    }
}
