/*
 * Runs the main music screen: a drawer, tabbed song pages, favorites and playlist lists, a mini
 * player bar and a full now-playing panel with seek bar and controls. Playback is driven through
 * SongService's static player SongService.mp, which this class starts, pauses and seeks. The
 * current list, index and flags live in static PlayerConstants fields shared with other classes,
 * and views sit in static fields so static updateUI and changeButton can refresh them. onCreate
 * builds views and the drawer; initialize, run once permissions are granted, loads songs, fills
 * the pager and calls init to wire listeners and start progress polling.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belroren.media.audioplayer.musicplayer.Adapter.DrawerAdapter;
import com.belroren.media.audioplayer.musicplayer.Adapter.SongDetailAdapter;
import com.belroren.media.audioplayer.musicplayer.Adapter.SongsFragmentPagerAdapter;
import com.belroren.media.audioplayer.musicplayer.Adapter.SongsPagerAdapter;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.Object.Album;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.Controls;
import com.belroren.media.audioplayer.musicplayer.Object.DrawerItems;
import com.belroren.media.audioplayer.musicplayer.Object.Functions;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.Object.Utils;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.CheckMusicIntentReceiver;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.CustomNotification;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.PhonecallReceiver;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;
import com.belroren.media.audioplayer.musicplayer.Util.AdManager;
import com.belroren.media.audioplayer.musicplayer.Util.AddPlaylistPreferences;
import com.belroren.media.audioplayer.musicplayer.Util.FavoritesPreferences;
import com.belroren.media.audioplayer.musicplayer.Util.NotificationUtils;
import com.belroren.media.audioplayer.musicplayer.Util.themeUtils;
import com.belroren.media.audioplayer.musicplayer.gcm.ConnectionDetector;
import com.belroren.media.audioplayer.musicplayer.gcm.GlobalClass;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * As a Runnable, run() is the loop that moves both seek bars; init, playAndStopSong,
 * playCurrentSong and the previous and next buttons each start it on a new Thread.
 */
public class MusicPlayerActivity extends AppCompatActivity implements Runnable, SeekBar.OnSeekBarChangeListener {
    /**
     * Request code for the batch permission request sent by AllPermisssionGramted;
     * onRequestPermissionsResult reacts only to this code.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Set to this activity in init(); static helpers such as changeSlidePanelButton and updateUI,
     * and dialogs built inside listeners, use it as their Context.
     */
    public static Context context;
    /**
     * Static view fields are filled by setView, so they refer to the views of the most recently
     * created instance; songname and song_name name the same TextView, as do songartist and
     * song_artist.
     */
    public static TextView songname;
    public static TextView songartist;
    public static ImageView menu;
    public static ImageView back;
    public static ImageView Album_image;
    public static SeekBar seekBar;
    public static TextView textBufferDuration;
    public static TextView textDuration;
    public static ImageView Shuffle, Shuffle_fill;
    public static ImageView Repeat, Repeat_fill;
    public static ImageView Previous, Play, Pause, Next;
    /**
     * After initialize this is the very list object held in PlayerConstants.SONGS_LIST, so sorting
     * it reorders the shared list and keeps SONG_NUMBER indexes in line with the songs tab.
     */
    public static ArrayList<Song_Detail> song_details = new ArrayList<>();
    /**
     * Passed with song_details to SongsFragmentPagerAdapter in initialize, and again when
     * onBackPressed rebuilds the tabbed pager.
     */
    public static ArrayList<Album> album_details = new ArrayList<>();
    public static ArrayList<Album> artists_details = new ArrayList<>();
    public static LinearLayout linearLayoutPlay;
    public static TextView textViewSongName;
    public static TextView textViewArtistName;
    public static TextView song_name;
    public static ImageView album_image;
    public static TextView song_artist;
    public static SeekBar seekBarPlaySong;
    public static View llSeek;
    /**
     * Now-playing background that updateUI replaces with a gradient taken from the album art, or a
     * transparent one when there is no art.
     */
    static RelativeLayout playerback;
    /**
     * Set in init(); the rating dialog's buttons finish this screen or open the store page through
     * it.
     */
    public static Activity activity;
    private static int columnWidth = 110;
    private static int innercolumnWidth = 100;
    /**
     * Orders songs by title ignoring case, so "apple" sorts before "Banana"; a song whose title is
     * null makes compareToIgnoreCase throw during the sort.
     */
    public static Comparator<Song_Detail> StringAscComparator = new Comparator<Song_Detail>() {
        public int compare(Song_Detail object1, Song_Detail object2) {
            String songname1 = object1.title;
            String songname2 = object2.title;
            return songname1.compareToIgnoreCase(songname2);
        }
    };
    /**
     * Full-screen player panel; playAndStopSong and a tap on the mini bar show it, while back and
     * the pager rows of selectItem hide it.
     */
    static RelativeLayout linearLayoutPlayingSong;
    /**
     * Thumbnail and the two mini-bar buttons; changeSlidePanelButton keeps exactly one of the play
     * and pause buttons visible.
     */
    private static ImageView imageViewSongThumb;
    private static ImageView imageViewCurrentPlay;
    private static ImageView imageViewCurrentPause;
    /**
     * Playlist kept in memory; loadPlayListSong replaces this reference with the list parsed from
     * AddPlaylistPreferences.
     */
    public ArrayList<Song_Detail> AddPlayList;
    /**
     * Armed for three seconds by the first back press on the main view once the app has been
     * rated; a second press within that time finishes.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Whether the full player panel is shown; onBackPressed hides it before anything else.
     */
    boolean isPlayLayoutVisible = false;
    Gson gson = new Gson();
    private RatingPrefrence ratingPrefrence;
    /**
     * Theme colors read from R.array.colors, one grid cell each in the theme dialog.
     */
    List<Integer> colorList = new ArrayList<>();
    /**
     * Gson type for ArrayList<Song_Detail>, built in setView; favorites and playlist JSON are both
     * written and read with it.
     */
    Type listOfObjects;
    Boolean isInternetPresent = false;
    /**
     * Whether the current song is a favorite, kept in step with the heart icon; the heart's click
     * handler flips it.
     */
    boolean isFavorites = false;
    boolean isServiceRunning = false;
    /**
     * Read from the launching intent's "isServiceRun" extra; onResume uses it once to reload all
     * songs and rebuild the pager, then clears it.
     */
    boolean isServiceRun = false;
    ConnectionDetector cd;
    Handler handler;
    LinearLayout ll_options;
    Toolbar toolbar;
    /**
     * Index of the current song inside the stored favorites or playlist, written by
     * isSongFavorites and isSongAlreadyExistsPlayList; the heart handler removes the favorite at
     * this index.
     */
    int intRemovePosition;
    FavoritesPreferences favoritesPreferences;
    AddPlaylistPreferences addPlaylistPreferences;
    ImageView imageViewFavorite;
    ImageView imageViewAddPlayList;
    ImageView imageViewShare;
    ImageView imageViewDelete;
    ImageView imageViewBack;
    /**
     * A drawer tap stores its target row in mPosition and sets this flag; the drawer's
     * onDrawerClosed then runs selectItem and clears the flag.
     */
    boolean mNavigationItemClicked;
    int mPosition;
    SongsFragmentPagerAdapter pAdapter;
    DrawerAdapter mDrawerAdapter;
    AlertDialog alertFavorite, alertAddPlaylist;
    AlertDialog.Builder builderFavorite, builderAddPlaylist;
    ListView listViewFavorites;
    private ListView mDrawerList;
    /**
     * Adapters for the shared listViewFavorites, which shows favorites or the playlist depending
     * on the drawer row chosen.
     */
    SongDetailAdapter songDetailAdapterFavorites, songDetailAdapterAddPlylist;
    private LinearLayout linearLayoutFavoriteList;
    LinearLayout ll_header_container;
    private TextView textViewFavorite;
    private ImageView imageViewFavoriteBack;
    public LinearLayout linearLayoutNoSong;
    public TextView textViewMessage;
    /**
     * Headset plug receiver, registered in onCreate and unregistered in onDestroy.
     */
    private CheckMusicIntentReceiver myReceiver;
    private DrawerLayout mDrawerLayout;
    private TypedArray colorArray;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mDrawerTitles;
    private TypedArray mDrawerIcons;
    private ArrayList<DrawerItems> drawerItems;

    /**
     * Built during construction on the main thread, so it uses that thread's looper and messages
     * sent from the scheduled executor run mediaPlayerMonitor where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    Handler monitorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mediaPlayerMonitor();
        }
    };
    /**
     * True while the favorites or playlist overlay is open; onBackPressed closes it right after
     * the player panel.
     */
    private boolean linearLayoutFavoriteListBool = false;
    /**
     * Tab icons in pager order, which setupTabIcons puts back after the tabs are rebuilt.
     */
    private int[] imageResId = {
            R.drawable.ic_tab_songs_selected,
            R.drawable.ic_tab_albums_selected,
            R.drawable.ic_tab_artists_selected,
            R.drawable.ic_tab_playlists_selected};


