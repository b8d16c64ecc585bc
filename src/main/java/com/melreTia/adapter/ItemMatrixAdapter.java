/*
 * Shows SummaryItemMatrixModel rows in a layout chosen by the caller: asset id, position, product,
 * capacity and an editable refill count. The row's views are looked up once when it is inflated
 * and cached in a RecordHolder kept in the view's tag, so recycled rows skip the lookups and are
 * only refilled with the current item's values.
 */
package com.melreTia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.model.SummaryItemMatrixModel;

import java.util.List;

public class ItemMatrixAdapter extends ArrayAdapter<SummaryItemMatrixModel> {

    Context context;
    int layoutResourceId;
    List<SummaryItemMatrixModel> data;

    /**
     * The layout must contain all five view ids the holder looks up, and the context must be an
     * Activity because getView casts it to one.
     */
    public ItemMatrixAdapter(Context context, int layoutResourceId, List<SummaryItemMatrixModel> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId= layoutResourceId;
        this.context = context;
        this.data= data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        RecordHolder holder = null;
        if (rowView == null) {
            // A non-Activity context fails with a ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.assetId = (TextView) rowView.findViewById(R.id.summary_item_matrix_asset_id);
            holder.positionTxt = (TextView) rowView.findViewById(R.id.summary_item_matrix_possition);
            holder.productTxt = (TextView) rowView.findViewById(R.id.summary_item_matrix_product);
            holder.capaciyTxt = (TextView) rowView.findViewById(R.id.summary_item_matrix_capacity);
            holder.refillNumber = (EditText) rowView.findViewById(R.id.summary_item_matrix_refill);
            rowView.setTag(holder);
        } else {
            holder = (RecordHolder) rowView.getTag();
        }

        SummaryItemMatrixModel modelItem = data.get(position);

        holder.assetId.setText(Integer.toString(modelItem.Id));
        holder.positionTxt.setText(modelItem.Position);
        holder.productTxt.setText(modelItem.Product);
        holder.capaciyTxt.setText(Integer.toString(modelItem.Capacity));
        // A refill of 0 shows an empty field instead of "0"; the else branch also clears text left
        // over from the item a recycled row showed before.
        if (modelItem.Refill != 0) {
            holder.refillNumber.setText(Integer.toString(modelItem.Refill));
        } else {
            holder.refillNumber.setText("");
        }
        return rowView;

    }

    /**
     * Caches the five child views of one row so they are looked up only once per inflated row.
     */
    static class RecordHolder {
        TextView assetId;
        TextView positionTxt;
        TextView productTxt;
        TextView capaciyTxt;
        EditText refillNumber;
    }
}
