/*
 * Builds or reuses one list row showing a parameter's 1-based position, its name and its value,
 * with the caller supplying the inflater, the recycled view and the model for each position. The
 * binding is cached in the row's tag, so a recycled view skips inflation. Only the parameter with
 * id 18 has its raw value replaced by a localized string.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.melreTia.main.R;
import com.melreTia.main.databinding.SollatekEmdParameterItemLayoutBinding;
import com.zendeto.androidlelibrary.sqlite.SqLiteEMDParameterModel;

public class EMDRowAdapter {
    private final Context context;

    public EMDRowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on this adapter, so concurrent calls fill rows one at a time. Any convertView
     * passed in must come from this method, because its tag is cast back to the binding.
     */
    public synchronized View getView(int position, LayoutInflater layoutInflater, View convertView, ViewGroup parent, SqLiteEMDParameterModel parameterModel) {
        SollatekEmdParameterItemLayoutBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.sollatek_emd_parameter_item_layout, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else
            binding = (SollatekEmdParameterItemLayoutBinding) convertView.getTag();
        binding.txtSollatekEmdCount.setText(String.valueOf(position + 1));
        binding.txtSollatekEmdParameter.setText(parameterModel.getParameterName());

        String valueString = parameterModel.getParameterValue();
        // Only id 18 is mapped: "1" shows the celsius string, and any other value, e.g. "0", shows
        // the fernhit string. For this id the value must be non-null, since equals is called on
        // it.
        if (parameterModel.getId() == 18)
            valueString = valueString.equals("1") ? context.getString(R.string.celsius) : context.getString(R.string.fernhit);

        binding.txtSollatekEmdParameterValue.setText(valueString);
        return convertView;
    }
}
