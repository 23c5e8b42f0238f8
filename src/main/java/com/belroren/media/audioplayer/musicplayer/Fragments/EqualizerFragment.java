/*
 * Builds an equalizer screen that drives Android audio effects on the music service's audio
 * session, or on session 0 when that service is not running. onCreateView creates the Equalizer.
 * init then creates the Virtualizer and restores both knobs from preferences, load_spinner_data
 * fills the model from the preset and last-state files and sets the band sliders, and click wires
 * the volume slider, save button and preset spinner. Band sliders use progress 0..3000 for levels
 * -1500..1500, so each change is offset by 1500 and written to both the model and the Equalizer. A
 * spinner pick is applied on a background task that posts the new levels back to the sliders on
 * the UI thread.
 */
package com.belroren.media.audioplayer.musicplayer.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.Equalizer.EqualizerModel;
import com.belroren.media.audioplayer.musicplayer.Equalizer.KnobView;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.PresetModel;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.Prefrences.AnglePrefrences;
import com.belroren.media.audioplayer.musicplayer.Prefrences.BassAnglePrefrences;
import com.belroren.media.audioplayer.musicplayer.Prefrences.EqualizerPrefrence;
import com.belroren.media.audioplayer.musicplayer.Prefrences.VirtualizerPrefrence;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;

import java.io.File;
import java.util.ArrayList;

public class EqualizerFragment extends Fragment {
    /**
     * Static and set in onCreateView, so it holds the overlay of the most recently created view;
     * setBlockerVisibility reads it.
     */
    public static FrameLayout equalizerBlocker;

    /**
     * Stays null until audio_manager runs; onKeyDown relies on it being set.
     */
    public static AudioManager audioManager = null;




    /**
     * Slider i drives equalizer band i; init fills indexes 0 to 4.
     */
    private SeekBar[] bandSeekBars = new SeekBar[Constant.EQUALIZER_SEEKBAR_COUNT];

    /**
     * Static and shared; onCreateView releases the previous instance before replacing it, and it
     * stays null if construction fails before any assignment.
     */
    public static Equalizer equalizer;

    /**
     * Their listeners are attached in setBassKnowProgress and setVirtualerKnowProgress, after
     * progress and angle are restored.
     */
    public static KnobView knob_bass,knob_virtualizer;
    public static SeekBar vol;

    public static Spinner spinner;
    ImageButton buttonok;
    /**
     * Holds the band levels mirrored from the sliders and the user presets read from file;
     * onDestroy writes its band levels to the last-state file.
     */
    private EqualizerModel model;
    /**
     * One drawable id per spinner entry, at the same index as names; loadPresetClicked appends to
     * it and both adapters read it by position.
     */
    ArrayList<Integer> presetImages = new ArrayList<Integer>();
    /**
     * Filled by initPresets on a worker thread with ten five-value entries.
     */
    ArrayList<PresetModel> presets = new ArrayList<PresetModel>();
    AnglePrefrences anglePrefrences;
    BassAnglePrefrences bassAnglePrefrences;
    ImageView iv_bass;
    TextView txt_bass_status;
    EqualizerPrefrence equalizerPrefrence;
    VirtualizerPrefrence virtualizerPrefrence;
    /**
     * Root of the inflated layout; init and the other setup methods look up their child views from
     * it.
     */
    View view;

    /*
-------------------------------VIRTUALIZER VARIABLE-------------------------------------
    */
    private Virtualizer mVirtualizer = null;
    /*
        -------------------------------VIRTUALIZER VARIABLE-------------------------------------
            */


    int cnt = 0;
    /**
     * The spinner entry on show, which selecting again does not apply.
     */
    int shownPreset = 0;

