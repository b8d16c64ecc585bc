/*
 * Fills one list row from a key/value pair, using the same row layout and tag-cached binding as
 * the EMD row builder, with the 1-based position shown as the count.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.melreTia.main.R;
import com.melreTia.main.databinding.SollatekEmdParameterItemLayoutBinding;
import com.zendeto.androidlelibrary.model.FCRValueModel;

public class FCRRowAdapter {
    private Context context;

    public FCRRowAdapter(Context context) {
        this.context = context;
    }

    /**
     * A binding is inflated and tagged only when no view is recycled; otherwise the recycled
     * view's tag must already hold this binding type.
     */
    public synchronized View getView(int position, LayoutInflater layoutInflater, View convertView, ViewGroup parent, FCRValueModel parameterModel) {
        SollatekEmdParameterItemLayoutBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.sollatek_emd_parameter_item_layout, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else
            binding = (SollatekEmdParameterItemLayoutBinding) convertView.getTag();
        // Position 0 shows "1", position 4 shows "5".
        binding.txtSollatekEmdCount.setText(String.valueOf(position + 1));
        binding.txtSollatekEmdParameter.setText(parameterModel.getKey());
        binding.txtSollatekEmdParameterValue.setText(parameterModel.getValue());
        return binding.getRoot();
    }
}
