/*
 * A RecyclerView adapter that reports zero items, so a RecyclerView using it never asks it to
 * create or bind a row holder.
 */
package com.melreTia.association.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CommandListAdapter extends RecyclerView.Adapter<CommandListAdapter.CommandListViewHolder> {

    @Override
    public CommandListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(CommandListViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * A plain holder that only wraps the item view passed to it.
     */
    public class CommandListViewHolder extends RecyclerView.ViewHolder {

        public CommandListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