    public EqualizerFragment() {

    }
    public static EqualizerFragment newInstance() {
        EqualizerFragment myFragment = new EqualizerFragment();
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Spinner labels, user presets + 10 long: indexes 0 to 9 come from the equalizer's preset
     * names and index 10 onward from the model's user presets.
     */
    String names[];

    /**
     * The order of calls matters: preferences and the Equalizer come first, init finds the views
     * that load_spinner_data and click then configure, and the preset spinner is filled 200 ms
     * later by the posted task.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bassAnglePrefrences = new BassAnglePrefrences(getActivity());

        view = inflater.inflate(R.layout.equalizer, container, false);


        anglePrefrences = new AnglePrefrences(getActivity());
        virtualizerPrefrence = new VirtualizerPrefrence(getActivity());
        equalizerPrefrence = new EqualizerPrefrence(getActivity());
        equalizerBlocker = (FrameLayout)view.findViewById(R.id.equalizerBlocker);
        try{
            // The screen's last equalizer goes before a new one takes its place.
            if (equalizer != null) {
                equalizer.release();
            }
            // With the service running, the effect attaches to its player's session; otherwise it
            // uses session 0, the global output mix.
            if(UtilFunctions.isServiceRunning(SongService.class.getName(),getActivity())){
                equalizer = new Equalizer(0, SongService.mp.getAudioSessionId());
                // Each of the five bands starts at level 5 millibels before the effect is enabled.
                for (short i = 0; i < 5; i++) {
                    equalizer.setBandLevel(i, (short) 5);
                }
                equalizer.setEnabled(true);
            }else{
                // Priority 1000000 rather than 0 asks for control of the effect when other users
                // share session 0.
                equalizer = new Equalizer(1000000, 0);
                for (short i = 0; i < 5; i++) {
                    equalizer.setBandLevel(i, (short) 5);
                }
                equalizer.setEnabled(true);
            }


        }catch (RuntimeException e){

        }
        init();

        new initPresets().execute();

        load_spinner_data();
        click();

        return view;
    }

    /**
     * Finds the knob and band views, creates the Virtualizer and restores both knobs, with the
     * equalizer-on preference deciding whether saved values or start positions are shown.
     */
    public void init(){
        knob_bass = (KnobView)view.findViewById(R.id.knob_bass);
        knob_virtualizer = (KnobView)view.findViewById(R.id.knob_virtualizer);
        txt_bass_status = (TextView)view.findViewById(R.id.txt_bass_status);
        iv_bass =(ImageView)view.findViewById(R.id.iv_bass);
        // Made before the knobs are restored, so the saved strength reaches it.
        try{
            if(UtilFunctions.isServiceRunning(SongService.class.getName(),getActivity())){
                // Uses the same session choice as the Equalizer, so both effects act on the same
                // output.
                mVirtualizer = new Virtualizer(0, SongService.mp.getAudioSessionId());

                mVirtualizer.setEnabled(true);
            }else{
                mVirtualizer = new Virtualizer(0, 0);

                mVirtualizer.setEnabled(true);
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }

        // When the preference is off, both knobs are disabled and shown at their start, and the
        // virtualizer strength is set from 0.
        if(equalizerPrefrence.isEqualizerOn()){
            knob_bass.setEnabled(true);
            txt_bass_status.setText("Bass On");
            iv_bass.setImageResource(R.drawable.bass_on);
            // Stored bass is a strength value, (knob + 1) * 10. Dividing by 10 gives knob + 1,
            // so stored 500 restores knob 49.
            setBassKnowProgress(Constant.getBass(getActivity())/10);

            knob_virtualizer.setEnabled(true);

            // The virtualizer preference already holds knob + 1, as virtaulizer_listener saves it,
            // so it is passed through unchanged.
            setVirtualerKnowProgress(virtualizerPrefrence.getVirtualizerProgress());

        }else{
            knob_bass.setEnabled(false);
            txt_bass_status.setText("Bass Off");
            iv_bass.setImageResource(R.drawable.bass_off);
            setBassKnowProgress(0);

            knob_virtualizer.setEnabled(false);

            setVirtualerKnowProgress(0);
        }






        // Only located here; audio_manager, called from click, sets its range, value and listener.
        vol = (SeekBar) view.findViewById(R.id.vol_1);
        bandSeekBars[0] = (SeekBar) view.findViewById(R.id.vsb_1);
        bandSeekBars[1] = (SeekBar) view.findViewById(R.id.vsb_2);
        bandSeekBars[2] = (SeekBar) view.findViewById(R.id.vsb_3);
        bandSeekBars[3] = (SeekBar) view.findViewById(R.id.vsb_4);
        bandSeekBars[4] = (SeekBar) view.findViewById(R.id.vsb_5);
        spinner = (Spinner)view.findViewById(R.id.spinner);

        buttonok=(ImageButton)view.findViewById(R.id.save);


    }

    /**
     * progress is the stored knob + 1, as the listener keeps it; 0 sets the knob to its start.
     */
    public void setBassKnowProgress(int progress){
        try{
            // Subtracting 1 undoes the + 1 the listener adds, so a stored 50 shows knob 49 and 0
            // gives -1.
            knob_bass.setProgress(progress - 1);
            // The angle is recomputed from the x and y saved in the bass angle preferences.
            knob_bass.setAngle((float)knob_bass.getAngle(bassAnglePrefrences.getAnlgeX(),bassAnglePrefrences.getAnlgeY()),false);
            knob_bass.setProgressChangeListener(bass_listener);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * progress is the stored knob + 1, as the listener keeps it; 0 sets the knob to its start.
     */
    public void setVirtualerKnowProgress(int progress){
        try {
            knob_virtualizer.setProgress(progress - 1);
            // Same as the bass knob, but the angle comes from the virtualizer's own angle
            // preferences.
            knob_virtualizer.setAngle((float) knob_virtualizer.getAngle(anglePrefrences.getAnlgeX(),anglePrefrences.getAnlgeY()),false);
            knob_virtualizer.setProgressChangeListener(virtaulizer_listener);
            if(mVirtualizer!=null){
                // Strength is the stored value times 10, matching the listener: stored 50 gives
                // strength 500.
                mVirtualizer.setStrength((short) (progress * 10));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the model, makes sure the preset file exists and reads it, restores band levels from
     * the last-state file or zeroes them, then sets each slider from the model.
     */
    public void load_spinner_data(){


        model = new EqualizerModel();

        //to create preset file if not exit
        File exstrage= Environment.getExternalStorageDirectory();
        // The presets file sits in a folder under the root of external storage; writePresetFile
        // runs only when it is missing, so existing user presets are kept.
        File file_presets=new File(exstrage.getAbsolutePath()+"/Secrete MusicPlayer/presets.txt");
        if(!file_presets.exists()){
            model.writePresetFile();
        }
        model.readPresetFile();

        //to reload last state
        File exstrage_last=Environment.getExternalStorageDirectory();
        File file_last=new File(exstrage_last.getAbsolutePath()+"/Secrete MusicPlayer/lastState.txt");
        try {
            if(!file_last.exists()){
                // With no last-state file, all five bands start at level 0, which is slider
                // position 1500, the middle.
                for (short i = 0; i < 5; i++) {
                    model.setBandLevel(i, (short) 0);
                    Log.i("Seek level : ", "" + (model.getBandLevel(i) + 1500));
                }
            }else{
                model.readLastStateFile();
            }

        }catch (RuntimeException e){

        }


        // The Handler is created on the main thread here, so loadPresetClicked runs there 200 ms
        // later, after setup has finished.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPresetClicked();
            }
        },200);




        for (int i=0;i<Constant.EQUALIZER_SEEKBAR_COUNT;i++){
            try {
                // A range of 3000 with the 1500 offset covers levels -1500..1500: level 0 is
                // progress 1500, and level -300 is progress 1200.
                bandSeekBars[i].setMax(3000);


                bandSeekBars[i].setProgress(model.getBandLevel((short) i)+1500);

                // Attached after setProgress, so on the first call, restoring the slider does not
                // call back into the model or the equalizer.
                bandSeekBars[i].setOnSeekBarChangeListener(new SeekBarListener());
            }catch (Exception e){

                e.printStackTrace();
            }

        }
    }


    /**
     * Fragment has no key callback of its own, so this runs only when a caller passes key events
     * in.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {

        // After either volume key, the slider is resynced with the stream volume. Before
        // audio_manager has run, audioManager is null and the exception is caught.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode==KeyEvent.KEYCODE_VOLUME_UP) {
            try {
                vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * audio_manager runs first, so the volume slider is set up before the listeners for the save
     * button and spinner are attached.
     */
    public void click()
    {



        audio_manager();


        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                savePresetClicked(view);
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner selects its first entry by itself each time its adapter is set;
                // only an entry the user picks is applied.
                if (position != shownPreset) {
                    shownPreset = position;
                    // Each applied pick starts its own changePreset task with the chosen spinner
                    // position.
                    new changePreset(position).execute();
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });


    }

    /**
     * Finds the band by matching the slider against bandSeekBars and ignores fromUser, so slider
     * moves made by code, such as changePreset's, also reach the model and the equalizer.
     */
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
                    if (seekBar.equals(bandSeekBars[i])) {

                        // Progress 2100 becomes level 600 and progress 0 becomes -1500.
                        progress = progress - 1500;

                        // The model is updated before the equalizer, so when the equalizer call
                        // throws, the exception is swallowed and only the model holds the new
                        // level.
                        model.setBandLevel(i, (short) progress);

                        equalizer.setBandLevel(i, (short) progress);
                    }

                }

            } catch (Exception e){
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    /**
     * Sets the slider to the music stream's range, 0 to its maximum, and its current volume,
     * moving one step per key press.
     */
    public void audio_manager()
    {

        try {


            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            vol.setKeyProgressIncrement(1);
            vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs on every progress change, including ones made by onKeyDown; flag 0 sets
                    // the volume without showing the system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            progress, 0);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }



    }
    /**
     * Builds names and presetImages, then gives the spinner a new adapter; only a
     * NullPointerException is caught, which leaves the spinner as it was.
     */
    public void loadPresetClicked() {





        try {
            // With 2 user presets the array has 12 entries: 0 to 9 for built-in presets, 10 and 11
            // for the user's.
            names=new String[model.getPresets().size() + 10];
            for (int i = 0; i < names.length; i++) {
                names[i] = equalizer.getPresetName((short) i);
                // Icons are chosen by a case-insensitive match on the equalizer's preset name; any
                // other name gets the custom icon.
                if (names[i].equalsIgnoreCase("normal"))
                    presetImages.add(R.drawable.normal);
                else if (names[i].equalsIgnoreCase("classical"))
                    presetImages.add(R.drawable.classical);
                else if (names[i].equalsIgnoreCase("dance"))
                    presetImages.add(R.drawable.dance);
                else if (names[i].equalsIgnoreCase("flat"))
                    presetImages.add(R.drawable.flat);
                else if (names[i].equalsIgnoreCase("folk"))
                    presetImages.add(R.drawable.folk);
                else if (names[i].equalsIgnoreCase("heavy metal"))
                    presetImages.add(R.drawable.heavymetal);
                else if (names[i].equalsIgnoreCase("hip hop"))
                    presetImages.add(R.drawable.hiphop);
                else if (names[i].equalsIgnoreCase("jazz"))
                    presetImages.add(R.drawable.jazz);
                else if (names[i].equalsIgnoreCase("pop"))
                    presetImages.add(R.drawable.pop);
                else if (names[i].equalsIgnoreCase("rock"))
                    presetImages.add(R.drawable.rock);
                else
                    presetImages.add(R.drawable.custom);

            }
            // Indexes 10 onward are overwritten with the user preset names, in the model's order,
            // matching changePreset's position - 10 lookup.
            for (short i = 0; i < model.getPresets().size(); i++) {
                names[i + 10] = model.getPresets().get(i).getName();
            }
            spinner.setAdapter(new SpinnerNewAdapter(getActivity(),names));
            // The adapter set last is the one the spinner uses: a plain text list of the same
            // names.
            spinner.setAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, names));
            // Kept in step with the first entry, which the spinner shows after a new adapter is
            // set.
            shownPreset = 0;
        }catch (NullPointerException e){

        }

    }

    /**
     * Asks for a name and, on Ok, saves the equalizer's current five band levels as a new user
     * preset, rewrites the preset file and rebuilds the spinner; Cancel does nothing.
     */
    public void savePresetClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("New Preset");
        builder.setMessage("Please enter a name for your preset.");
        final EditText input = new EditText(getActivity());
        builder.setView(input);

        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = input.getText().toString();
                short[] bands = new short[5];
                for (short i = 0; i < bands.length; i++) {
                    // Levels are read from the equalizer, not from the sliders or the model.
                    bands[i] = equalizer.getBandLevel(i);
                }
                model.createPreset(name, bands);
                model.writePresetFile();
                loadPresetClicked();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    /**
     * Inflates a new row on each call instead of reusing convertView, and fills it from the outer
     * names and presetImages at that position.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {
        Context context;
        public SpinnerAdapter(Context context, int resourceId, String[]objects) {
            super(context, resourceId, objects);
            this.context = context;
        }
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {

            return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);

        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View mySpinner = inflater.inflate(R.layout.customspinner, parent, false);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.text_main_seen);
            main_text.setText(names[position]);
            ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.left_pic);

            left_icon.setImageResource(presetImages.get(position));
            return mySpinner;
        }

    }
    /**
     * Keeps its own reference to the names array it was given, while icons still come from the
     * outer presetImages at the same index; item ids equal positions.
     */
    public class SpinnerNewAdapter extends BaseAdapter{
        Context context;
        String[] names;
        public SpinnerNewAdapter(Context context,String[]names){
            this.context=context;
            this.names=names;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View mySpinner = inflater.inflate(R.layout.customspinner, null);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.text_main_seen);
            main_text.setText(names[position]);
            ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.left_pic);
            left_icon.setImageResource(presetImages.get(position));
            return mySpinner;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the model's band levels to the last-state file, which load_spinner_data reads back the
     * next time the screen is created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        model.writeLastStateFile();
    }
    /**
     * Static; it needs a view to have been created first, since only onCreateView sets
     * equalizerBlocker.
     */
    public static void setBlockerVisibility(int visibility){
        equalizerBlocker.setVisibility(visibility);
    }

