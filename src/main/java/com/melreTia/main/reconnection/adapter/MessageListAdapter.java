/*
 * Shows a list of Message objects in a RecyclerView. Each row inflates one data-bound item layout,
 * and the row's Message is handed to the binding, which fills the views. The adapter keeps the
 * caller's list reference rather than a copy, so rows reflect whatever that list holds at bind
 * time.
 */
package com.melreTia.main.reconnection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melreTia.main.R;
import com.melreTia.main.carelconnection.model.Message;
import com.melreTia.main.databinding.AdapterMessageListItemBinding;

import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    private ArrayList<Message> mMsgList;
    private LayoutInflater mLayoutInflater;

    public MessageListAdapter(Context context, ArrayList<Message> msgList) {
        mMsgList = msgList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterMessageListItemBinding binding = DataBindingUtil.inflate(mLayoutInflater,
                R.layout.adapter_message_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Message message = mMsgList.get(position);
        holder.mBinding.setMessage(message);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown and onBindViewHolder is never asked to
        // read it.
        if (mMsgList != null)
            return mMsgList.size();
        else
            return 0;
    }

    /**
     * Keeps the item binding so onBindViewHolder can set the message without looking up views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private AdapterMessageListItemBinding mBinding;

        public ViewHolder(AdapterMessageListItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
