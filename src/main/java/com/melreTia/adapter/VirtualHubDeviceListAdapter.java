/*
 * Binds VirtualHubMessage items to rows showing a device's name and MAC address, RSSI, tags, a
 * combined data and image status, and a device status with an optional text color. A row gets a
 * green background while its item is updating. Rows are inflated once and their views cached in a
 * ViewHolder stored in the view tag. All binding runs inside one try block, so any exception, such
 * as an unparseable color string, is printed and the row is returned with whatever was set before
 * the failure.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melreTia.common.VirtualHubMessage;
import com.melreTia.main.R;

import java.util.ArrayList;

public class VirtualHubDeviceListAdapter extends ArrayAdapter<VirtualHubMessage> {

    private static final String TAG = VirtualHubDeviceListAdapter.class.getSimpleName();

    public VirtualHubDeviceListAdapter(ArrayList<VirtualHubMessage> list, Context context) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // Check if an existing view is being reused, otherwise inflate the view
            ViewHolder viewHolder; // view lookup cache stored in tag

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.virtualhub_listitem_device, null);
                viewHolder = new ViewHolder();

                viewHolder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
                viewHolder.deviceRssi = (TextView) convertView.findViewById(R.id.device_rssi);
                viewHolder.deviceTags = (TextView) convertView.findViewById(R.id.device_tags);
                viewHolder.deviceDataImageStatus = (TextView) convertView.findViewById(R.id.device_data_image_status);
                viewHolder.deviceStatus = (TextView) convertView.findViewById(R.id.device_status);
                viewHolder.itemBackground = (TableLayout) convertView.findViewById(R.id.item_background);

                convertView.setTag(viewHolder);
            } else viewHolder = (ViewHolder) convertView.getTag();

            VirtualHubMessage msg = getItem(position);
            // With no name only the MAC is shown, so name null and MAC "AA:BB" give "AA:BB";
            // otherwise name and MAC sit on two lines, as in "Hub\nAA:BB".
            viewHolder.deviceName.setText(msg.getDeviceName() == null ? "" + msg.getMacAddress() : msg.getDeviceName() + "\n" + msg.getMacAddress());

            // Tags are shown only for named devices whose name does not contain "SBB-SB"; every
            // other row clears the field so a recycled row drops old tags.
            if(msg.getDeviceName() != null && msg.getDeviceName().indexOf("SBB-SB") < 0) {
                viewHolder.deviceTags.setText(msg.getTags());
            }
            else {
                viewHolder.deviceTags.setText("");
            }

            viewHolder.deviceRssi.setText("(" + msg.getRssi() + ")");
            // Joins the non-empty parts: data status "OK", data "12" and image status "done" give
            // "OK/12 done", and with no data status the same data gives "/12 done".
            String status = "";
            if (msg.getDeviceDataStatus() != null && msg.getDeviceDataStatus().length() > 0) {
                status += msg.getDeviceDataStatus();
            }
            if (msg.getDeviceData() != null && msg.getDeviceData().length() > 0) {
                status += "/" + msg.getDeviceData();
            }
            if (msg.getDeviceImageStatus() != null && msg.getDeviceImageStatus().length() > 0) {
                status += " " + msg.getDeviceImageStatus();
            }
            viewHolder.deviceDataImageStatus.setText(status);

            viewHolder.deviceStatus.setText(msg.getDeviceStatus());

            // Color.parseColor throws IllegalArgumentException for an unknown color string, which
            // the catch below prints as a stack trace.
            if (msg.getColor() != null)
                viewHolder.deviceStatus.setTextColor(Color.parseColor(msg.getColor()));

            // Both branches set the background so a recycled row does not stay green.
            if(msg.isUpdating()){
                viewHolder.itemBackground.setBackgroundColor(Color.parseColor("#4CC417"));
            }
            else {
                viewHolder.itemBackground.setBackgroundResource(R.drawable.bluetooth_list_row_selector);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder{
        TextView deviceName;
        TextView deviceRssi;
        TextView deviceTags;
        TextView deviceDataImageStatus;
        TextView deviceStatus;
        TableLayout itemBackground;
    }
}
