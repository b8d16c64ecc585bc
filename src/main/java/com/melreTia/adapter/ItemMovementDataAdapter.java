/*
 * Shows movement records as rows of a local timestamp, the movement text and a door icon. Each
 * call inflates a new row and fills it from the item at the given position in the list passed in.
 * IsDoorOpen chooses between the open-door icon and the arrow icon.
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
import com.zendeto.androidlelibrary.model.ItemMovementDataModel;

import java.util.List;

public class ItemMovementDataAdapter extends ArrayAdapter<ItemMovementDataModel>{

    private final Activity context;
    private final List<ItemMovementDataModel> movementData ;

    public ItemMovementDataAdapter(Activity context, List<ItemMovementDataModel> movementData) {
        super(context, R.layout.item_movement_data_listitem, movementData);
        this.context = context;
        this.movementData = movementData;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemMovementDataModel movementdata = movementData.get(position);
        LayoutInflater inflater = context.getLayoutInflater();

        //show the data on the row
        View rowView = inflater.inflate(R.layout.item_movement_data_listitem, null, true);

        //find the id for the respective rows
        TextView movementDate = (TextView) rowView.findViewById(R.id.movement_date);
        ImageView movementImage = (ImageView) rowView.findViewById(R.id.movement_door_img);
        TextView movementTxt = (TextView) rowView.findViewById(R.id.movement_text);
        // The timestamp is shown in local 12-hour form, month first, with seconds.
        movementDate.setText(DateUtils.getFormatDatetoLocal(movementdata.Timestamp,"MM/dd/yyyy hh:mm:ss a"));
        // Movement is set as given, with no formatting.
        movementTxt.setText(movementdata.Movement);

        // door_open_in is shown for an open door and door_arrow for a closed one.
        if (movementdata.IsDoorOpen)
            movementImage.setImageResource(R.drawable.door_open_in);
        else
            movementImage.setImageResource(R.drawable.door_arrow);

        return rowView;
    }
}
