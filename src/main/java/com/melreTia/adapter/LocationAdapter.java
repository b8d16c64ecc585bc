/*
 * Shows locations as rows with a name, a key-account marker and a one-line address. The address is
 * built from the item's fields in a fixed order, and null or empty fields are skipped. Every call
 * inflates a new row.
 */
package com.melreTia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.model.LocationItem;

import java.util.List;

public class LocationAdapter extends ArrayAdapter<LocationItem> {
    private final Activity context;
    private final List<LocationItem> location ;

    public LocationAdapter(Activity context, List<LocationItem> location) {
        super(context, R.layout.location_listitem, location);
        this.context = context;
        this.location = location;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LocationItem locationItem = location.get(position);
        LayoutInflater inflater = context.getLayoutInflater();

        //show the data on the row
        View rowView = inflater.inflate(R.layout.location_listitem, null, true);
        //find the id for the respective rows
        TextView locationname = (TextView) rowView.findViewById(R.id.location_name);
        TextView address = (TextView) rowView.findViewById(R.id.location_address_txt);
        locationname.setText(locationItem.Name);

        ImageView keyAccountImg = (ImageView) rowView.findViewById(R.id.location_key_img);
        // GONE rather than INVISIBLE, so an absent marker takes no space in the row.
        if(locationItem.IsKeyAccount)
            keyAccountImg.setVisibility(View.VISIBLE);
        else
            keyAccountImg.setVisibility(View.GONE);

        // Street is added with no separator, each following part gets ", ", and Zip gets " - ".
        // For example, Street "1 High St", City "Leeds" and Zip "LS1" give "1 High St, Leeds -
        // LS1".
        String addressTxt = "";
        if(locationItem.Street != null && !locationItem.Street.isEmpty())
            addressTxt += "" + locationItem.Street;

        if(locationItem.Street2 != null && !locationItem.Street2.isEmpty())
            addressTxt += ", " + locationItem.Street2;

        if(locationItem.Street3 != null && !locationItem.Street3.isEmpty())
            addressTxt += ", " + locationItem.Street3;

        if(locationItem.City != null && !locationItem.City.isEmpty())
            addressTxt += ", " + locationItem.City;

        if(locationItem.State != null && !locationItem.State.isEmpty())
            addressTxt += ", " + locationItem.State;

        if(locationItem.Country != null && !locationItem.Country.isEmpty())
            addressTxt += ", " + locationItem.Country;

        // Zip is joined with a dash, so it reads as attached to the part before it.
        if(locationItem.Zip != null && !locationItem.Zip.isEmpty())
            addressTxt += " - " + locationItem.Zip;

        // If every field is null or empty, the address text is empty.
        address.setText(addressTxt);
        return rowView;
}
}
