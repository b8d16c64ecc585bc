/*
 * Binds a list of BLETagModel items to rows of one inflated layout. The static flag
 * Utils.smartHubPingListDataResponse picks the mode. Ping mode shows the MAC address, RSSI and
 * first and last seen times. Version mode shows the MAC address, a device type and six hardware
 * and firmware numbers. getView inflates a row only when no recycled view is given, caches its
 * views in a ViewHolder kept in the view's tag and sets the localized labels once at that point.
 * The adapter holds the caller's list itself, so setlist and clearList change that same list, and
 * neither calls notifyDataSetChanged.
 */
package com.melreTia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.util.ArrayList;

/**
 * ************************************************************************************************
 *
 * @class : SDVersionInfoDataListAdapter
 * @description: Shows the version information or the ping data of bluetooth smart devices in a list.
 * *************************************************************************************************
 */
public class SDVersionInfoDataListAdapter extends BaseAdapter {

    /**
     * Taken from the Activity passed to the constructor; used only to inflate new rows in getView.
     */
    private LayoutInflater layoutInflater;
    /**
     * Shared Language instance; each label lookup passes a key and an English text.
     */
    private Language language = Language.getInstance();
    /**
     * Backing data; after construction it is the same list object the caller passed in, so changes
     * on either side show up here.
     */
    private ArrayList<BLETagModel> list = null;

