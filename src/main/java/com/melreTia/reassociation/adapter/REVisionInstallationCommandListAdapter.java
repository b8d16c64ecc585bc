package com.melreTia.reassociation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.melreTia.main.R;
import com.melreTia.main.databinding.ItemVisionInstallationBinding;
import com.melreTia.reassociation.model.REVisionInstallationCommandDataModel;

import java.util.List;

/**
 * Lists vision installation commands, each row showing the command text and its status, with an
 * icon and a status colour chosen from the status. getView reuses a recycled row by storing the
 * row's binding as its view tag, so the binding inflated once is found again through getTag.
 * setlist appends to the same list object the constructor received, which ArrayAdapter also holds.
 * clearList empties that list and refreshes the views.
 */
public class REVisionInstallationCommandListAdapter extends ArrayAdapter<REVisionInstallationCommandDataModel>
        implements View.OnClickListener {
    List<REVisionInstallationCommandDataModel> list;

    public REVisionInstallationCommandListAdapter(List<REVisionInstallationCommandDataModel> dataset, Context context) {
        super(context, 0, dataset);

        this.list = dataset;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemVisionInstallationBinding binding;
        View view;

        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.item_vision_installation, parent, false);
            view = binding.getRoot();
            // The tag carries the binding so the else branch can cast it back; any convertView
            // passed in must have been created by this branch.
            view.setTag(binding);
        } else {
            binding = (ItemVisionInstallationBinding) convertView.getTag();
            view = convertView;
        }


        REVisionInstallationCommandDataModel data = list.get(position);

        binding.txtCommandName.setText(data.getCommandText());
        binding.txtCommandStatus.setText(data.getCommandStatus());

        // The status is matched ignoring case, so "SUCCESS" gets the done icon and green text. A
        // status other than these three leaves the icon and colour that the recycled row already
        // had.
        if (data.getCommandStatus().equalsIgnoreCase("success")) {
            binding.imgSuccess.setImageResource(R.drawable.ic_done);
            binding.txtCommandStatus.setTextColor(Color.parseColor("#009457"));
        } else if (data.getCommandStatus().equalsIgnoreCase("Failed")) {
            binding.imgSuccess.setImageResource(R.drawable.ic_failed);
            binding.txtCommandStatus.setTextColor(Color.parseColor("#E81002"));
        } else if (data.getCommandStatus().equalsIgnoreCase("waiting")) {
            binding.imgSuccess.setImageResource(R.drawable.ic_waiting);
            binding.txtCommandStatus.setTextColor(Color.parseColor("#F79C1F"));
        }

        return view;
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * Items are appended to the existing list, and no refresh is triggered here, so the rows
     * change only after the next notifyDataSetChanged.
     */
    public void setlist(List<REVisionInstallationCommandDataModel> list) {
        this.list.addAll(list);
    }

    public void clearList() {
        // The guard skips clear on a null or empty list, but notifyDataSetChanged runs in every
        // case.
        if (list != null && list.size() > 0)
            list.clear();
        notifyDataSetChanged();
    }
}
