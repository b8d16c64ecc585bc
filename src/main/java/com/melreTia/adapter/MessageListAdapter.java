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
 * Each row shows a message's source, formatted date and text.
 */
public class MessageListAdapter extends ArrayAdapter<Message> {

    /**
     * These fields only point at the views of the row bound last. Every getView call reassigns
     * them.
     */
    private TextView messageSource, messageDate, message;

    public MessageListAdapter(ArrayList<Message> messages, Context context) {
        super(context, 0, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_list_item, parent, false);
        }

        // Views are looked up on every call because no holder is stored on the recycled row.
        messageSource = convertView.findViewById(R.id.message_source);
        messageDate = convertView.findViewById(R.id.message_date);
        message = convertView.findViewById(R.id.message);

        // Lookup view for data population
        Message messsage = getItem(position);
        // Populate the data into the template view using the data object

        messageSource.setText(messsage.getSource());
        // The date text comes from Utils.getLogDateToString.
        messageDate.setText(Utils.getLogDateToString(messsage.getDate()));
        message.setText(messsage.getMessage());


        // Return the completed view to render on screen
        return convertView;
    }
}
