/*
 * Feeds a vertical list of display strings to a RecyclerView and turns a row tap into a door
 * number for the OnDoorSelection callback. Each row is inflated from item_door_selection through
 * data binding, and its text is set from the list. Its click listener reports the row's current
 * adapter position plus one, so row 0 yields door 1.
 */
package com.melreTia.association.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melreTia.main.R;
import com.melreTia.main.databinding.ItemDoorSelectionBinding;

import java.util.List;

public class DoorSelectionAdapter extends RecyclerView.Adapter<DoorSelectionAdapter.DoorSelectionViewHolder> {
    private List<String> doorSelectionList;
    private OnDoorSelection onDoorSelection;
    private Context context;

    public DoorSelectionAdapter(Context context, List<String> doorSelectionList, OnDoorSelection onDoorSelection) {
        this.doorSelectionList = doorSelectionList;
        this.context = context;
        this.onDoorSelection = onDoorSelection;
    }

    @Override
    public DoorSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent is null, the layout_* attributes on the row's root are not applied
        // from the XML.
        ItemDoorSelectionBinding itemDoorSelectionBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_door_selection, null, false);
        return new DoorSelectionViewHolder(itemDoorSelectionBinding);
    }

    @Override
    public void onBindViewHolder(DoorSelectionViewHolder holder, int position) {
        String item = doorSelectionList.get(holder.getAdapterPosition());
        holder.itemView.txtDoorSelectionItem.setText(item);

        holder.itemView.parentLayout.setOnClickListener(view -> {
            if (onDoorSelection != null) {
                // The position is read at click time, not bind time, so a moved row reports its
                // current index. A row no longer bound gives -1 + 1 = 0, which is passed to the
                // listener anyway.
                onDoorSelection.onDoorSelect(holder.getAdapterPosition() + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return doorSelectionList.size();
    }

    public class DoorSelectionViewHolder extends RecyclerView.ViewHolder {
        private ItemDoorSelectionBinding itemView;

        public DoorSelectionViewHolder(ItemDoorSelectionBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }
    }

    /**
     * Receives a 1-based door number derived from the tapped row.
     */
    public interface OnDoorSelection {
        void onDoorSelect(int doorNumber);
    }
}
