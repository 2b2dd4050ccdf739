package com.syvanor.adsound.common;

import com.syvanor.adsound.model.UserInfo;

/**
 * App-wide state shared by the screens. MainActivity loads server_url from myPref at start, and
 * login fills gUserInfo.
 */
public class Common {
    public static final boolean DEBUG_MODE = false;

    public static String server_url = "";
    public static UserInfo gUserInfo;

    /**
     * Silent samples that fill the graph before recording, set from the screen width.
     */
    public static int gFakeDataCount = 0;
    /**
     * WaveSamples that VoiceRecorder appends per second of audio; GraphView turns times into
     * seconds with it.
     */
    public static int gSampleCountPerSecond = 20;
    public static double gVoiceMaxDecibel = 0.0;
    public static boolean bRealRecord = false;
}
