/*
 * A RecyclerView adapter for a command list whose getItemCount returns 0. Because of that, the
 * RecyclerView never calls onCreateViewHolder or onBindViewHolder.
 */
package com.melreTia.reassociation.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Command list adapter
 */
public class RECommandListAdapter extends RecyclerView.Adapter<RECommandListAdapter.CommandListViewHolder> {

    @NonNull
    @Override
    public CommandListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CommandListViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Inner holder that passes the row view to the superclass, which the RecyclerView then keeps
     * as itemView.
     */
    public class CommandListViewHolder extends RecyclerView.ViewHolder {

        public CommandListViewHolder(View view) {
            super(view);

        }
    }
}
