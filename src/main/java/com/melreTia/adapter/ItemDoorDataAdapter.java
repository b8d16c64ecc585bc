/*
 * Shows door events with one timestamp and an icon per row. When DoorOpen's text equals the fixed
 * literal, the row shows the DoorClose time with the door_arrow icon; otherwise it shows the
 * DoorOpen time with the door_open_in icon.
 */
package com.melreTia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.model.ItemDoorDataModel;

import java.util.List;

public class ItemDoorDataAdapter extends ArrayAdapter<ItemDoorDataModel> {

    private final Activity context;
    private final List<ItemDoorDataModel> doorData ;

    public ItemDoorDataAdapter(Activity context, List<ItemDoorDataModel> doorData) {
        super(context, R.layout.item_door_data_listitem, doorData);
        this.context = context;
        this.doorData = doorData;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemDoorDataModel doordata = doorData.get(position);
        LayoutInflater inflater = context.getLayoutInflater();

        //show the data on the row
        View rowView = inflater.inflate(R.layout.item_door_data_listitem, null, true);

        TextView doorDate = (TextView) rowView.findViewById(R.id.door_date);
        ImageView doorImage = (ImageView) rowView.findViewById(R.id.door_status_img);

        // The comparison uses DoorOpen's toString form, so DoorOpen must not be null.
        if ("20010101000000000".equalsIgnoreCase(doordata.DoorOpen.toString())){
            // Times are converted to local time in 12-hour form, for example 03/05/2021 02:07:09
            // PM.
            doorDate.setText(DateUtils.getFormatDatetoLocal(doordata.DoorClose, "MM/dd/yyyy hh:mm:ss a"));
            doorImage.setImageResource(R.drawable.door_arrow);
        }else{
            doorDate.setText(DateUtils.getFormatDatetoLocal(doordata.DoorOpen, "MM/dd/yyyy hh:mm:ss a"));
            doorImage.setImageResource(R.drawable.door_open_in);
        }
        return rowView;
    }
}
