/*
 * Shows a list of door labels and reports a tap as a 1-based door number. onCreateViewHolder
 * inflates item_door_selection through data binding and wraps the binding in a
 * DoorSelectionViewHolder. onBindViewHolder puts the label text in place and attaches a click
 * listener to the row, which calls the OnDoorSelection callback given at construction.
 */
package com.melreTia.reassociation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melreTia.main.R;
import com.melreTia.main.databinding.ItemDoorSelectionBinding;

import java.util.List;

/**
 * Door selection adapter
 */
public class REDoorSelectionAdapter extends RecyclerView.Adapter<REDoorSelectionAdapter.DoorSelectionViewHolder> {

    private Context context;
    private List<String> doorSelectionList;
    private OnDoorSelection onDoorSelection;

    public REDoorSelectionAdapter(Context context, List<String> doorSelectionList, OnDoorSelection onDoorSelection) {
        this.doorSelectionList = doorSelectionList;
        this.context = context;
        this.onDoorSelection = onDoorSelection;
    }

    @NonNull
    @Override
    public DoorSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoorSelectionBinding itemView = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_door_selection, null, false);
        return new DoorSelectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DoorSelectionViewHolder holder, int position) {
        // The index comes from the holder's current adapter position rather than the position
        // argument.
        String itemDoorSelection = doorSelectionList.get(holder.getAdapterPosition());
        holder.itemView.txtDoorSelectionItem.setText(itemDoorSelection);

        // The null check lets the adapter be built without a listener; a tap then does nothing.
        holder.itemView.parentLayout.setOnClickListener(v -> {
            // The position is read again when the tap happens, so the reported number matches the
            // row's place at that moment. For example, index 0 reports door 1 and index 2 reports
            // door 3.
            if (onDoorSelection != null)
                onDoorSelection.onDoorSelect(holder.getAdapterPosition() + 1);
        });

    }

    @Override
    public int getItemCount() {
        return doorSelectionList.size();
    }

    public class DoorSelectionViewHolder extends RecyclerView.ViewHolder {

        /**
         * The binding is kept so onBindViewHolder can reach txtDoorSelectionItem and parentLayout
         * directly.
         */
        private ItemDoorSelectionBinding itemView;

        public DoorSelectionViewHolder(ItemDoorSelectionBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }
    }

    //Callback for the selected door number (1-based).
    public interface OnDoorSelection {
        void onDoorSelect(int doorNumber);
    }
}
