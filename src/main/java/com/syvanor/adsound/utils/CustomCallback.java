package com.syvanor.adsound.utils;

/**
 * Reports whether the request reached the server, with its answer or else the reason it failed.
 */
public interface CustomCallback {
    public void onResponseResult(boolean isSuccess, String response);
}
