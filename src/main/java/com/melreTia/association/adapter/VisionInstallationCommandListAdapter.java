/*
 * Renders installation command rows in a ListView-style adapter, showing each command's text and
 * status with an icon and a text color chosen by that status. Rows are reused through the view
 * tag, which holds the data binding. The backing list is the same object given to the ArrayAdapter
 * superclass, so setlist and clearList change the list that getView and the item count read.
 */
package com.melreTia.association.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.melreTia.main.R;
import com.melreTia.main.databinding.ItemVisionInstallationBinding;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;

import java.util.List;

public class VisionInstallationCommandListAdapter extends ArrayAdapter<InstallationCommandDataModel> implements View.OnClickListener {

    List<InstallationCommandDataModel> list;

    public VisionInstallationCommandListAdapter(List<InstallationCommandDataModel> list, Context context) {
        // Resource id 0 is passed because getView inflates its own layout, so the superclass never
        // inflates a row itself.
        super(context, 0, list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemVisionInstallationBinding itemVisionInstallationBinding;
        View convertedView;
        if (convertView == null) {
            itemVisionInstallationBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_vision_installation, parent, false);
            convertedView = itemVisionInstallationBinding.getRoot();
            // The binding is stored as the tag so a recycled view can recover it below without
            // inflating again.
            convertedView.setTag(itemVisionInstallationBinding);
        } else {
            itemVisionInstallationBinding = (ItemVisionInstallationBinding) convertView.getTag();
            convertedView = convertView;
        }

        InstallationCommandDataModel commandDataModel = list.get(position);
        itemVisionInstallationBinding.txtCommandName.setText(commandDataModel.getCommandText());
        itemVisionInstallationBinding.txtCommandStatus.setText(commandDataModel.getCommandStatus());

        // Status matching ignores case. Any status other than success, failed or waiting leaves
        // the icon and color that the recycled view last had.
        if (commandDataModel.getCommandStatus().equalsIgnoreCase("success")) {
            itemVisionInstallationBinding.imgSuccess.setImageResource(R.drawable.ic_done);
            itemVisionInstallationBinding.txtCommandStatus.setTextColor(Color.parseColor("#009457"));
        } else if (commandDataModel.getCommandStatus().equalsIgnoreCase("Failed")) {
            itemVisionInstallationBinding.imgSuccess.setImageResource(R.drawable.ic_failed);
            itemVisionInstallationBinding.txtCommandStatus.setTextColor(Color.parseColor("#E81002"));
        } else if (commandDataModel.getCommandStatus().equalsIgnoreCase("waiting")) {
            itemVisionInstallationBinding.imgSuccess.setImageResource(R.drawable.ic_waiting);
            itemVisionInstallationBinding.txtCommandStatus.setTextColor(Color.parseColor("#F79C1F"));
        }

        return convertedView;
    }

    /**
     * Appends to the list rather than replacing it, and does not notify observers, so the new rows
     * appear only after a later notifyDataSetChanged.
     */
    public void setlist(List<InstallationCommandDataModel> addComand) {
        this.list.addAll(addComand);
    }

    @Override
    public void onClick(View v) {

    }

    public void clearList() {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        // Notifies even when the list was already empty, so observers refresh either way.
        notifyDataSetChanged();
    }

}
