/*
 * Backs the font size list: each row's text is its item's index string, and tapping a row parses
 * that string to an int, saves it as the chosen font size in shared preferences and dismisses the
 * dialog passed in.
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
import com.syvanor.adsound.view.dailog.FontChangeDialog;

import java.util.ArrayList;

/**
 * One row per font size; the item's index holds the size. A tap keeps the size in myPref under
 * PREF_FONT_SIZE and closes the dialog.
 */
public class FontChangeAdapter extends ArrayAdapter<ScenarioInfo> {

    private FontChangeDialog mDialog;

    public FontChangeAdapter(Context context, FontChangeDialog dialog, ArrayList<ScenarioInfo> items) {
        super(context, R.layout.item_font_size, items);
        mDialog = dialog;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The row root is cast straight to TextView below, so item_font_size must be a bare
            // TextView.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_font_size, parent, false);
        }
        final String size = getItem(position).getIndex();
        ((TextView) convertView).setText(size);
        // The listener is replaced on every call, so a recycled row never keeps the size of the
        // item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row showing "18" stores the int 18; a non-numeric index would throw
                // NumberFormatException here, and nothing would be saved.
                getContext().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                        .putInt("PREF_FONT_SIZE", Integer.parseInt(size)).apply();
                mDialog.dismiss();
            }
        });
        return convertView;
    }
}
