/*
 * Fills each scenario row with the scenario's title and a "recorded/total" count.
 */
package com.syvanor.adsound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvanor.adsound.R;
import com.syvanor.adsound.model.ScenarioInfo;

import java.util.ArrayList;

/**
 * One row per scenario: its title and its recorded/sentence counts.
 */
public class SentenseAdapter extends ArrayAdapter<ScenarioInfo> {

    public SentenseAdapter(Context context, ArrayList<ScenarioInfo> items) {
        super(context, R.layout.item_sentense, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled row; a reused row already holds tv_title and
            // tv_count.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sentense, parent, false);
        }
        ScenarioInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(info.getRecordedCnt() + "/" + info.getSentenceCnt());
        return convertView;
    }
}
