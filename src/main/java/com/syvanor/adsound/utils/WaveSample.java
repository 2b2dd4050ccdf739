package com.syvanor.adsound.utils;

/**
 * One point of the waveform: its time in samples, its amplitude, and whether it is silent filler
 * drawn before recording starts.
 */
public class WaveSample {
    private long time;
    private long amplitude;
    private boolean isFakeData;

    public WaveSample(long time, long amplitude, boolean isFakeData) {
        this.time = time;
        this.amplitude = amplitude;
        this.isFakeData = isFakeData;
    }

    public long getTime() {
        return time;
    }

    public long getAmplitude() {
        return amplitude;
    }

    public boolean isFakeData() {
        return isFakeData;
    }
}
