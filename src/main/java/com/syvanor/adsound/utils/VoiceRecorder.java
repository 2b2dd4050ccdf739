package com.syvanor.adsound.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.syvanor.adsound.common.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records 16-bit mono PCM from the microphone on a thread of its own. Each chunk of
 * SAMPLE_RATE / Common.gSampleCountPerSecond samples becomes one WaveSample holding the chunk's
 * peak, and the loudest sample is kept for getAmplitudeDb.
 */
public class VoiceRecorder {
    private static final int SAMPLE_RATE = 16000;
    private static VoiceRecorder instance;

    private AudioRecord audioRecord;
    private Thread recordingThread;
    private volatile boolean recording = false;
    private int maxAmplitude = 0;
    private final List<WaveSample> samples = Collections.synchronizedList(new ArrayList<WaveSample>());

    /**
     * The one recorder; after release() the next call gives a fresh one.
     */
    public static synchronized VoiceRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording() {
        if (recording) {
            return;
        }
        final int chunk = SAMPLE_RATE / Common.gSampleCountPerSecond;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), chunk * 2);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        samples.clear();
        synchronized (this) {
            maxAmplitude = 0;
        }
        audioRecord.startRecording();
        recording = true;

        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[chunk];
                while (recording) {
                    int read = audioRecord.read(buffer, 0, chunk);
                    if (read <= 0) {
                        continue;
                    }
                    int peak = 0;
                    for (int i = 0; i < read; i++) {
                        peak = Math.max(peak, Math.abs(buffer[i]));
                    }
                    synchronized (VoiceRecorder.this) {
                        maxAmplitude = Math.max(maxAmplitude, peak);
                    }
                    samples.add(new WaveSample(samples.size(), peak, false));
                }
            }
        });
        recordingThread.start();
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        audioRecord.stop();
        try {
            recordingThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void release() {
        stopRecording();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        synchronized (VoiceRecorder.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * 20 * log10 of the loudest sample since the previous call; silence gives negative infinity.
     */
    public synchronized double getAmplitudeDb() {
        double db = 20 * Math.log10(maxAmplitude);
        maxAmplitude = 0;
        return db;
    }

    /**
     * Hands the graph the list that the recording thread appends to and starts its live plot.
     */
    public void startPlotting(GraphView graphView) {
        graphView.setMasterList(samples);
        graphView.startPlotting();
    }
}