    /**
     * Single worker that asks monitorHandler for a time update with 200 ms between runs; created
     * in init and shut down in onDestroy.
     */
    ScheduledExecutorService myScheduledExecutorService;
    CustomNotification customNotification;
    TabLayout tabLayout;
    SearchView searchView;
    /**
     * True only while the user is touching the big seek bar; the seek listener moves the player
     * only then, so progress set by run() never triggers seekTo.
     */
    private boolean fromUser = false;
    AlertDialog.Builder builderTheme;
    private TextView tvTitleText;
    ViewPager viewPager;

    AlertDialog dialogTheme;
    /**
     * Set by any search text change; the next playAndStopSong then plays from
     * PlayerConstants.SEARCH_LIST and clears it.
     */
    public boolean search = false;

    /**
     * Favorites shown in the list; loadFavoritesSong swaps this reference for the list parsed from
     * FavoritesPreferences.
     */
    public ArrayList<Song_Detail> favoritesList;
    // The drawer row of the tab picked last, 1 (songs) at start; its highlight is row - 1.
    int intLastPos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationUtils(MusicPlayerActivity.this);
        }
        // The theme is applied before setContentView because views take their theme attributes
        // when they are inflated.
        themeUtils.onActivityCreateSetTheme(this);
        themeUtils.changeToTheme(this, 0);
        setContentView(R.layout.activity_music_player);
        AdManager.bannerAds((RelativeLayout) findViewById(R.id.adView));
        AdManager.interstitialShow(1);
        // Remembers whether the user has rated; onBackPressed reads it to choose between the
        // rating dialog and the double-press exit.
        ratingPrefrence = new RatingPrefrence(this);
        Intent intent = getIntent();
        // Extras are checked only to skip the lookup when none exist; the default false applies
        // either way.
        if (intent.getExtras() != null)
            isServiceRun = intent.getBooleanExtra("isServiceRun", false);
        // setView has to run first: the toolbar color, the drawer setup and every later step use
        // the views it finds.
        setView();
        AddPlayList = new ArrayList<>();
        favoritesList = new ArrayList<>();
        // Preference stores that keep favorites and the playlist as whole JSON strings.
        favoritesPreferences = new FavoritesPreferences(MusicPlayerActivity.this);
        addPlaylistPreferences = new AddPlaylistPreferences(MusicPlayerActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The toolbar color comes from the theme's colorPrimary, so it follows the chosen theme.
        toolbar.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, MusicPlayerActivity.this));
        setTitleText("Music");
        myReceiver = new CheckMusicIntentReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // The receiver hears headset plugs only while this activity lives; onDestroy unregisters
        // it.
        registerReceiver(myReceiver, filter);
        mDrawerTitles = getResources().getStringArray(R.array.drawer_titles_clinet);
        mDrawerIcons = getResources().obtainTypedArray(R.array.drawer_icons);
        colorArray = getResources().obtainTypedArray(R.array.colors);
        colorList = new ArrayList<>();
        // A missing or non-color entry falls back to -(i + 1), so index 0 would get -1 and index 1
        // would get -2.
        for (int i = 0; i < colorArray.length(); i++) {
            colorList.add(colorArray.getColor(i, -(i + 1)));
        }
        drawerItems = new ArrayList<>();
        // Each drawer item pairs title i with icon i and keeps i as its id.
        for (int i = 0; i < mDrawerTitles.length; i++) {
            drawerItems.add(new DrawerItems(i, mDrawerTitles[i], mDrawerIcons.getResourceId(i, -(i + 1))));
        }
        // Enables the home button that mDrawerToggle turns into the drawer's open and close
        // control.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // initDrawer also selects row 1, the songs page, so it needs drawerItems built above.
        initDrawer();
        // From Android 6 the dangerous permissions are checked at run time: if any is missing the
        // request is sent and setup stops here, to resume in onRequestPermissionsResult; on older
        // versions they are granted at install, so setup runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AllPermisssionGramted()) {
                return;
            } else {
                initialize();
                settingPermission();
            }
        } else {
            initialize();
            settingPermission();
        }

    }


    /**
     * Looks up tvTitleText on first use and caches it; any failure is printed rather than thrown.
     */
    public void setTitleText(String title) {

        try {

            if (tvTitleText == null) {
                tvTitleText = (TextView) findViewById(R.id.tvTitleText);
            }
            tvTitleText.setText(title);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the views, stores those used elsewhere, wires the two back icons and colors the
     * player panel; playback listeners are set later by init and click.
     */
    @SuppressLint("CutPasteId")
    private void setView() {
        seekBarPlaySong = (SeekBar) findViewById(R.id.seekBarPlaySong);
        linearLayoutNoSong = (LinearLayout) findViewById(R.id.linearLayoutNoSong);
        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        // Returning true consumes every touch, so the mini bar's seek bar shows progress but
        // cannot be dragged.
        seekBarPlaySong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        linearLayoutPlay = (LinearLayout) findViewById(R.id.linearLayoutPlay);
        imageViewSongThumb = (ImageView) findViewById(R.id.imageViewSongThumb);
        imageViewCurrentPlay = (ImageView) findViewById(R.id.imageViewCurrentPlay);
        imageViewCurrentPause = (ImageView) findViewById(R.id.imageViewCurrentPause);
        textViewSongName = (TextView) findViewById(R.id.textViewSongName);
        textViewArtistName = (TextView) findViewById(R.id.textViewArtistName);
        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        listViewFavorites = (ListView) findViewById(R.id.listViewFavorites);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        song_name = (TextView) findViewById(R.id.textNowPlaying);
        // Selecting the TextView lets marquee ellipsizing scroll long titles when the layout asks
        // for it.
        song_name.setSelected(true);
        song_artist = (TextView) findViewById(R.id.textArtist);
        customNotification = new CustomNotification(getApplicationContext());
        Album_image = (ImageView) findViewById(R.id.album_image);
        back = (ImageView) findViewById(R.id.btn_back);
        menu = (ImageView) findViewById(R.id.imgmenu);
        songname = (TextView) findViewById(R.id.textNowPlaying);
        song_name.setSelected(true);
        songartist = (TextView) findViewById(R.id.textArtist);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        llSeek = findViewById(R.id.llSeek);
        textBufferDuration = (TextView) findViewById(R.id.textBufferDuration);
        textDuration = (TextView) findViewById(R.id.textDuration);
        Shuffle = (ImageView) findViewById(R.id.btnShuffle);
        Shuffle_fill = (ImageView) findViewById(R.id.btnShuffle_fill);
        Repeat = (ImageView) findViewById(R.id.btnRepeat);
        Repeat_fill = (ImageView) findViewById(R.id.btnRepeat_fill);
        Previous = (ImageView) findViewById(R.id.btnPre);
        Next = (ImageView) findViewById(R.id.btnNext);
        // TypeToken keeps the generic element type that a plain class literal loses to erasure, so
        // Gson builds Song_Detail objects instead of maps.
        listOfObjects = new TypeToken<ArrayList<Song_Detail>>() {
        }.getType();
        linearLayoutPlayingSong = (RelativeLayout) findViewById(R.id.linearLayoutPlayingSong);
        playerback = (RelativeLayout) findViewById(R.id.playerback);
        imageViewFavorite = (ImageView) findViewById(R.id.imageViewFavorite);
        imageViewAddPlayList = (ImageView) findViewById(R.id.imageViewAddPlaylist);
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        Play = (ImageView) findViewById(R.id.btnPlay);
        Pause = (ImageView) findViewById(R.id.btnPause);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        textViewFavorite = (TextView) findViewById(R.id.textViewFavorite);
        imageViewFavoriteBack = (ImageView) findViewById(R.id.imageViewFavoriteBack);
        mDrawerList = (ListView) mDrawerLayout.findViewById(R.id.left_drawer);
        linearLayoutFavoriteList = (LinearLayout) findViewById(R.id.linearLayoutFavoriteList);
        // Both back icons go through onBackPressed so the panels close in its order.
        imageViewFavoriteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The player panel starts in the theme's primary color.
        linearLayoutPlayingSong.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, MusicPlayerActivity.this));
    }

    /**
     * Applies drawer row position: rows 1 to 4 show pager pages 0 to 3, row 5 opens favorites, 6
     * the playlist, 7 shows a toast and 8 opens settings; row 0 is the header. Work runs only if
     * doCommit is set or the row differs from the highlighted index, which is row - 1. For example
     * row 3 shows page 2, sets intLastPos to 3 and highlights index 2. The drawer is closed in
     * every case.
     */
    public void selectItem(int position, Bundle savedInstanceState, boolean doCommit) {
        if (doCommit || mDrawerAdapter.getSelectedIndex() != position - 1) {
            switch (position) {
                case 1:
                    if (viewPager != null) {
                        // An open player panel or list overlay is hidden so the pager underneath
                        // can be seen.
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);
                        }

                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(0);
                        // Remembered so that closing a favorites or playlist overlay can bring
                        // this row's highlight back.
                        intLastPos = 1;
                    }
                    break;
                case 2:
                    if (viewPager != null) {
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(1);
                        intLastPos = 2;
                    }
                    break;
                case 3:
                    if (viewPager != null) {
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(2);
                        intLastPos = 3;
                    }
                    break;
                case 4:
                    if (viewPager != null) {
                        intLastPos = 4;
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(3);
                    }
                    break;
                case 5:
                    mDrawerAdapter.setSelectedIndex(position);
                    textViewFavorite.setText("Favorite");
                    linearLayoutFavoriteListBool = true;
                    linearLayoutFavoriteList.setVisibility(View.VISIBLE);
                    // The adapter is first set on the in-memory list so the view is not blank
                    // while the stored list is read.
                    songDetailAdapterFavorites = new SongDetailAdapter(this, favoritesList);
                    listViewFavorites.setAdapter(songDetailAdapterFavorites);
                    // Each loadFavoritesSong call parses the saved JSON again and rebinds
                    // favoritesList to the parsed list, so after these lines favoritesList holds
                    // what is stored; an empty store leaves the list in memory as it was.
                    if (loadFavoritesSong(favoritesPreferences.getFavoritesList()).size() != 0) {
                        linearLayoutNoSong.setVisibility(View.GONE);
                        listViewFavorites.setVisibility(View.VISIBLE);
                    } else {
                        textViewMessage.setText("Add to Favorites");
                        linearLayoutNoSong.setVisibility(View.VISIBLE);
                        listViewFavorites.setVisibility(View.GONE);
                    }
                    if (loadFavoritesSong(favoritesPreferences.getFavoritesList()) != null && loadFavoritesSong(favoritesPreferences.getFavoritesList()).size() != 0) {
                        favoritesList.clear();
                        favoritesList.addAll(loadFavoritesSong(favoritesPreferences.getFavoritesList()));
                        // Tapping a row makes this the current list, because playAndStopSong
                        // treats the tapped position as an index into PlayerConstants.SONGS_LIST.
                        PlayerConstants.SONGS_LIST = favoritesList;

                        songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, favoritesList);
                        listViewFavorites.setAdapter(songDetailAdapterFavorites);

                        listViewFavorites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                // The confirm dialog uses the static context, which init has set
                                // to this activity.
                                builderFavorite = new AlertDialog.Builder(context)
                                        .setTitle("Delete")
                                        .setMessage("Are you sure you want to remove this music?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                isFavorites = false;
                                                imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                                                // The index is checked because the list may have
                                                // shrunk since the row was long-pressed.
                                                if (position < favoritesList.size()) {
                                                    favoritesList.remove(position);
                                                    // The whole remaining list is written back as one
                                                    // JSON string.
                                                    String json = gson.toJson(favoritesList, listOfObjects);
                                                    favoritesPreferences.saveFavorites(json);
                                                }
                                                if (favoritesList.size() != 0) {
                                                    linearLayoutNoSong.setVisibility(View.GONE);
                                                    listViewFavorites.setVisibility(View.VISIBLE);
                                                } else {
                                                    textViewMessage.setText("Add to Favorites");
                                                    linearLayoutNoSong.setVisibility(View.VISIBLE);
                                                    listViewFavorites.setVisibility(View.GONE);
                                                }
                                                // A fresh adapter on the edited list redraws the
                                                // rows.
                                                songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, favoritesList);
                                                listViewFavorites.setAdapter(songDetailAdapterFavorites);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert);
                                alertFavorite = builderFavorite.create();
                                alertFavorite.show();
                                return false;
                            }
                        });
                        // Tapping a favorite plays it by its position in this list.
                        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                playAndStopSong(position);
                            }
                        });
                    }
                    break;
                case 6:
                    mDrawerAdapter.setSelectedIndex(position);
                    linearLayoutFavoriteListBool = true;
                    textViewFavorite.setText("Playlist");
                    linearLayoutFavoriteList.setVisibility(View.VISIBLE);
                    songDetailAdapterAddPlylist = new SongDetailAdapter(this, AddPlayList);
                    listViewFavorites.setAdapter(songDetailAdapterAddPlylist);
                    // loadPlayListSong works like loadFavoritesSong: each call re-reads the stored
                    // JSON and rebinds AddPlayList to the result.
                    if (loadPlayListSong(addPlaylistPreferences.getPlayList()).size() != 0) {
                        linearLayoutNoSong.setVisibility(View.GONE);
                        listViewFavorites.setVisibility(View.VISIBLE);
                    } else {
                        textViewMessage.setText("Add to Playlist");
                        linearLayoutNoSong.setVisibility(View.VISIBLE);
                        listViewFavorites.setVisibility(View.GONE);
                    }
                    if (loadPlayListSong(addPlaylistPreferences.getPlayList()) != null && loadPlayListSong(addPlaylistPreferences.getPlayList()).size() != 0) {
                        AddPlayList.clear();
                        AddPlayList.addAll(loadPlayListSong(addPlaylistPreferences.getPlayList()));
                        songDetailAdapterAddPlylist = new SongDetailAdapter(MusicPlayerActivity.this, AddPlayList);
                        listViewFavorites.setAdapter(songDetailAdapterAddPlylist);
                        // The playlist becomes the current list so tapped rows index into it.
                        PlayerConstants.SONGS_LIST = AddPlayList;
                        listViewFavorites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                                builderAddPlaylist = new AlertDialog.Builder(MusicPlayerActivity.this)
                                        .setTitle("Delete")
                                        .setMessage("Are you sure you want to remove this music?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Out-of-range positions are ignored, leaving the
                                                // list and storage untouched.
                                                if (pos < AddPlayList.size()) {
                                                    AddPlayList.remove(pos);
                                                    if (AddPlayList.size() != 0) {
                                                        linearLayoutNoSong.setVisibility(View.GONE);
                                                        listViewFavorites.setVisibility(View.VISIBLE);
                                                    } else {
                                                        textViewMessage.setText("Add to Playlist");
                                                        linearLayoutNoSong.setVisibility(View.VISIBLE);
                                                        listViewFavorites.setVisibility(View.GONE);
                                                    }
                                                    songDetailAdapterAddPlylist = new SongDetailAdapter(MusicPlayerActivity.this, AddPlayList);
                                                    listViewFavorites.setAdapter(songDetailAdapterAddPlylist);
                                                    String json = gson.toJson(AddPlayList, listOfObjects);
                                                    // The edited playlist is saved in full through
                                                    // AddPlaylistPreferences.
                                                    addPlaylistPreferences.AddPlaylist(json);
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert);
                                alertAddPlaylist = builderAddPlaylist.create();
                                alertAddPlaylist.show();
                                return false;
                            }
                        });
                        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                playAndStopSong(position);
                            }
                        });
                    }
                    break;
                case 7:
                    Toast.makeText(getApplicationContext(), "Ads remove", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    // Settings open as a separate screen on top of this one.
                    Intent intentSetting = new Intent(MusicPlayerActivity.this, Setting_Activity.class);
                    startActivity(intentSetting);
                    break;
                default:
                    break;
            }

            // Rows up to 6 highlight index row - 1, replacing the index that cases 5 and 6 set
            // first; rows 7 and 8 keep the old highlight since the main view doesn't change.
            if (position <= 6)
                mDrawerAdapter.setSelectedIndex(position - 1);
        }
        // Runs even when nothing was applied, so a tap on the already chosen row still closes the
        // drawer.
        mDrawerLayout.closeDrawer(mDrawerList);

    }

    /**
     * Shows the theme colors in a four-column grid; a tap applies the theme whose index is the
     * tapped cell's position.
     */
    private void ShowThemeDialog() {


        GridView iv_grid_theme = new GridView(MusicPlayerActivity.this);
        iv_grid_theme.setPadding(30, 30, 30, 30);
        iv_grid_theme.setGravity(Gravity.CENTER);
        iv_grid_theme.setHorizontalSpacing(30);
        iv_grid_theme.setVerticalSpacing(30);
        iv_grid_theme.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        iv_grid_theme.setBackgroundColor(Color.TRANSPARENT);
        iv_grid_theme.setNumColumns(4);
        iv_grid_theme.setAdapter(new ColorAdapter(MusicPlayerActivity.this, colorList));
        iv_grid_theme.setClipChildren(false);
        iv_grid_theme.setClipToPadding(false);


        // The builder uses the static context wrapped in the custom dialog style.
        builderTheme = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builderTheme.setView(iv_grid_theme);
        builderTheme.setTitle("Themes");
        dialogTheme = builderTheme.create();
        dialogTheme.show();

        iv_grid_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed here only while the activity is not finishing; finish()
                // dismisses it in the other case.
                if (!isFinishing()) {
                    dialogTheme.dismiss();
                }
                // The cell position doubles as the theme index that ColorAdapter compares with
                // GlobalClass.getThemes to ring the current theme.
                themeUtils.changeToTheme(MusicPlayerActivity.this, position);
            }
        });
    }

    /**
     * Dismisses a showing theme dialog so it is not left attached to the window of a finished
     * activity.
     */
    @Override
    public void finish() {
        super.finish();
        if (dialogTheme != null) {
            if (dialogTheme.isShowing()) {
                dialogTheme.dismiss();
                dialogTheme = null;
            }
        }
    }

    /**
     * Grid adapter for the theme dialog: each cell shows one color, and the current theme's cell
     * also shows an outer ring in the theme's colorPrimaryDark.
     */
    private class ColorAdapter extends BaseAdapter {

        class RecordHolder {

            TextView innerImageView;
            TextView outerImageView;
        }

        List<Integer> colors;

        public ColorAdapter(MusicPlayerActivity mainActivity, List<Integer> colors) {
            this.colors = colors;
        }

        @Override
        public int getCount() {
            // Counts the activity's colorList while getView reads the list passed in;
            // ShowThemeDialog passes colorList, so both agree.
            return colorList.size();
        }

        @Override
        public Object getItem(int arg) {
            return arg;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View row = inflater.inflate(R.layout.adpter_colors, parent, false);
            RecordHolder holder = new RecordHolder();
            holder.innerImageView = (TextView) row.findViewById(R.id.iv_inner);
            holder.innerImageView.setText("");
            holder.outerImageView = (TextView) row.findViewById(R.id.iv_outer);
            holder.outerImageView.setText("");

            int color = colors.get(position);
            holder.innerImageView.setBackgroundColor(color);
            holder.outerImageView.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimaryDark, MusicPlayerActivity.this));

            // Only the cell whose position equals the saved theme index shows its ring.
            if (position == GlobalClass.getThemes()) {
                holder.outerImageView.setVisibility(View.VISIBLE);
            } else {
                holder.outerImageView.setVisibility(View.GONE);
            }


            return row;
        }
    }

    /**
     * Adds the toggle as drawer listener, sizes the list, adds the header, attaches the adapter
     * and selects the songs row.
     */
    private void initDrawer() {
        mDrawerLayout.addDrawerListener(createDrawerToggle());
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
        // The drawer takes 60 percent of the screen width; on a 1080-pixel-wide screen that is 648
        // pixels.
        params.width = getResources().getDisplayMetrics().widthPixels * 60 / 100;
        mDrawerList.setLayoutParams(params);
        final ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.drawer_header, mDrawerList, false);
        // The header is added before the adapter is set, which older ListView versions require,
        // and it takes row 0, so items start at row 1 as selectItem expects.
        mDrawerList.addHeaderView(header, null, true);
        ll_header_container = (LinearLayout) header.findViewById(R.id.ll_header_container);
        ll_header_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });


        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        setDrawerListAdaptor();
        // Starts on the songs row; since doCommit is false, whether anything runs depends on the
        // adapter's initial highlight.
        selectItem(1, null, false);
    }

    /**
     * Creates the adapter once, refreshes it with drawerItems on each call and attaches it to the
     * list only the first time.
     */
    private void setDrawerListAdaptor() {
        if (drawerItems != null) {
            if (mDrawerAdapter == null) {
                mDrawerAdapter = new DrawerAdapter(this);
            }
            mDrawerAdapter.doRefresh(drawerItems);
            if (mDrawerList.getAdapter() == null) {
                mDrawerList.setAdapter(mDrawerAdapter);
            }
        }
    }

    /**
     * Besides driving the hamburger icon, the toggle's callbacks apply deferred drawer choices and
     * hide the keyboard.
     */
    private DrawerLayout.DrawerListener createDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // The choice made in the drawer is applied only after the drawer has closed.
                if (mNavigationItemClicked) {
                    selectItem(mPosition, null, false);
                }
                mNavigationItemClicked = false;
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                hideKeyboard(MusicPlayerActivity.this);
            }
        };
        return mDrawerToggle;
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            // Row 0, the header, maps to row 1; other rows read the number tagged on their text
            // view and add 1, so a tag of 2 gives row 3 and pager page 2. A tag that is not a
            // number throws NumberFormatException.
            mPosition = position == 0 ? 1 : Integer.parseInt(((TextView) view.findViewById(R.id.item_text)).getTag().toString()) + 1;
            mNavigationItemClicked = true;
            mDrawerLayout.closeDrawer(mDrawerList);

        }
    }

    /**
     * Hides the soft keyboard for the focused view; with nothing focused getCurrentFocus returns
     * null and the resulting exception is only printed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the mini bar only while SongService runs, and then refreshes it from CURRENT_SONG; the
     * drawer is unlocked either way.
     */
    @Override
    public void onResume() {
        super.onResume();

        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), this);
        if (isServiceRunning) {
            // When launched with isServiceRun, the song list is reloaded from the device and the
            // pager rebuilt once; later resumes only refresh the display.
            if (PlayerConstants.CURRENT_SONG != null && isServiceRun) {
                isServiceRun = false;
                // clear() empties the old list object, which song_details also refers to, before
                // the new list is loaded.
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(this);
                initialize();
                // updateUI(Song_Detail) finds the song by title in the new list and sets
                // SONG_NUMBER to its index.
                updateUI(PlayerConstants.CURRENT_SONG);
            } else if (PlayerConstants.CURRENT_SONG != null) {
                updateUI(PlayerConstants.CURRENT_SONG);
            }
            linearLayoutPlay.setVisibility(View.VISIBLE);
        } else {
            linearLayoutPlay.setVisibility(View.GONE);
        }
        setDrawerVisibilty();
    }

    /**
     * Unlocks the drawer and shows its indicator; syncState makes the icon match whether the
     * drawer is open.
     */
    public void setDrawerVisibilty() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }


    /**
     * Loads the song list if empty, sorts it, fills the pager and tabs, schedules the folder scan,
     * wires listeners through init and click, and plays a file handed in with ACTION_VIEW. It runs
     * from onCreate, from onRequestPermissionsResult after a grant, and from onResume on the
     * isServiceRun path.
     */
    public void initialize() {
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Opened without Splash (a file opened with the app), the songs are loaded here.
        if (PlayerConstants.SONGS_LIST.isEmpty()) {
            PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(this);
        }
        song_details = PlayerConstants.SONGS_LIST;
        // Sorting in place also reorders PlayerConstants.SONGS_LIST, since both names refer to one
        // list.
        Collections.sort(song_details, StringAscComparator);
        pAdapter = new SongsFragmentPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST);
        viewPager.setAdapter(pAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The directory-wise scan starts 500 ms later as a background task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new FolderTask().execute();
            }
        }, 500);
        init();
        // Cleared so the buttons show the playing state.
        PlayerConstants.SONG_PAUSED = false;
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                // Marks playback as coming from an opened file; the previous and next buttons and
                // the folder scan check this flag.
                PlayerConstants.isIntent = true;
                // For example, a file link whose path ends in My%20Song.mp3 loses its scheme
                // prefix here and is decoded below into a plain path ending in My Song.mp3.
                String path = getIntent().getData().toString();
                if (path != null && path.contains("file://")) {
                    path = getIntent().getData().toString().replace("file://", "");
                }
                Log.d("TAG", "onCreate: intentpath" + path + "===========" + PlayerConstants.SONGS_LIST.size());
                String decoded = URLDecoder.decode(path, "UTF-8");
                // A content link, such as the media store's, names the file in its DATA column.
                if (ContentResolver.SCHEME_CONTENT.equals(getIntent().getScheme())) {
                    Cursor cursor = getContentResolver().query(getIntent().getData(), new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        decoded = cursor.getString(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Paths match ignoring case; with no match SONG_NUMBER and CURRENT_SONG stay as
                // they were and the service is still started.
                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                    if (PlayerConstants.SONGS_LIST.get(i).path.equalsIgnoreCase(decoded)) {
                        Log.d("TAG", "onCreate: path" + PlayerConstants.SONGS_LIST.get(i).path + "-------------" + getIntent().getData().toString());
                        PlayerConstants.SONG_NUMBER = i;
                        // onResume shows CURRENT_SONG, and takes SONG_NUMBER from it, before the
                        // service plays this one.
                        PlayerConstants.CURRENT_SONG = PlayerConstants.SONGS_LIST.get(i);
                        Log.d("TAG", "firsttimesetdata: " + PlayerConstants.SONG_NUMBER);
                        break;
                    }
                }

                // The service is started only after the index has been chosen.
                startService(new Intent(this, SongService.class));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
                PlayerConstants.SONG_PAUSED = false;
                changeButton();
            } catch (Exception e) {
            }
        } else {
            PlayerConstants.isIntent = false;
        }

        click();
        // Swiping pages moves the drawer highlight to the page index, the same row - 1 scheme
        // selectItem uses.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mDrawerAdapter.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

    }


    /**
     * Writing system settings can't be granted through the permission dialog, so when it is
     * missing the system screen for this app opens, with request code 200.
     */
    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }


    /**
     * Collects the storage, microphone and phone-state permissions not yet granted and asks for
     * all of them at once; returns true only when none is missing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean AllPermisssionGramted() {

        int telephonyPermission = ContextCompat.checkSelfPermission(MusicPlayerActivity.this, Manifest.permission.READ_PHONE_STATE);
        int permissionStorage = ContextCompat.checkSelfPermission(MusicPlayerActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionMicrophone = ContextCompat.checkSelfPermission(MusicPlayerActivity.this,
                Manifest.permission.RECORD_AUDIO);
        List<String> permissions = new ArrayList<>();
        if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionMicrophone != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (telephonyPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }


        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(MusicPlayerActivity.this, permissions.toArray(new String[permissions.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Startup continues only if RECORD_AUDIO and READ_PHONE_STATE are both granted;
                // otherwise the activity finishes.
                if (permissions.length == grantResults.length) {
                    // A cancelled request arrives with both arrays empty, so the lengths still
                    // match and these live checks decide; storage is not among them.
                    int permissionMicrophone = ContextCompat.checkSelfPermission(MusicPlayerActivity.this,
                            Manifest.permission.RECORD_AUDIO);
                    int telephonyPermission = ContextCompat.checkSelfPermission(MusicPlayerActivity.this,
                            Manifest.permission.READ_PHONE_STATE);

                    if (permissionMicrophone == PackageManager.PERMISSION_GRANTED &&
                            telephonyPermission == PackageManager.PERMISSION_GRANTED) {
                        // The grant path repeats the setup onCreate skipped, then refreshes the
                        // display from SONGS_LIST and SONG_NUMBER.
                        initialize();
                        settingPermission();
                        click();
                        updateUI();
                        changeButton();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            }
        }

    }

    /**
     * Puts a SearchView in the action bar whose text filters the songs tab.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Both branches read the same action view; the compat call serves versions before
        // Honeycomb.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        } else {
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) searchItem.getActionView();
        }

        // The searchable configuration is looked up for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {

                // The songs tab is selected first so fragment 0 is the one filtered;
                // getFragmentAt(0) has to return a SongsFragment or the cast throws.
                tabLayout.getTabAt(0).select();
                SongsFragment songsFragment = (SongsFragment) pAdapter.getFragmentAt(0);
                songsFragment.songDetailAdapter.getFilter().filter(query);
                songsFragment.songDetailAdapter.notifyDataSetChanged();
                // Marks that a filtered list is in effect for the next song tapped.
                search = true;
                return true;
            }

            public boolean onQueryTextChange(String newText) {


                tabLayout.getTabAt(0).select();
                SongsFragment songsFragment = (SongsFragment) pAdapter.getFragmentAt(0);
                songsFragment.songDetailAdapter.getFilter().filter(newText);
                System.out.println("on text chnge text: " + newText);
                search = true;

                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    /**
     * The home button goes to mDrawerToggle, which opens or closes the drawer; the search item is
     * consumed here because its view handles input.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        mDrawerToggle.syncState();
        int id = item.getItemId();

        if (id == android.R.id.home
                && mDrawerToggle.onOptionsItemSelected(item)) {

            return true;
        }
        if (id == R.id.menu_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Wires the options, shortcut, favorite, playlist, share and seek controls, sizes the seek
     * bars to the playing song, starts the progress thread and schedules the monitor.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        // The static references are set first because changeButton and updateUI use context.
        context = this;
        activity = this;

        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        // The options row opens a chooser; the three icons below open the equalizer, ringtone
        // selection and headphone screens directly.
        ll_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MusicPlayerActivity.this);
                builder.setTitle("Select Option")
                        .setItems(R.array.options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent;
                                // Option 0 opens the equalizer, 1 the visualizer and any other
                                // choice the headphone screen.
                                if (which == 0) {
                                    intent = new Intent(MusicPlayerActivity.this, EqualizerActivity.class);
                                } else if (which == 1) {
                                    intent = new Intent(MusicPlayerActivity.this, NewVisualizerActivity.class);
                                } else {
                                    intent = new Intent(MusicPlayerActivity.this, HeadphoneActivity.class);
                                }
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.show();
            }
        });
        findViewById(R.id.ivEquilizer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicPlayerActivity.this, EqualizerActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.ivVisualizer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicPlayerActivity.this, RingdroidSelectActivity.class);
                intent.putExtra("android.intent.action.GET_CONTENT", true);
                startActivity(intent);

            }
        });
        findViewById(R.id.ivHeadPhone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicPlayerActivity.this, HeadphoneActivity.class);
                startActivity(intent);

            }
        });
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{6, 6, 6, 6, 6, 6, 6, 6}, null, null));
            shape.setIntrinsicHeight(30);
            shape.setIntrinsicWidth(4);
            shape.getPaint().setColor(themeUtils.fetchAccentColor(R.attr.colorPrimaryDark, MusicPlayerActivity.this));
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{6, 6, 6, 6, 6, 6, 6, 6}, null, null));
            shape.setIntrinsicHeight(30);
            shape.setIntrinsicWidth(4);
            shape.getPaint().setColor(themeUtils.fetchAccentColor(R.attr.colorPrimaryDark, MusicPlayerActivity.this));
        }
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Removing: isSongFavorites reloads favoritesList from storage and finds the
                    // current song's index there, so the remove runs on that fresh list before it
                    // is saved.
                    if (isFavorites) {
                        isFavorites = false;
                        imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                        if (isSongFavorites()) {
                            favoritesList.remove(intRemovePosition);
                            String json = gson.toJson(favoritesList, listOfObjects);
                            favoritesPreferences.saveFavorites(json);
                        }
                        songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, favoritesList);
                        listViewFavorites.setAdapter(songDetailAdapterFavorites);
                    } else {
                        // Adding: the current song is appended to the list in memory and the whole
                        // list is saved.
                        isFavorites = true;
                        favoritesList.add(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER));
                        String json = gson.toJson(favoritesList, listOfObjects);
                        favoritesPreferences.saveFavorites(json);
                        imageViewFavorite.setImageResource(R.mipmap.heart);
                        songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, favoritesList);
                        listViewFavorites.setAdapter(songDetailAdapterFavorites);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageViewAddPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Duplicates are judged by title ignoring case against the playlist as stored,
                    // so "Song" and "song" count as the same; the check also reloads AddPlayList
                    // from storage before the add.
                    if (isSongAlreadyExistsPlayList()) {
                        Toast.makeText(MusicPlayerActivity.this, "Song already exists", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MusicPlayerActivity.this, "Song add playlist successfully", Toast.LENGTH_SHORT).show();

                        AddPlayList.add(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER));
                        String json = gson.toJson(AddPlayList, listOfObjects);
                        addPlaylistPreferences.AddPlaylist(json);
                        if (songDetailAdapterAddPlylist != null) {
                            songDetailAdapterAddPlylist.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shares the file at the current song's path.
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.share(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path);
            }
        });

        // Seek bar units are milliseconds: the max is the song's duration, so on a 180000 ms song
        // a progress of 90000 seeks to 1:30.
        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), MusicPlayerActivity.this);
        if (isServiceRunning) {
            seekBar.setProgress(3);
            seekBarPlaySong.setProgress(3);
            try {
                // If reading the player fails, the bars keep their previous max.
                seekBar.setMax(SongService.mp.getDuration());
                seekBarPlaySong.setMax(SongService.mp.getDuration());
            } catch (Exception e) {

            }
            try {
                textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A progress thread starts only when a player exists.
        if (SongService.mp != null) {
            Thread thread = new Thread(this);
            thread.start();
        }


        // Records whether a drag is under way; returning false lets the seek bar still handle the
        // touch itself.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("ACTION_DOWN", "ACTION_DOWN");

                        fromUser = true;
                        Log.e("fromUser #", "true");
                        break;
                    case MotionEvent.ACTION_UP:
                        fromUser = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        fromUser = true;
                        Log.e("fromUser #", "true");
                        Log.e("ACTION_MOVE", "ACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        fromUser = false;
                        Log.e("fromUser #", "false");
                        Log.e("ACTION_CANCEL", "ACTION_CANCEL");
                        break;
                }

                return false;
            }
        });

        // Seeks only for progress changes caused by a touch, then clears fromUser, so updates from
        // run() never seek; each later move event sets the flag again.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, boolean byUser) {

                // The work is posted through runOnUiThread; when called on the main thread it runs
                // at once.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            if (SongService.mp != null) {
                                if (fromUser) {
                                    Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                                    int musicsize = SongService.mp.getDuration();
                                    int currentTime = SongService.mp.getCurrentPosition();
                                    Log.e("musictimeghsufeghh", String.valueOf(musicsize + "  " + currentTime));
                                    float c = currentTime / 40f;
                                    Log.e("starttime", String.valueOf(c + " " + musicsize + " " + currentTime));
                                    Log.e("starttime", "" + progress);
                                    // Progress is already in milliseconds, so it goes to seekTo as
                                    // is; the label shows the position read just before the seek.
                                    SongService.mp.seekTo(progress);
                                    textBufferDuration.setText(UtilFunctions.getDuration(currentTime));
                                }
                            }
                        } catch (Exception e) {
                        }
                        fromUser = false;
                        Log.e("fromUser #", "false");

                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // On release the player is moved to the bar's final position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(seekBar.getProgress());
                // fromUser is forced true so the seek below happens even if the touch listener has
                // already cleared it.
                fromUser = true;

                try {
                    if (SongService.mp != null) {
                        if (fromUser) {
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(seekBar.getProgress()));
                            int musicsize = SongService.mp.getDuration();
                            int currentTime = SongService.mp.getCurrentPosition();
                            Log.e("musictimeghsufeghh", String.valueOf(musicsize + "  " + currentTime));
                            float c = currentTime / 40f;
                            Log.e("starttime", String.valueOf(c + " " + musicsize + " " + currentTime));
                            Log.e("starttime", "" + seekBar.getProgress());
                            SongService.mp.seekTo(seekBar.getProgress());
                            textBufferDuration.setText(UtilFunctions.getDuration(currentTime));
                        }
                    }
                } catch (Exception e) {
                }
                fromUser = false;
                Log.e("fromUser #", "false");

            }
        });

        // After a 200 ms start delay, and with 200 ms between runs, the worker sends a message so
        // the time label updates on the main thread.
        myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                // obtainMessage takes a pooled Message instead of allocating one per tick.
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);


        changeButton();
    }


    /**
     * Compares the current song's title, ignoring case, with each saved favorite; on a match it
     * stores the index in intRemovePosition and returns true. Each step re-parses the stored JSON,
     * which also rebinds favoritesList. An index outside SONGS_LIST or a null title lands in the
     * catch and gives false.
     */
    public boolean isSongFavorites() {
        try {
            for (int i = 0; i < loadFavoritesSong(favoritesPreferences.getFavoritesList()).size(); i++) {
                if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title.equalsIgnoreCase(loadFavoritesSong(favoritesPreferences.getFavoritesList()).get(i).title)) {
                    intRemovePosition = i;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same search against the stored playlist, leaving the match index in intRemovePosition and
     * AddPlayList rebound to the stored list.
     */
    public boolean isSongAlreadyExistsPlayList() {
        try {
            for (int i = 0; i < loadPlayListSong(addPlaylistPreferences.getPlayList()).size(); i++) {
                if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title.equalsIgnoreCase(loadPlayListSong(addPlaylistPreferences.getPlayList()).get(i).title)) {
                    intRemovePosition = i;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses stored favorites into a new list and makes it favoritesList; null or empty JSON, or a
     * parse error, leaves the current list, which is returned either way.
     */
    private ArrayList<Song_Detail> loadFavoritesSong(String json) {
        if (json != null && !json.equals("")) {
            try {
                favoritesList = new Gson().fromJson(json, listOfObjects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return favoritesList;
    }

    /**
     * Playlist twin of loadFavoritesSong, rebinding AddPlayList instead.
     */
    private ArrayList<Song_Detail> loadPlayListSong(String json) {
        if (json != null && !json.equals("")) {
            try {
                AddPlayList = new Gson().fromJson(json, listOfObjects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AddPlayList;
    }

    public static void changeButton() {
        changeSlidePanelButton();
    }

    /**
     * Shows the play or pause, repeat and shuffle icons from SONG_PAUSED, SONG_REPEAT and SHUFFLE,
     * one view of each pair visible. The NullPointerException catch covers calls made before
     * setView has filled the static views.
     */
    public static void changeSlidePanelButton() {
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
        try {
            if (isServiceRunning == true) {
                if (PlayerConstants.SONG_PAUSED == true)// check if pause, set play icon.
                {
                    Pause.setVisibility(View.GONE);
                    Play.setVisibility(View.VISIBLE);
                    imageViewCurrentPause.setVisibility(View.GONE);
                    imageViewCurrentPlay.setVisibility(View.VISIBLE);
                } else {
                    Pause.setVisibility(View.VISIBLE);
                    Play.setVisibility(View.GONE);
                    imageViewCurrentPause.setVisibility(View.VISIBLE);
                    imageViewCurrentPlay.setVisibility(View.GONE);
                }

                // The filled icon marks repeat on and the outline icon marks it off; shuffle below
                // works the same way.
                if (PlayerConstants.SONG_REPEAT) {
                    Repeat.setVisibility(View.GONE);
                    Repeat_fill.setVisibility(View.VISIBLE);
                } else {
                    Repeat.setVisibility(View.VISIBLE);
                    Repeat_fill.setVisibility(View.GONE);
                }

                if (PlayerConstants.SHUFFLE) {
                    Shuffle.setVisibility(View.GONE);
                    Shuffle_fill.setVisibility(View.VISIBLE);
                } else {
                    Shuffle.setVisibility(View.VISIBLE);
                    Shuffle_fill.setVisibility(View.GONE);
                }
            } else {
                if (PlayerConstants.SONG_PAUSED == true)// check if pause, set play icon.
                {
                    Pause.setVisibility(View.GONE);
                    Play.setVisibility(View.VISIBLE);
                    imageViewCurrentPause.setVisibility(View.GONE);
                    imageViewCurrentPlay.setVisibility(View.VISIBLE);
                } else {
                    Pause.setVisibility(View.VISIBLE);
                    Play.setVisibility(View.GONE);
                    imageViewCurrentPause.setVisibility(View.VISIBLE);
                    imageViewCurrentPlay.setVisibility(View.GONE);
                }

                if (PlayerConstants.SONG_REPEAT) {
                    Repeat.setVisibility(View.GONE);
                    Repeat_fill.setVisibility(View.VISIBLE);
                } else {
                    Repeat.setVisibility(View.VISIBLE);
                    Repeat_fill.setVisibility(View.GONE);
                }

                if (PlayerConstants.SHUFFLE) {
                    Shuffle.setVisibility(View.GONE);
                    Shuffle_fill.setVisibility(View.VISIBLE);
                } else {
                    Shuffle.setVisibility(View.VISIBLE);
                    Shuffle_fill.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills titles, duration, artist and album art for SONGS_LIST[SONG_NUMBER] and tints the
     * player background from the art; any exception is swallowed and ends the update where it
     * happened.
     */
    public static void updateUI() {
        try {
            // SONG_NUMBER has to index SONGS_LIST; an out-of-range value throws here, before any
            // view changes.
            Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            song_name.setText(song.title);
            textViewSongName.setText(song.title);
            // The stored duration is cast to int milliseconds for UtilFunctions.getDuration.
            textDuration.setText(UtilFunctions.getDuration((int) song.duration));
            if (song.title != null) {
                song_artist.setText(song.artist);
                textViewArtistName.setText(song.artist);
                Bitmap bitmap;
                // Album art is looked up by albumId through the static context.
                bitmap = UtilFunctions.getAlbumart(context, song.albumId);
                BitmapDrawable background;
                // Songs without album art show the bundled default image.
                if (bitmap == null) {
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(GlobalClass.getmContext().getResources(), R.drawable.default_album_art);
                    background = new BitmapDrawable(GlobalClass.getmContext().getResources(), defaultBitmap);
                } else {
                    background = new BitmapDrawable(GlobalClass.getmContext().getResources(), bitmap);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    MusicPlayerActivity.Album_image.setImageDrawable(background);
                    imageViewSongThumb.setImageBitmap(background.getBitmap());
                } else {
                    MusicPlayerActivity.Album_image.setImageDrawable(background);
                    imageViewSongThumb.setImageBitmap(background.getBitmap());
                }

                // Without real album art the player background stays transparent
                if (bitmap != null)
                    try {
                        // Palette works off the main thread and calls onGenerated back on it, so
                        // the background changes a moment after the rest of the views.
                        Palette.from(bitmap)
                                .generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {

                                        // A missing swatch yields 0, which is fully transparent;
                                        // only the light and dark muted colors feed the
                                        // top-to-bottom gradient.
                                        int vibrantColor = palette.getVibrantColor(0x000000);
                                        int vibrantLightColor = palette.getLightVibrantColor(0x000000);
                                        int vibrantDarkColor = palette.getDarkVibrantColor(0x000000);

                                        int mutedColor = palette.getMutedColor(0x000000);
                                        int mutedLightColor = palette.getLightMutedColor(0x000000);
                                        int mutedDarkColor = palette.getDarkMutedColor(0x000000);

                                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                                new int[]{mutedLightColor, mutedDarkColor});
                                        gd.setCornerRadius(0f);
                                        // playerback is static, so the gradient lands on the
                                        // latest instance's panel.
                                        playerback.setBackground(gd);
                                    }
                                });

                    } catch (Exception e) {
                        // If Palette fails, the background is set to transparent, the same as when
                        // there is no art.
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{0, 0});
                        gd.setCornerRadius(0f);
                        playerback.setBackground(gd);
                    }
                else {
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{0, 0});
                    gd.setCornerRadius(0f);
                    playerback.setBackground(gd);
                }
            }

        } catch (Exception e) {

        }
    }


    /**
     * Finds the song by title ignoring case, sets SONG_NUMBER to its index and fills the same
     * views as updateUI() except the background. The loop doesn't stop at a match, so with two
     * songs titled alike at indexes 3 and 9 the one at 9 wins. With no match song stays null, the
     * exception is logged and no view changes.
     */
    public static void updateUI(Song_Detail songDetail) {

        try {
            Song_Detail song = null;
            if (songDetail != null) {
                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                    // A song in the list with a null title throws here and ends the search.
                    if (PlayerConstants.SONGS_LIST.get(i).title.equalsIgnoreCase(songDetail.title)) {
                        PlayerConstants.SONG_NUMBER = i;
                        song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    }
                }
            }

            song_name.setText(song.title);
            textViewSongName.setText(song.title);
            textDuration.setText(UtilFunctions.getDuration((int) song.duration));
            if (song.title != null) {
                song_artist.setText(song.artist);
                textViewArtistName.setText(song.artist);
                Bitmap bitmap;
                bitmap = UtilFunctions.getAlbumart(context, song.albumId);
                BitmapDrawable background;
                if (bitmap == null) {
                    // Here the default art replaces bitmap itself before it is wrapped.
                    bitmap = BitmapFactory.decodeResource(GlobalClass.getmContext().getResources(), R.drawable.default_album_art);
                    background = new BitmapDrawable(GlobalClass.getmContext().getResources(), bitmap);
                } else {
                    background = new BitmapDrawable(GlobalClass.getmContext().getResources(), bitmap);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    MusicPlayerActivity.Album_image.setImageDrawable(background);
                    imageViewSongThumb.setImageBitmap(background.getBitmap());
                } else {
                    MusicPlayerActivity.Album_image.setImageDrawable(background);
                    imageViewSongThumb.setImageBitmap(background.getBitmap());
                }
            }

        } catch (Exception e) {
            Log.e("dskjkjkjkjkjkj", String.valueOf(e));
        }
    }

    /**
     * Runs on the main thread through monitorHandler; while the player is playing it writes the
     * elapsed time and the duration.
     */
    @SuppressLint("InlinedApi")
    private void mediaPlayerMonitor() {
        try {
            if (SongService.mp != null) {

                if (SongService.mp.isPlaying()) {

                    // update the time progress
                    int currentposition = SongService.mp.getCurrentPosition() / 1000;
                    // Example: 3725 seconds give hour 1, minute 2, second 5 and the text 1:02:05;
                    // 125 seconds give 02:05.
                    long second = currentposition % 60;
                    long minute = currentposition / 60 % 60;
                    long hour = currentposition / 3600;
                    // Hours appear only from one hour on; shorter times show minutes and seconds
                    // with two digits each.
                    if (hour > 0) {
                        textBufferDuration.setText(String.format(String.format("%d:%02d:%02d", hour, minute, second)));
                    } else {
                        textBufferDuration.setText(String.format(String.format("%02d:%02d", minute, second)));
                    }


                    // The duration label is rewritten on each tick from the player.
                    textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));

                }
            }
        } catch (IllegalFormatConversionException e) {

        }

    }


    /**
     * Activity-level listener: on a user change it seeks the player to progress milliseconds and
     * shows the position read before the seek; errors are only logged.
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        try {
            if (SongService.mp != null) {
                if (fromUser) {
                    Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                    int musicsize = SongService.mp.getDuration();
                    int currentTime = SongService.mp.getCurrentPosition();
                    Log.e("musictimeghsufeghh", String.valueOf(musicsize + "  " + currentTime));
                    float c = currentTime / 40f;
                    Log.e("starttime", String.valueOf(c + " " + musicsize + " " + currentTime));
                    SongService.mp.seekTo(progress);

                    textBufferDuration.setText(UtilFunctions.getDuration(currentTime));
                }
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
        }


    }

    /**
     * The thread that moves the seek bars. A newer one, or the end of the screen, interrupts it.
     */
    private volatile Thread progressThread;

    /**
     * Each start interrupts the thread recorded in progressThread and records itself instead, so
     * the older loop stops and this one takes over the bars.
     */
    @Override
    public void run() {
        if (progressThread != null) {
            progressThread.interrupt();
        }
        progressThread = Thread.currentThread();
        if (SongService.mp != null) {
            int currentPosition = SongService.mp.getCurrentPosition();
            // total is read once, so the loop runs against the duration of the song playing when
            // it started.
            int total = SongService.mp.getDuration();

            // Polls once a second until the position reaches the duration, the player is gone or
            // the thread is interrupted. Any exception from the player ends the loop. The bars are
            // updated on the main thread.
            while (SongService.mp != null && currentPosition < total) {
                // Sleeps first, so the bars move one second after start and then once a second.
                try {
                    Thread.sleep(1000);
                    currentPosition = SongService.mp.getCurrentPosition();
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    return;
                }
                try {
                    // A final copy is needed for the anonymous Runnable; both bars use the same
                    // millisecond units.
                    final int finalCurrentPosition = currentPosition;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With fromUser false, moving the big bar here doesn't seek the
                            // player.
                            seekBar.setProgress(finalCurrentPosition);
                            seekBarPlaySong.setProgress(finalCurrentPosition);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * setupWithViewPager rebuilds the tabs from the adapter and drops their icons, so these are
     * set again after each rebuild; tabs 0 to 3 have to exist.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(imageResId[0]);
        tabLayout.getTabAt(1).setIcon(imageResId[1]);
        tabLayout.getTabAt(2).setIcon(imageResId[2]);
        tabLayout.getTabAt(3).setIcon(imageResId[3]);
    }

    /**
     * Set while the pager shows one album's, artist's or folder's songs instead of the tabs;
     * onBackPressed checks them in that order.
     */
    boolean isAlbumSongsAreShown = false;
    boolean isArtistSongsAreShown = false;
    boolean isFolderSongsAreShown = false;
    public int selectedItemposAlbum = 0;
    public int selectedItemposSongs = 0;
    public int selectedItemposArtist = 0;
    public int selectedItemposFolder = 0;


    /**
     * Replaces the tabbed pager with a single list of songDetails and hides the tabs; the flag for
     * the list kind lets onBackPressed restore the tabs and reselect album tab 1, artist tab 2 or
     * folder tab 3.
     */
    public void changePagerAdapterForAlbum(ArrayList<Song_Detail> songDetails, Constant.SONG_LIST list) {

        if (list == Constant.SONG_LIST.ALBUM)
            isAlbumSongsAreShown = true;
        else if (list == Constant.SONG_LIST.ARTIST)
            isArtistSongsAreShown = true;
        else if (list == Constant.SONG_LIST.FOLDER)
            isFolderSongsAreShown = true;

        tabLayout.setVisibility(View.GONE);
        // SongsPagerAdapter builds its pages from songDetails alone.
        viewPager.setAdapter(new SongsPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, songDetails));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Saves the songs list's first visible row in selectedItemposSongs;
     * SongsFragment.Song_listview has to be set by then or this throws.
     */
    public void getSongListPosition() {
        selectedItemposSongs = SongsFragment.Song_listview.getFirstVisiblePosition();
    }

    /**
     * Runs UtilFunctions.getSongsDirectoryWise off the main thread.
     */
    public class FolderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // An opened file skips the scan.
            if (!PlayerConstants.isIntent) {

                UtilFunctions.getSongsDirectoryWise(MusicPlayerActivity.this);
            }
            return null;
        }
    }

    /**
     * Undoes what onCreate and init set up: unregisters the headset receiver, stops the monitor
     * ticks and interrupts the progress thread.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(myReceiver);
        if (myScheduledExecutorService != null) {
            myScheduledExecutorService.shutdown();
        }
        if (progressThread != null) {
            progressThread.interrupt();
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();
    }


    /**
     * Plays the song at position in the current list, or in SEARCH_LIST right after a search,
     * opens the full player panel and updates the heart, notification, labels and buttons.
     */
    public void playAndStopSong(int position) {
        if (search) {
            Log.d("TAG", "onItemClick: " + PlayerConstants.SEARCH_LIST);
            PlayerConstants.SONGS_LIST = PlayerConstants.SEARCH_LIST;
            search = false;
        }

        // The panel is shown and recorded so back closes it first.
        linearLayoutPlayingSong.setVisibility(View.VISIBLE);
        isPlayLayoutVisible = true;
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        linearLayoutPlay.setVisibility(View.VISIBLE);
        // Clearing isIntent re-enables previous and next, which an opened file skips.
        PlayerConstants.isIntent = false;
        PlayerConstants.SONG_PAUSED = false;
        PhonecallReceiver.isPlaySong = true;
        // SONG_NUMBER is set before isSongFavorites, which reads it to pick the heart icon.
        PlayerConstants.SONG_NUMBER = position;
        if (isSongFavorites()) {
            imageViewFavorite.setImageResource(R.mipmap.heart);
            isFavorites = true;
        } else {
            imageViewFavorite.setImageResource(R.mipmap.heart_outline);
            isFavorites = false;
        }
        // startService is called whether or not the service already runs.
        startService(new Intent(this, SongService.class));
        // The position is also saved under the key "position".
        Utils.savePosition(getApplicationContext(), "position", position);
        // A second later a new progress thread starts and both seek bars take the player's
        // duration as their max.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(MusicPlayerActivity.this).start();
                seekBar.setProgress(3);
                seekBarPlaySong.setProgress(3);
                seekBar.setMax(SongService.mp.getDuration());
                seekBarPlaySong.setMax(SongService.mp.getDuration());
                textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
            }
        }, 1000);

        // Notification, labels and play/pause icons are refreshed right away; the seek bar sizes
        // wait for the delayed step.
        customNotification.GenerateCustomNotification();
        updateUI();
        changeButton();
    }

    /**
     * Sets listeners for shuffle, repeat, previous, next, play, pause, the mini bar and the
     * overflow menu; running it again replaces the earlier listeners.
     */
    public void click() {

        Shuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shuffle and repeat each have an outline and a filled button; a tap toggles the
                // service flag and swaps which button shows.
                SongService.setShuffle();
                Shuffle_fill.setVisibility(View.VISIBLE);
                Shuffle.setVisibility(View.GONE);


            }
        });

        Shuffle_fill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SongService.setShuffle();
                Shuffle_fill.setVisibility(View.GONE);
                Shuffle.setVisibility(View.VISIBLE);


            }
        });
        Repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SongService.setRepeat();
                Repeat_fill.setVisibility(View.VISIBLE);
                Repeat.setVisibility(View.GONE);

            }
        });

        Repeat_fill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SongService.setRepeat();
                Repeat_fill.setVisibility(View.GONE);
                Repeat.setVisibility(View.VISIBLE);

            }
        });
        Previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // The change is skipped while an opened file plays; the heart update below
                    // still runs.
                    if (!PlayerConstants.isIntent) {
                        Log.e("nextsong", "previoussong");
                        if (SongService.shuffle) {

                            Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                            int rand1 = PlayerConstants.SONG_NUMBER;
                            // pick a different random song; a single song can only repeat itself
                            while (rand1 == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                                rand1++;
                                rand1 = SongService.rand.nextInt((PlayerConstants.SONGS_LIST.size()));
                            }
                            PlayerConstants.SONG_NUMBER = rand1;
                            Controls.previousControl(MusicPlayerActivity.this);

                        } else
                            Controls.previousControl(MusicPlayerActivity.this);
                        // After the change the bars restart at 0 with the new song's duration as
                        // max, and a new progress thread replaces the old one.
                        seekBar.setProgress(0);
                        seekBarPlaySong.setProgress(0);
                        seekBar.setMax(SongService.mp.getDuration());
                        seekBarPlaySong.setMax(SongService.mp.getDuration());
                        new Thread(MusicPlayerActivity.this).start();
                        updateUI();
                        changeSlidePanelButton();
                    }
                    if (isSongFavorites()) {
                        imageViewFavorite.setImageResource(R.mipmap.heart);
                        isFavorites = true;
                    } else {
                        imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                        isFavorites = false;
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }


        });

        Next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (!PlayerConstants.isIntent) {
                        Log.e("nextsong", "nextsong");
                        if (SongService.shuffle) {

                            Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                            int rand1 = PlayerConstants.SONG_NUMBER;
                            // pick a different random song; a single song can only repeat itself
                            while (rand1 == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                                rand1++;
                                rand1 = SongService.rand.nextInt((PlayerConstants.SONGS_LIST.size()));
                            }
                            PlayerConstants.SONG_NUMBER = rand1;
                            Controls.nextControl(MusicPlayerActivity.this.getApplicationContext());

                        } else
                            Controls.nextControl(MusicPlayerActivity.this.getApplicationContext());
                        seekBar.setProgress(0);
                        seekBarPlaySong.setProgress(0);
                        // Next also rewrites the duration label here; for previous, updateUI sets
                        // it.
                        textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
                        seekBar.setMax(SongService.mp.getDuration());
                        seekBarPlaySong.setMax(SongService.mp.getDuration());
                        new Thread(MusicPlayerActivity.this).start();
                        updateUI();
                        changeSlidePanelButton();
                    }
                    if (isSongFavorites()) {
                        imageViewFavorite.setImageResource(R.mipmap.heart);
                        isFavorites = true;
                    } else {
                        imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                        isFavorites = false;
                    }
                } catch (NullPointerException e) {
                    // A null or out-of-range error during the change is printed and the rest of
                    // the click is skipped.
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }

        });

        // Opens the full panel and refreshes the heart for the current song.
        linearLayoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPlayLayoutVisible = true;
                linearLayoutPlayingSong.setVisibility(View.VISIBLE);
                if (isSongFavorites()) {
                    imageViewFavorite.setImageResource(R.mipmap.heart);
                    isFavorites = true;
                } else {
                    imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                    isFavorites = false;
                }

            }
        });
        // The big Play button and the mini play button both resume; both pause buttons pause.
        Play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playCurrentSong();
            }
        });
        imageViewCurrentPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseCurrentSong();
            }
        });
        imageViewCurrentPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playCurrentSong();
            }
        });
        Pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pauseCurrentSong();

            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share, details and ringtone act on SONGS_LIST[SONG_NUMBER]; items not handled
                // return false.
                PopupMenu menu = new PopupMenu(context, v);
                menu.getMenuInflater().inflate(R.menu.popupmenu_actiivty, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("itemname", item + "    " + item.getTitle());
                        Song_Detail song_detail = new Song_Detail();
                        switch (item.getItemId()) {
                            case R.id.Share:

                                Functions.share(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path);
                                return true;
                            case R.id.SongDetail:
                                song_detail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                Functions.showDialogOptions(context, song_detail);
                                return true;
                            case R.id.Setasringtone:
                                song_detail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                Functions.SetAsRingtone(context, song_detail);
                                return true;
                            case R.id.equalizer_menu:
                                Intent intent = new Intent(MusicPlayerActivity.this, EqualizerActivity.class);
                                startActivity(intent);
                                return true;

                        }
                        return false;
                    }
                });
                menu.show();
            }
        });
    }

    /**
     * Resumes playback: marks it unpaused, then either starts SongService when it isn't running or
     * restarts the existing player, resizes the bars and starts a progress thread; finally it
     * refreshes notification and buttons.
     */
    private void playCurrentSong() {
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), MusicPlayerActivity.this);
        String state = getApplicationContext().getResources().getString(R.string.play);
        linearLayoutPlay.setVisibility(View.VISIBLE);
        // PhonecallReceiver.isPlaySong is set true here and false in pauseCurrentSong.
        PhonecallReceiver.isPlaySong = true;
        if (state.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.play))) {
            PlayerConstants.SONG_PAUSED = false;

            Log.e("try", "false");
            if (isServiceRunning == false) {
                startService(new Intent(MusicPlayerActivity.this, SongService.class));
                seekBar.setProgress(seekBar.getProgress());
                seekBarPlaySong.setProgress(seekBarPlaySong.getProgress());
            } else {
                // The existing player continues from where it was paused.
                SongService.mp.start();
                seekBar.setMax(SongService.mp.getDuration());
                seekBarPlaySong.setMax(SongService.mp.getDuration());
                Log.e("proigressbarvalue1232", String.valueOf(seekBar.getProgress()));
                Thread thread = new Thread(this);
                thread.start();
            }

        } else if (state.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.pause))) {
            PlayerConstants.SONG_PAUSED = true;
            Log.e("try", "true");
            if (isServiceRunning == false) {
                startService(new Intent(MusicPlayerActivity.this, SongService.class));
            }
            SongService.mp.pause();
        }

        customNotification.GenerateCustomNotification();
        changeSlidePanelButton();
    }

    /**
     * Marks playback paused, pauses the player if one exists, and refreshes notification and
     * buttons.
     */
    private void pauseCurrentSong() {
        PhonecallReceiver.isPlaySong = false;
        String state = getApplicationContext().getResources().getString(R.string.pause);
        linearLayoutPlay.setVisibility(View.VISIBLE);
        if (state.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.play))) {
            PlayerConstants.SONG_PAUSED = false;
            Log.e("try", "false");
            SongService.mp.start();
        } else if (state.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.pause))) {
            PlayerConstants.SONG_PAUSED = true;
            Log.e("try", "true");
            if (SongService.mp != null)
                SongService.mp.pause();
        }
        customNotification.GenerateCustomNotification();
        changeSlidePanelButton();
    }


    /**
     * Back closes things in order: the full panel, the favorites or playlist overlay, the drawer,
     * then a song sub-list, rebuilding the tabbed pager on the matching tab. Only on the plain
     * main view does it lead toward exit.
     */
    @Override
    public void onBackPressed() {
        if (isPlayLayoutVisible) {
            isPlayLayoutVisible = false;
            linearLayoutPlayingSong.setVisibility(View.GONE);
        } else if (linearLayoutFavoriteListBool) {
            linearLayoutFavoriteListBool = false;
            linearLayoutFavoriteList.setVisibility(View.GONE);
            // Brings back the highlight of the pager row shown before the overlay opened.
            mDrawerAdapter.setSelectedIndex(intLastPos - 1);
        } else if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (isAlbumSongsAreShown) {
            isAlbumSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            // A new tabbed adapter is built from the same lists initialize used, then the tab for
            // the sub-list's kind is selected.
            viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(1).select();
            setupTabIcons();
        } else if (isArtistSongsAreShown) {
            isArtistSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(2).select();
            setupTabIcons();
        } else if (isFolderSongsAreShown) {
            isFolderSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(3).select();
            setupTabIcons();
        } else {
            // Before the user has rated, each back here shows the rating dialog; after rating, the
            // first back arms a three-second window and a second back inside it finishes. Example:
            // presses at 0 s and 2 s exit, while at 0 s and 4 s the second press only shows the
            // toast again.
            if (!doubleBackToExitPressedOnce) {
                if (!ratingPrefrence.isRating()) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.rating_dialog_view);
                    final TextView textRating = (TextView) dialog.findViewById(R.id.rate_us);
                    TextView textNoThanks = (TextView) dialog.findViewById(R.id.no_thanks);
                    textNoThanks.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            // "No thanks" closes the dialog and finishes the screen.
                            activity.finish();
                        }
                    });
                    textRating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The rating is stored before the store page opens, so later backs
                            // take the double-press path.
                            ratingPrefrence.setRating(true);
                            dialog.cancel();
                            String appPackageName = getPackageName();
                            // Opens this app's store page, found by package name, in a viewer.
                            String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            activity.startActivity(i);
                        }
                    });
                    dialog.show();
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 3000);
                }

            } else {
                // Second press inside the window.
                finish();
            }
        }
    }
}
