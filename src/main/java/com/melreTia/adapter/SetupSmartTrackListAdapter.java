package com.melreTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melreTia.common.Message;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.config.Utils;

import java.util.ArrayList;

/**
 * ************************************************************************************************
 *
 * @class : SetupSmartTrackListAdapter
 * @description: This class is an implementation of ArrayAdapter which shows a list of messages
 * with their dates in a list view.
 * *************************************************************************************************
 */
public class SetupSmartTrackListAdapter extends ArrayAdapter<Message> {

    /**
     * These fields are reassigned on every getView call, so they only refer to the row being bound
     * during that call.
     */
    private TextView messageDate;
    private TextView messageSource;
    private TextView message;

    public SetupSmartTrackListAdapter(ArrayList<Message> list, Context context) {
        // The resource id is 0 because getView inflates its own layout; the list is handed to
        // ArrayAdapter as its backing data.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies its layout params while leaving
            // attachment to the list view.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_list_item, parent, false);
        }
        // There is no holder, so the views are looked up on every bind.
        messageDate = (TextView) convertView.findViewById(R.id.message_date);
        message = (TextView) convertView.findViewById(R.id.message);
        messageSource = (TextView) convertView.findViewById(R.id.message_source);

        // The message source is always hidden
            messageSource.setVisibility(View.GONE);


        // Get the data item for this position
        Message msg = getItem(position);

        //Populate all the fields with the correct data
        messageDate.setText(Utils.getLogDateToString(msg.getDate()));
        message.setText(msg.getMessage());

        return convertView;
    }

}
