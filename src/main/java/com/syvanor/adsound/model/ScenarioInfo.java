/*
 * Holds one scenario record as five values fixed by the constructor. The getters return them
 * unchanged and there are no setters, so an instance never changes after construction.
 */
package com.syvanor.adsound.model;

public class ScenarioInfo {
    private String spk_scenario_idx;
    private String scenario_title;
    private int sentence_cnt;
    private int max_record_sec;
    private int recorded_cnt;

    /**
     * Values are stored as given, with no null or range checks.
     */
    public ScenarioInfo (String spk_scenario_idx, String scenario_title, int sentence_cnt, int max_record_sec, int recorded_cnt) {
        this.spk_scenario_idx = spk_scenario_idx;
        this.scenario_title = scenario_title;
        this.sentence_cnt = sentence_cnt;
        this.max_record_sec = max_record_sec;
        this.recorded_cnt = recorded_cnt;
    }

    public String getIndex() {
        return spk_scenario_idx;
    }
    public String getTitle() {
        return scenario_title;
    }
    public int getSentenceCnt() {
        return sentence_cnt;
    }
    public int getMaxRecordSec() {
        return max_record_sec;
    }
    public int getRecordedCnt() {
        return recorded_cnt;
    }
}
