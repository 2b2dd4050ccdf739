/*
 * Holds one user's settings as twelve values fixed by the constructor and exposed only through
 * getters, so an instance never changes after construction. Several getters use shorter names than
 * their fields: getIndex returns speaker_idx, getAge returns ages, getNotiTitle returns
 * notice_title and getNotiContent returns notice_info.
 */
package com.syvanor.adsound.model;

public class UserInfo {
    private String speaker_idx;
    private String app_token;
    private String gender;
    private String ages;
    private String language;
    private String hometown;
    private String notice_yn;
    private String notice_title;
    private String notice_info;
    private int noise_limit_decibel;
    private int max_limit_decibel;
    private int avg_limit_decibel;

    /**
     * Arguments are stored without checks. The last three ints, noise_limit, max_limit and
     * avg_limit, go into the matching *_decibel fields in that order, so swapping them at a call
     * site goes unnoticed.
     */
    public UserInfo (String speaker_idx, String app_token,  String gender, String ages, String language, String hometown,
                     String notice_yn, String notice_title, String notice_info, int noise_limit, int max_limit, int avg_limit) {
        this.speaker_idx = speaker_idx;
        this.app_token = app_token;
        this.gender = gender;
        this.ages = ages;
        this.language = language;
        this.hometown = hometown;
        this.notice_yn = notice_yn;
        this.notice_title = notice_title;
        this.notice_info = notice_info;
        this.noise_limit_decibel = noise_limit;
        this.max_limit_decibel = max_limit;
        this.avg_limit_decibel = avg_limit;
    }

    public String getIndex() {
        return speaker_idx;
    }
    public String getAppToken() {
        return app_token;
    }
    public String getGender() {
        return gender;
    }
    public String getAge() {
        return ages;
    }
    public String getLanguage() {
        return language;
    }
    public String getHometown() {
        return hometown;
    }
    public String getNoticeYn() {
        return notice_yn;
    }
    public String getNotiTitle() {
        return notice_title;
    }
    public String getNotiContent() {
        return notice_info;
    }
    /**
     * The room measurement passes only below this value.
     */
    public int getNoiseLimitDecibel() {
        return noise_limit_decibel;
    }
    public int getMaxLimitDecibel() {
        return max_limit_decibel;
    }
    public int getAvgLimitDecibel() {
        return avg_limit_decibel;
    }

}
