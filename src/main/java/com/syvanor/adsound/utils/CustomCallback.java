package com.syvanor.adsound.utils;

/**
 * Reports a boolean result together with the key string of the request.
 */
public interface CustomCallback {
    public void onResponseResult(boolean resuluType, String requestKey);
}
