/*
 * Shows a list of Message log entries in a RecyclerView, one row per entry with its source,
 * formatted date and text. The adapter keeps the caller's list by reference, so rows follow that
 * list's contents whenever the adapter is notified of a change. A null list gives zero rows.
 */
package com.melreTia.connectionlog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melreTia.common.Message;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.config.Utils;

import java.util.ArrayList;

public class ConnectionLogAdapter extends RecyclerView.Adapter<ConnectionLogAdapter.ViewHolder> {

    /**
     * Held by reference and never copied, so the caller's later additions show only after a notify
     * call on this adapter.
     */
    private ArrayList<Message> mLogList;

    public ConnectionLogAdapter(ArrayList<Message> logList) {
        mLogList = logList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is
        // passed only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The same list element is read three times; position is within getItemCount as long as
        // the list is not changed without notifying.
        holder.mTagTextView.setText(mLogList.get(position).getSource());
        holder.mTimeTextView.setText(Utils.getLogDateToString(mLogList.get(position).getDate()));
        holder.mLogTextView.setText(mLogList.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        if (mLogList != null)
            return mLogList.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mTagTextView, mLogTextView,mTimeTextView;

        /**
         * Each row's three TextViews are looked up once here and reused on every rebind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mTagTextView = itemView.findViewById(R.id.message_source);
            mLogTextView = itemView.findViewById(R.id.message);
            mTimeTextView = itemView.findViewById(R.id.message_date);
        }
    }
}
