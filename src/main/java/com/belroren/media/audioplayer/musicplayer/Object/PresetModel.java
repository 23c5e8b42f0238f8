/*
 * Holds the five values in package-private fields, set only by the constructor; for example, a
 * flat preset is new PresetModel(1500, 1500, 1500, 1500, 1500).
 */
package com.belroren.media.audioplayer.musicplayer.Object;

/**
 * Five band values of an equalizer preset, on the seek bar scale where 1500 is flat.
 */
public class PresetModel {
    int band1, band2, band3, band4, band5;

    public PresetModel(int band1, int band2, int band3, int band4, int band5) {
        this.band1 = band1;
        this.band2 = band2;
        this.band3 = band3;
        this.band4 = band4;
        this.band5 = band5;
    }
}
