/*
 * Shows installation commands as rows of a command label and its status text. Rows are read from
 * the list held in the field, which is the same list passed to ArrayAdapter. setlist appends to
 * that list and clearList empties it; neither refreshes the view.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;

import java.util.List;

public class InstallationCommandListAdapter extends ArrayAdapter<InstallationCommandDataModel> implements View.OnClickListener {
    List<InstallationCommandDataModel> list ;

    public InstallationCommandListAdapter(List<InstallationCommandDataModel> list , Context context) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, list);
        this.list=list;
    }

    public void setlist(List<InstallationCommandDataModel> list)
    {
        // Appends rather than replaces; the caller must call notifyDataSetChanged for the rows to
        // update.
        this.list.addAll(list);
    }

    public void clearList()
    {
        if (null != list && list.size() > 0){
            list.clear();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        if (convertView == null) {
            // A recycled row is reused as is, and both of its texts are set again below, so
            // nothing from an earlier item remains.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.installation_command_list, parent, false);
        }
        InstallationCommandDataModel commandDataModel = list.get(position);
        TextView  tvCommand_lbl = convertView.findViewById(R.id.device_command_lbl);
        tvCommand_lbl.setText(commandDataModel.getCommandText());
        TextView  tvCommand_status = convertView.findViewById(R.id.device_command_status);
        tvCommand_status.setText(commandDataModel.getCommandStatus());

        return convertView;
    }
}
