/*
 * Feeds a RecyclerView from a list of Message objects. Each new holder inflates a data-binding row
 * layout, and binding a position hands that position's message to the row's binding. The adapter
 * keeps the list reference it was given rather than a copy, so the item count and the bound data
 * follow that same list.
 */
package com.melreTia.main.carelconnection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melreTia.main.R;
import com.melreTia.main.carelconnection.model.Message;
import com.melreTia.main.databinding.AdapterMessageListItemBinding;

import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    private ArrayList<Message> mMsgList;
    private LayoutInflater mLayoutInflater;

    public MessageListAdapter(Context context, ArrayList<Message> mMsgList) {
        this.mMsgList = mMsgList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        AdapterMessageListItemBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.adapter_message_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mBinding.setMessage(mMsgList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        if (mMsgList != null)
            return mMsgList.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AdapterMessageListItemBinding mBinding;

        public ViewHolder(AdapterMessageListItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