    public SDVersionInfoDataListAdapter(ArrayList<BLETagModel> list,Context baseActivity) {

        this.list = new ArrayList<BLETagModel>();
        // The Context must be an Activity, otherwise this cast throws ClassCastException.
        this.layoutInflater = ((Activity) baseActivity).getLayoutInflater();

        // Keeps the caller's reference, not a copy; a null list makes getCount and getView throw
        // later, and only clearList checks for null.
        this.list = list;


    }
    /*
     * Class Name: SDVersionInfoDataListAdapter
     * Method Name: getCount()
     * Description:  This method is used to get number of the items in list
     * Input Parameter: No
     * Return: Int
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflate and look up views only for a new row; a recycled row gets its cached holder from
        // the tag in the else branch.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.sdversioninfodatalayoutscreen,null);
            holder= new ViewHolder();

            holder.macAddressRow = (LinearLayout)convertView.findViewById(R.id.macaddressrow);
            holder.macAddress = (TextView) convertView.findViewById(R.id.macaddress);
            // Labels do not depend on the item, so they are set once per inflated row; unlike the
            // others this label has no trailing colon.
            holder.macAddress.setText(language.get("MacAddress", "Mac Address"));
            holder.macAddressValue = (TextView)convertView.findViewById(R.id.macaddressvalue);


            holder.deviceTypeRow = (LinearLayout)convertView.findViewById(R.id.devicetyperow);
            holder.txtDeviceType = (TextView) convertView.findViewById(R.id.txtdevicetype);
            holder.txtDeviceType.setText(language.get("DeviceType", "Device Type")+":");
            holder.deviceTypeValue = (TextView)convertView.findViewById(R.id.devicetypevalue);

            holder.hwVersionRow = (LinearLayout)convertView.findViewById(R.id.hwversionrow);
            holder.txtHwVersion = (TextView)convertView.findViewById(R.id.txthwversion);
            holder.txtHwVersion.setText(language.get("HardwareVersion", "Hardware Version")+":");
            holder.txtHwVersionValue = (TextView)convertView.findViewById(R.id.txthwversionvalue);


            holder.hwRevisionRow = (LinearLayout)convertView.findViewById(R.id.hwrevisionrow);
            holder.txtHwRevision = (TextView)convertView.findViewById(R.id.txthwrevision);
            holder.txtHwRevision.setText(language.get("HardwareRevision", "Hardware Revision")+":");
            holder.txtHwRevisionValue = (TextView)convertView.findViewById(R.id.txthwrevisionvalue);

            holder.nordicMajorRow = (LinearLayout)convertView.findViewById(R.id.nordicmajorrow);
            holder.txtNordicMajor = (TextView)convertView.findViewById(R.id.txtnordicmajor);
            holder.txtNordicMajor.setText(language.get("NordicMajor", "Nordic Major")+":");
            holder.txtNordicMajorValue = (TextView)convertView.findViewById(R.id.txtnordicmajorvalue);

            holder.nordicMinorRow = (LinearLayout)convertView.findViewById(R.id.nordicminorrow);
            holder.txtNordicMinor = (TextView)convertView.findViewById(R.id.txtnordicminor);
            holder.txtNordicMinor.setText(language.get("NordicMinor", "Nordic Minor")+":");
            holder.txtNordicMinorValue = (TextView)convertView.findViewById(R.id.txtnordicminorvalue);

            holder.stmMajorRow = (LinearLayout)convertView.findViewById(R.id.stmmajorrow);
            holder.txtStmMajor = (TextView)convertView.findViewById(R.id.txtstmmajor);
            holder.txtStmMajor.setText(language.get("STMMajor", "STM Major")+":");
            holder.txtStmMajorValue = (TextView)convertView.findViewById(R.id.txtstmmajorvalue);

            holder.stmMinorRow = (LinearLayout)convertView.findViewById(R.id.stmminorrow);
            holder.txtStmMinor = (TextView)convertView.findViewById(R.id.txtstmminor);
            holder.txtStmMinor.setText(language.get("STMMinor", "STM Minor")+":");
            holder.txtStmMinorValue = (TextView)convertView.findViewById(R.id.txtstmminorvalue);
            // The RSSI label is not set in this block; it is set on every bind further down.
            holder.rssiRow = (LinearLayout)convertView.findViewById(R.id.rssirow);
            holder.txtRssi = (TextView)convertView.findViewById(R.id.txtrssi);
            holder.txtRssiValue = (TextView)convertView.findViewById(R.id.txtrssivalue);
            holder.lastSeenRow = (LinearLayout)convertView.findViewById(R.id.lastseenrow);
            holder.txtLastSeen = (TextView)convertView.findViewById(R.id.txtlastseen);
            holder.txtLastSeen.setText(language.get("SmartDeviceLastSeen", "Last Seen")+":");
            holder.txtLastSeenValue = (TextView)convertView.findViewById(R.id.txtlastseenvalue);
            holder.firstSeenRow = (LinearLayout)convertView.findViewById(R.id.firstseenrow);
            holder.txtFirstSeen = (TextView)convertView.findViewById(R.id.txtfirstseen);
            holder.txtFirstSeen.setText(language.get("SmartDeviceFirstSeen", "First Seen")+":");
            holder.txtFirstSeenValue = (TextView)convertView.findViewById(R.id.txtfirstseenvalue);
            // Store the holder so later binds of this recycled view skip every findViewById call.
            convertView.setTag(holder);
        } else{
            holder= (ViewHolder)convertView.getTag();
        }
        // Runs on every bind, recycled rows included, so this label text is reapplied each time.
        holder.txtRssi.setText(language.get("BLERSSI", "BLE RSSI")+" :");
        BLETagModel item =  list.get(position);

        String macaddress  = item.getMacAddress();
        // All six version numbers become decimal text before the mode check, for example 3 becomes
        // "3", so they are read in ping mode as well.
        String hwversion = Integer.toString(item.getHwVersion());
        String hwrevision = Integer.toString(item.getHwRevision());
        String nordicmajor = Integer.toString(item.getNordicMajor());
        String nordicminor = Integer.toString(item.getNordicMinor());
        String stmmajor = Integer.toString(item.getStmMajor());
        String stmminor = Integer.toString(item.getStmMinor());

        // Global flag read on every bind: when true the row shows ping data and returns early,
        // otherwise the version block below runs. Both paths set every mode-specific row's
        // visibility because a recycled view may come from the other mode.
        if(Utils.smartHubPingListDataResponse){
            holder.deviceTypeRow.setVisibility(View.GONE);
            holder.hwRevisionRow.setVisibility(View.GONE);
            holder.hwVersionRow.setVisibility(View.GONE);
            holder.nordicMajorRow.setVisibility(View.GONE);
            holder.nordicMinorRow.setVisibility(View.GONE);
            holder.stmMajorRow.setVisibility(View.GONE);
            holder.stmMinorRow.setVisibility(View.GONE);
            holder.rssiRow.setVisibility(View.VISIBLE);
            holder.lastSeenRow.setVisibility(View.VISIBLE);
            holder.firstSeenRow.setVisibility(View.VISIBLE);

            holder.macAddressValue.setText(macaddress);
            holder.txtRssiValue.setText(Integer.toString(item.getRssiValue()));
            // getFirstSeen and getLastSeen must not return null, since toString is called on their
            // results directly.
            holder.txtFirstSeenValue.setText(item.getFirstSeen().toString());
            holder.txtLastSeenValue.setText(item.getLastSeen().toString());
            return convertView;
        }
        // Version info only: hide the ping rows
        holder.lastSeenRow.setVisibility(View.GONE);
        holder.rssiRow.setVisibility(View.GONE);
        holder.firstSeenRow.setVisibility(View.GONE);
        holder.deviceTypeRow.setVisibility(View.VISIBLE);
        holder.hwRevisionRow.setVisibility(View.VISIBLE);
        holder.hwVersionRow.setVisibility(View.VISIBLE);
        holder.nordicMajorRow.setVisibility(View.VISIBLE);
        holder.nordicMinorRow.setVisibility(View.VISIBLE);
        holder.stmMajorRow.setVisibility(View.VISIBLE);
        holder.stmMinorRow.setVisibility(View.VISIBLE);

        holder.macAddressValue.setText(macaddress);
        // The device type shown is always the literal "1", whatever the item holds.
        holder.deviceTypeValue.setText("1");
        holder.txtHwVersionValue.setText(hwversion);
        holder.txtHwRevisionValue.setText(hwrevision);
        holder.txtNordicMajorValue.setText(nordicmajor);
        holder.txtNordicMinorValue.setText(nordicminor);
        holder.txtStmMajorValue.setText(stmmajor);
        holder.txtStmMinorValue.setText(stmminor);


        return convertView;
    }

    /**
     * Appends to the held list, which is the caller's original list, so the caller sees the added
     * items too.
     */
    public void setlist(ArrayList<BLETagModel> list){
        this.list.addAll(list);
    }