    /**
     * Saves knob + 1 as the virtualizer preference and sets strength to ten times that: knob 0
     * gives 10, and knob 49 gives 500.
     */
    KnobView.OnProgressChangeListener virtaulizer_listener = new KnobView.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(boolean fromUser, int progress) {
            progress=progress+1;
            virtualizerPrefrence.setVirtualizerProgress(progress);
            if(mVirtualizer!=null){
                mVirtualizer.setStrength((short) (progress * 10));
            }

        }

        @Override
        public void onStartTrackingTouch(KnobView knobView, int progress) {

        }

        @Override
        public void onStopTrackingTouch(KnobView knobView, int progress) {

        }
    };

    /**
     * Saves knob + 1 times 10 as the bass strength: knob 29 becomes 30, which gives strength 300.
     */
    KnobView.OnProgressChangeListener bass_listener = new KnobView.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(boolean fromUser, int progress) {
            progress=progress+1;
            // Each knob change replaces the service's BassBoost with a new, enabled one on the
            // current session before its strength is set; the old one is released.
            isServiceRunningAndSetBass();
            try{
                SongService.mBassBoost.setStrength((short) (progress * 10));
            }catch (Exception e){
                e.printStackTrace();
            }

            // The saved value is the strength itself; init divides it by 10 to get back the knob +
            // 1 form that setBassKnowProgress expects.
            Constant.setBass(getActivity(), (short) (progress * 10));

        }

        @Override
        public void onStartTrackingTouch(KnobView knobView, int progress) {

        }

        @Override
        public void onStopTrackingTouch(KnobView knobView, int progress) {

        }
    };

                /**
                 * Applies a spinner position to the equalizer off the main thread, then mirrors
                 * the resulting levels into the model and onto the sliders; any exception,
                 * including from a detached fragment with no activity, is printed and the task
                 * ends.
                 */
                private class changePreset extends AsyncTask{
                            int position;
                            public changePreset(int position){
                            this.position=position;
                            }
                            @Override
                            protected Object doInBackground(Object[]params){
                                        try {
                                                    // positions 0-9 are the built-in presets, the rest are user presets
                                                    if (position <= 9) {
                                                                    // After usePreset, the levels are read back so that
                                                                    // the model and sliders hold exactly what the
                                                                    // equalizer applied.
                                                                    equalizer.usePreset((short) position);
                                                                    final short[] bandLevels = new short[5];
                                                                    for (short i = 0; i < bandLevels.length; i++) {
                                                                                bandLevels[i] = equalizer.getBandLevel(i);
                                                                                model.setBandLevel(i, bandLevels[i]);
                                                                                // A final copy of the index is needed for the
                                                                                // Runnable to capture it.
                                                                                final int finalI = i;
                                                                                getActivity().runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                        // Slider updates run on the UI thread, and each
                                                                                                        // setProgress fires SeekBarListener, which writes
                                                                                                        // the same level to the model and equalizer again.
                                                                                                        bandSeekBars[finalI].setProgress(bandLevels[finalI] + 1500);
                                                                                            }
                                                                                });
                                                                                Log.i("Band changed", equalizer.getBandLevel(i) + " -- " + (bandLevels[i] + 1500));
                                                                    }
                                                    } else {
                                                                    // User presets begin at spinner position 10, so
                                                                    // position 12 loads the model's preset 2.
                                                                    final short[] bands = model.getPreset((short) (position - 10)).getBands();
                                                                    for (short i = 0; i < bands.length; i++) {
                                                                                // Levels are set directly and then read back, so the
                                                                                // sliders show the levels the equalizer reports.
                                                                                equalizer.setBandLevel(i, bands[i]);
                                                                    }
                                                                    final short[] bandLevels = new short[5];
                                                                    for (short i = 0; i < bandLevels.length; i++) {
                                                                                bandLevels[i] = equalizer.getBandLevel(i);
                                                                                model.setBandLevel(i, bandLevels[i]);
                                                                                final int finalI = i;
                                                                                getActivity().runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                        bandSeekBars[finalI].setProgress(bandLevels[finalI] + 1500);
                                                                                            }
                                                                                });
                                                                    }
                                                    }
                                        }
                                        catch (Exception e){
                                                    e.printStackTrace();

                                        }
                                        return null;
                            }
                }

    /**
     * Adds ten fixed five-value entries to presets on a worker thread, in order, each time the
     * view is created.
     */
    private class initPresets extends AsyncTask{
        @Override
        protected Object doInBackground(Object[]params){

            presets.add(new PresetModel(1800, 1500, 1500, 1500, 1800));
            presets.add(new PresetModel(2000, 1800, 1300, 1900, 1900));
            presets.add(new PresetModel(2100, 1500, 1700, 1900, 1600));
            presets.add(new PresetModel(1500, 1500, 1500, 1500, 1500));
            presets.add(new PresetModel(1800, 1500, 1500, 1700, 1400));
            presets.add(new PresetModel(1900, 1600, 2400, 1800, 1500));
            presets.add(new PresetModel(2000, 1800, 1500, 1600, 1800));
            presets.add(new PresetModel(1900, 1700, 1300, 1700, 2000));
            presets.add(new PresetModel(1400, 1700, 2000, 1600, 1300));
            presets.add(new PresetModel(2000, 1800, 1400, 1800, 2000));
            return null;
        }
    }
    /**
     * Releases the service's current BassBoost, then creates and enables a new one with priority 0
     * on the player's session, or on session 0 when the service is not running; the same session
     * rule as the other effects.
     */
    public void isServiceRunningAndSetBass(){
        if (SongService.mBassBoost != null) {
            SongService.mBassBoost.release();
        }
        if(UtilFunctions.isServiceRunning(SongService.class.getName(),getActivity())){
            SongService.mBassBoost = new BassBoost(0,SongService.mp.getAudioSessionId());
        }else{
            SongService.mBassBoost = new BassBoost(0,0);
        }
        SongService.mBassBoost.setEnabled(true);
    }


}
