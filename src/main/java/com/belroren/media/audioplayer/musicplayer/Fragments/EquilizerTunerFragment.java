/*
 * Lets the user send playback to the left headset channel, the right one or both, and shows the
 * current track's album art behind the controls. onCreateView inflates the layout and registers a
 * MusicIntentReceiver for headset plug broadcasts. It then highlights the stored mode through
 * checkMode and wires three buttons. Each button saves a tune code (1 left, 2 both, 3 right) in
 * EqualizerTunePrefrences and sets the channel volumes of the shared SongService.mp player.
 * headsetPlugged and headsetUnplugged are public hooks that show or hide the controls, and
 * unplugging resets to both channels. The receiver registered in onCreateView is released in
 * onDestroyView.
 */
package com.belroren.media.audioplayer.musicplayer.Fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.Prefrences.EqualizerTunePrefrences;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.CustomNotification;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.MusicIntentReceiver;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;

public class EquilizerTunerFragment extends Fragment {
    View view;
    ImageView ivMain;
    TextView volLeft, volRight, volNormal, rr;
    EqualizerTunePrefrences equalizerTunePrefrences;
    LinearLayout rlVol;
    CustomNotification customNotification;
    private MusicIntentReceiver myReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when onCreateView runs checkMode and the click
        // handlers read or write the stored tune code.
        equalizerTunePrefrences = new EqualizerTunePrefrences(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(myReceiver);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.equilizer_tuner_layout, container, false);
        ivMain = (ImageView) view.findViewById(R.id.ivMain);


        myReceiver = new MusicIntentReceiver();
        // The filter matches only headset plug and unplug broadcasts, so the receiver reacts to
        // nothing else while this view exists.
        IntentFilter myFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(myReceiver, myFilter);
        rlVol = (LinearLayout) view.findViewById(R.id.ll_headset);
        rr = (TextView) view.findViewById(R.id.rr);
        // The starting visibility comes from a global flag. When it is false the panel keeps the
        // visibility set in the layout, and only a toast is shown.
        if (PlayerConstants.IS_HEADPHONE_PLUGGED) {
            rr.setVisibility(View.VISIBLE);
            rlVol.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getActivity(), "Please attach HeadPhone to see options", Toast.LENGTH_SHORT).show();
        }
        volLeft = (TextView) view.findViewById(R.id.volLeft);
        volNormal = (TextView) view.findViewById(R.id.volNormal);
        volRight = (TextView) view.findViewById(R.id.volRight);
        // Must run after the three TextViews are found, because it sets their backgrounds.
        checkMode();
        volLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 means left only: setVolume(1, 0) plays the left channel at full and mutes
                // the right. Only the tapped button gets the red border, and the other two are
                // reset to plain_bg.
                equalizerTunePrefrences.setEqualizerTune(1);
                setBackgroundTextViewDrawable(volLeft);
                setBackgroundNull(volNormal);
                setBackgroundNull(volRight);
                // The choice is saved even when no player exists yet. The volume change itself is
                // applied only when SongService.mp is non-null.
                if (SongService.mp != null) {
                    SongService.mp.setVolume(1, 0);
                }
            }
        });
        volNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 means both channels at full volume, setVolume(1, 1).
                equalizerTunePrefrences.setEqualizerTune(2);
                setBackgroundTextViewDrawable(volNormal);
                setBackgroundNull(volLeft);
                setBackgroundNull(volRight);
                if (SongService.mp != null) {
                    SongService.mp.setVolume(1, 1);
                }
            }
        });
        volRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 mirrors code 1: setVolume(0, 1) mutes the left channel and keeps the
                // right at full.
                equalizerTunePrefrences.setEqualizerTune(3);
                setBackgroundTextViewDrawable(volRight);
                setBackgroundNull(volNormal);
                setBackgroundNull(volLeft);
                if (SongService.mp != null) {
                    SongService.mp.setVolume(0, 1);
                }
            }
        });

        customNotification = new CustomNotification(getActivity());
        updtaeUi();
        return view;
    }

    /**
     * Maps the stored code to the button to highlight, and any value other than 1 to 3 falls back
     * to the normal button. When SongService.mp is null nothing is highlighted. It changes
     * backgrounds only and never touches the player volume.
     */
    private void checkMode() {
        if (SongService.mp != null) {
            switch (equalizerTunePrefrences.getEqualizerTune()) {
                case 1:
                    setBackgroundTextViewDrawable(volLeft);
                    break;
                case 2:
                    setBackgroundTextViewDrawable(volNormal);
                    break;
                case 3:
                    setBackgroundTextViewDrawable(volRight);
                    break;
                default:
                    setBackgroundTextViewDrawable(volNormal);
                    break;
            }
        }
    }

    /**
     * Looks up the current song at index SONG_NUMBER in SONGS_LIST and loads its art by albumId.
     * When no art is found it uses the default_album_art resource instead. Any exception, such as
     * an out-of-range index on an empty list, is printed and leaves the background as it was.
     */
    public void updtaeUi() {
        try {
            Song_Detail currentTrack = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            Bitmap albumart = UtilFunctions.getAlbumart(getActivity(), currentTrack.albumId);
            BitmapDrawable background;

            if (albumart == null) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_album_art);
                background = new BitmapDrawable(getResources(), bm);

            } else {
                background = new BitmapDrawable(getResources(), albumart);
            }
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
            // deprecated setBackgroundDrawable. The two helpers below branch the same way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ivMain.setBackgroundDrawable(background);
            } else {
                ivMain.setBackground(background);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void headsetPlugged() {
        rlVol.setVisibility(View.VISIBLE);
        rr.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "Headset plugged in! Now you can set left or right speaker play in Headset", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the controls and restores both channels at full volume. It also stores code 2 and
     * highlights the normal button, so the saved mode, the player and the buttons agree after the
     * headset is removed. If it is called before onCreateView has found the views, the null
     * reference throws, and the exception is caught and printed.
     */
    public void headsetUnplugged() {
        try {
            rlVol.setVisibility(View.GONE);
            rr.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Headset unplugged in!", Toast.LENGTH_SHORT).show();
            if (SongService.mp != null) {
                SongService.mp.setVolume(1, 1);
            }
            equalizerTunePrefrences.setEqualizerTune(2);
            setBackgroundNull(volLeft);
            setBackgroundNull(volRight);
            setBackgroundTextViewDrawable(volNormal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Despite its name, this does not clear the background; it sets the plain_bg drawable that
     * marks an unselected button.
     */
    public void setBackgroundNull(TextView view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_bg));
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.plain_bg));
        }
    }

    /**
     * Sets the red_border_vol drawable that marks the selected channel button.
     */
    public void setBackgroundTextViewDrawable(TextView view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_border_vol));
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.red_border_vol));
        }
    }
}