    public void clearList(){
        // Skips clearing when the list is null or already empty; since the held list is the
        // caller's, this empties it for the caller as well.
        if (list != null && list.size() > 0){
            list.clear();
        }
    }

    /**
     * Cached views of one inflated row: for each field a row container toggled by mode, a label
     * TextView and a value TextView; the MAC row is never hidden.
     */
    static class ViewHolder{

        LinearLayout macAddressRow;
        LinearLayout deviceTypeRow;
        LinearLayout hwVersionRow;
        LinearLayout hwRevisionRow;
        LinearLayout nordicMajorRow;
        LinearLayout nordicMinorRow;
        LinearLayout stmMajorRow;
        LinearLayout stmMinorRow;
        LinearLayout rssiRow;
        LinearLayout lastSeenRow;
        LinearLayout firstSeenRow;

        TextView macAddress;
        TextView txtDeviceType;
        TextView txtHwVersion;
        TextView txtHwRevision;
        TextView txtNordicMajor;
        TextView txtNordicMinor;
        TextView txtStmMajor;
        TextView txtStmMinor;
        TextView txtLastSeen;
        TextView txtRssi;
        TextView txtFirstSeen;

        TextView macAddressValue;
        TextView deviceTypeValue;
        TextView txtHwVersionValue;
        TextView txtHwRevisionValue;
        TextView txtNordicMajorValue;
        TextView txtNordicMinorValue;
        TextView txtStmMajorValue;
        TextView txtStmMinorValue;
        TextView txtLastSeenValue;
        TextView txtRssiValue;
        TextView txtFirstSeenValue;

    }
}
