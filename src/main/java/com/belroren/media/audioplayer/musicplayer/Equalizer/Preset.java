/*
 * Holds one equalizer preset: a short index, a name, and exactly five band levels.
 */
package com.belroren.media.audioplayer.musicplayer.Equalizer;

public class Preset {
    private short index;
    private String name;
    private short[] bandLevels;

    public Preset(short index, String name) {
        this.index = index;
        this.name = name;
        this.bandLevels = new short[5];
    }

    public void setBands(short[] levels) {
        // Copies the first five entries; a shorter array throws ArrayIndexOutOfBoundsException,
        // and any extra entries are ignored.
        for(int i = 0; i < 5; i++)
            bandLevels[i] = levels[i];
    }

    public short index() {
        return index;
    }

    public short[] getBands() {
        // Returns the internal array itself, so changes made by callers alter this preset.
        return bandLevels;
    }

    public String getName() {
        return name;
    }
}
