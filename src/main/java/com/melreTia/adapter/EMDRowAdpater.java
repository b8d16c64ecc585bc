/*
 * Builds one list row for an EMD parameter, showing a running count, the parameter name and its
 * value in three text views. getView inflates the row layout only when no recycled view is given,
 * keeps the text views in an FCRViewHolder stored as the view's tag, and reuses that holder on
 * later calls. The value is shown unchanged except for the parameter with id 18, whose value
 * becomes a localized unit string taken from the Context given at construction.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.sqlite.SqLiteEMDParameterModel;

public class EMDRowAdpater {
    private Context context;

    public EMDRowAdpater(Context context) {
        this.context = context;
    }

    /**
     * A non-null view passed in must come from an earlier call to this method, because its tag is
     * cast straight to FCRViewHolder.
     */
    public synchronized View getView(int position, LayoutInflater inflater, View view, ViewGroup parent, SqLiteEMDParameterModel emdParameter) {

        FCRViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.sollatek_emd_parameter_item_layout, parent, false);
            holder = new FCRViewHolder(view);
            view.setTag(holder);
        } else
            holder = (FCRViewHolder) view.getTag();


        // Position is zero-based, so the row at position 0 shows "1".
        holder.txtSollatekEmdCount.setText(String.valueOf(position + 1));
        holder.txtSollatekEmdParameter.setText(emdParameter.getParameterName());
        String modifiedValue = emdParameter.getParameterValue();
        // Parameter 18 holds the temperature unit: "1" is Celsius, anything else Fahrenheit
        if (emdParameter.getId() == 18L) {
            modifiedValue = emdParameter.getParameterValue().equals("1") ? context.getString(R.string.celsius) : context.getString(R.string.fernhit);
        }
        holder.txtSollatekEmdParameterValue.setText(modifiedValue);

        return view;
    }

    public class FCRViewHolder {
        TextView txtSollatekEmdCount;
        TextView txtSollatekEmdParameter;
        TextView txtSollatekEmdParameterValue;

        FCRViewHolder(View view) {
            txtSollatekEmdCount = view.findViewById(R.id.txtSollatekEmdCount);
            txtSollatekEmdParameter = view.findViewById(R.id.txtSollatekEmdParameter);
            txtSollatekEmdParameterValue = view.findViewById(R.id.txtSollatekEmdParameterValue);
        }
    }
}
