/*
 * Holds the equalizer state in memory and saves it as plain space-separated text. The band levels
 * sit in a five-element array and the presets in a list. The read methods replace that memory from
 * the files, and the write methods overwrite the files from it. readLines and write do all the
 * file access and log any IOException instead of throwing it, so a missing file reads as no lines
 * and a failed save leaves only a log entry. parseLevels and joinLevels are the two halves of one
 * format, so a change to one needs the same change to the other.
 */
package com.belroren.media.audioplayer.musicplayer.Equalizer;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The five band levels (millibels) and the user's presets, kept in text files under
 * "Secrete MusicPlayer" on external storage: presets.txt holds a line per preset, its five levels
 * and then its name; lastState.txt holds the five levels.
 */
public class EqualizerModel {
    private static final String FOLDER = "Secrete MusicPlayer";
    private static final String PRESETS = "presets.txt";
    private static final String LAST_STATE = "lastState.txt";
    /**
     * Indexed by band 0 to 4; a band outside that range throws ArrayIndexOutOfBoundsException in
     * the getter and setter. readLastStateFile replaces the whole array rather than filling it.
     */
    private short[] bandLevels = new short[5];
    private List<Preset> presets = new ArrayList<>();

    public void setBandLevel(short band, short level) {
        bandLevels[band] = level;
    }

    public short getBandLevel(short band) {
        return bandLevels[band];
    }

    public void createPreset(String name, short[] bands) {
        // The new preset's number is the list size before adding, so presets read from the file
        // are numbered 0, 1, 2 and so on in line order.
        Preset preset = new Preset((short) presets.size(), name);
        preset.setBands(bands);
        presets.add(preset);
    }

    public List<Preset> getPresets() {
        return presets;
    }

    public Preset getPreset(short index) {
        return presets.get(index);
    }

    public void readPresetFile() {
        // Cleared first, so reading again replaces the presets instead of appending duplicates.
        presets.clear();
        for (String line : readLines(PRESETS)) {
            // A limit of 6 keeps spaces inside the name: "-300 0 200 0 -100 Rock Mix" gives
            // parts[5] = "Rock Mix". A line with fewer than six parts throws
            // ArrayIndexOutOfBoundsException, and a non-numeric level throws
            // NumberFormatException.
            String[] parts = line.split(" ", 6);
            createPreset(parts[5], parseLevels(parts));
        }
    }

    public void writePresetFile() {
        StringBuilder text = new StringBuilder();
        for (Preset preset : presets) {
            // Newlines in the name become spaces, so each preset stays on the single line that
            // readPresetFile expects.
            text.append(joinLevels(preset.getBands())).append(' ')
                    .append(preset.getName().replace('\n', ' ')).append('\n');
        }
        write(PRESETS, text.toString());
    }

    public void readLastStateFile() {
        List<String> lines = readLines(LAST_STATE);
        // A missing or blank file leaves the current levels unchanged; only the first line is
        // used.
        if (!lines.isEmpty()) {
            bandLevels = parseLevels(lines.get(0).split(" "));
        }
    }

    public void writeLastStateFile() {
        write(LAST_STATE, joinLevels(bandLevels) + "\n");
    }

    private static short[] parseLevels(String[] parts) {
        short[] levels = new short[5];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = Short.parseShort(parts[i]);
        }
        return levels;
    }

    private static String joinLevels(short[] levels) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < levels.length; i++) {
            // The separator goes before every value but the first, so {0, 300, -200, 0, 150}
            // becomes "0 300 -200 0 150".
            text.append(i == 0 ? "" : " ").append(levels[i]);
        }
        return text.toString();
    }

    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), FOLDER + "/" + name);
    }

    private static List<String> readLines(String name) {
        List<String> lines = new ArrayList<>();
        // A missing file raises FileNotFoundException, an IOException; it is logged, and the lines
        // read so far (none) are returned.
        try (BufferedReader reader = new BufferedReader(new FileReader(file(name)))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank lines, such as the trailing newline's, are skipped so that they never
                // reach the parsers.
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            Log.e("EqualizerModel", "read " + name + ": " + e);
        }
        return lines;
    }

    private static void write(String name, String text) {
        File file = file(name);
        // Creates the folder on first save; a failure here shows up as the FileWriter's
        // IOException, which is logged.
        file.getParentFile().mkdirs();
        // FileWriter truncates the file, so every save rewrites the whole content.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        } catch (IOException e) {
            Log.e("EqualizerModel", "write " + name + ": " + e);
        }
    }
}
