/*
 * Holds one sentence record as five values fixed by the constructor and read back only through
 * getters, so an instance never changes after construction.
 */
package com.syvanor.adsound.model;

public class SentenceInfo {
    private int index;
    private String spk_sentence_idx;
    private String spk_scenario_idx;
    private String spk_sentence;
    private String recorded_yn;

    public SentenceInfo (int index, String spk_sentence_idx, String spk_scenario_idx, String spk_sentence, String recorded_yn) {
        this.index = index;
        this.spk_sentence_idx = spk_sentence_idx;
        this.spk_scenario_idx = spk_scenario_idx;
        this.spk_sentence = spk_sentence;
        this.recorded_yn = recorded_yn;
    }

    /**
     * Returns the int index field, which is separate from the string that getSentenceIdx returns.
     */
    public int getIndex() {
        return index;
    }
    public String getSentenceIdx() {
        return spk_sentence_idx;
    }
    public String getScenarioIdx() {
        return spk_scenario_idx;
    }
    public String getSentence() {
        return spk_sentence;
    }
    /**
     * Returns the raw string, with no conversion to boolean here.
     */
    public String getRecordedYn() {
        return recorded_yn;
    }
}
