/*
 * Fills one list row with a one-based row number, a parameter key and its value taken from a
 * model. getView inflates the row layout only when no recycled view is passed. It caches the three
 * text views in a holder stored as the view's tag, so reused rows skip the view lookups.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.model.FCRValueModel;

/**
 * Sollatek FCR Row
 */

public class FCRRowAdpater {

    private Context context;

    public FCRRowAdpater(Context context) {
        this.context = context;
    }

    public synchronized View getView(final int position, LayoutInflater inflater, View convertView, ViewGroup parent, final FCRValueModel emdValue) {
        View row = convertView;
        FCRViewHolder holder = null;
        if (row == null) {
            row = inflater.inflate(R.layout.sollatek_emd_parameter_item_layout, parent, false);
            holder = new FCRViewHolder(row);
            row.setTag(holder);
        } else {
            // A recycled view must have been built by this method so that its tag is an
            // FCRViewHolder, or this cast fails.
            holder = (FCRViewHolder) row.getTag();
        }

        // Position is zero-based, so position 0 shows "1"; a null emdValue throws on the getKey
        // call below.
        holder.txtSollatekEmdCount.setText(String.valueOf(position + 1));
        holder.txtSollatekEmdParameter.setText(emdValue.getKey());
        holder.txtSollatekEmdParameterValue.setText(emdValue.getValue());

        return row;
    }

    public class FCRViewHolder {
        TextView txtSollatekEmdCount;
        TextView txtSollatekEmdParameter;
        TextView txtSollatekEmdParameterValue;

        /**
         * Runs once per inflated row; the found views are then reused for every later position
         * that row displays.
         */
        FCRViewHolder(View row) {
            txtSollatekEmdCount = (TextView) row.findViewById(R.id.txtSollatekEmdCount);
            txtSollatekEmdParameter = (TextView) row.findViewById(R.id.txtSollatekEmdParameter);
            txtSollatekEmdParameterValue = (TextView) row.findViewById(R.id.txtSollatekEmdParameterValue);
        }
    }
}
