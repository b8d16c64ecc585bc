/*
 * Lists assets with serial number, a vending-machine or cooler icon, health, scan result, last
 * door close time, calibration values and an optional progress line. The other public methods
 * change the same AssetInfoModel objects the list holds: matching scanned devices marks assets
 * found, updateCoolerStatus marks all as scanned and not found, and progress text is set for one
 * asset or cleared for all. None of them calls notifyDataSetChanged, so the caller must refresh
 * the list before the changes show. Calling updateCoolerStatus and then refreshMyAdapter leaves
 * matched assets found and the rest not found.
 */
package com.melreTia.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.AssetType;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.model.AssetInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends ArrayAdapter<AssetInfoModel>
{
    private final Activity context;
    private final ArrayList<AssetInfoModel> coolers;

    public SummaryAdapter(Activity context, ArrayList<AssetInfoModel> coolers) {
        super(context, R.layout.summary_list_item, coolers);
        this.context = context;
        this.coolers = coolers;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final AssetInfoModel asset = coolers.get(position);
        LayoutInflater inflater = context.getLayoutInflater();

        // A new holder is built on each call and only serves to pass the calibration views to
        // Common.addCalibrationValues.
        Common.CoolerItemViewHolder viewHolder = new Common.CoolerItemViewHolder();

        // A new row is inflated every time and the recycled view is not reused; with a null root
        // the attach flag has no effect and the inflated root is returned.
        view = inflater.inflate(R.layout.summary_list_item, null, true);
        TextView serialNoText = (TextView) view.findViewById(R.id.summary_smartcooler_serial);
        ImageView img = (ImageView) view.findViewById(R.id.summary_img);
        ImageView isUnhealthy = (ImageView) view.findViewById(R.id.summary_isunhealthy_img);
        ImageView isFound = (ImageView) view.findViewById(R.id.summary_found_img);
        viewHolder.tempImageView = (ImageView) view.findViewById(R.id.summary_temprature_img);
        viewHolder.lightImageView = (ImageView) view.findViewById(R.id.summary_light_img);
        viewHolder.tempratureTextView = (TextView) view.findViewById(R.id.summary_temprature_txt);
        viewHolder.lightTextView = (TextView) view.findViewById(R.id.summary_light_txt);
        TextView doorCloseTextView = (TextView) view.findViewById(R.id.summary_doorclose_txt);

        viewHolder.summary_light_txt_row2 = (TextView) view.findViewById(R.id.summary_light_txt_row2);
        viewHolder.tempratureTextView_row2 = (TextView) view.findViewById(R.id.summary_temprature_txt_row2);

        viewHolder.summary_purity_img = (ImageView) view.findViewById(R.id.summary_purity_img);
        viewHolder.summary_stock_img = (ImageView) view.findViewById(R.id.summary_stock_img);
        viewHolder.summary_purity_txt = (TextView) view.findViewById(R.id.summary_purity_txt);
        viewHolder.summary_stock_txt = (TextView) view.findViewById(R.id.summary_stock_txt);
        viewHolder.summary_purity_txt_row2 = (TextView) view.findViewById(R.id.summary_purity_txt_row2);
        viewHolder.summary_stock_txt_row2 = (TextView) view.findViewById(R.id.summary_stock_txt_row2);

        TableLayout progressTable = (TableLayout) view.findViewById(R.id.cooler_item_progress_table);
        TextView progressText = (TextView) view.findViewById(R.id.cooler_item_progress_text);
        // Both the progress table and its text are hidden when there is no status, whether null or
        // empty.
        if (asset.ProgressStatus == null || asset.ProgressStatus.isEmpty()) {
            progressText.setVisibility(View.GONE);
            progressTable.setVisibility(View.GONE);
        } else {
            progressTable.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(asset.ProgressStatus);
        }
        serialNoText.setText(asset.SerialNumber);
        img.setImageResource(AssetType.WENDING_MACHINE.getType() == asset.AssetTypeId ? R.drawable.wending_machine : R.drawable.cooler);
        isUnhealthy.setImageResource(asset.IsUnhealthy ? R.drawable.unhealthy : R.drawable.healthy);
        // Three outcomes: not scanned gives the unknown icon, scanned and found gives found,
        // scanned but not found gives notfound.
        isFound.setImageResource(asset.Scanned ? coolers.get(position).Found ? R.drawable.found : R.drawable.notfound : R.drawable.unknown);
        doorCloseTextView.setText(DateUtils.getUSDateTime(asset.DoorClose));
        Common.addCalibrationValues(viewHolder, asset);
        return view;
    }

    /**
     * For each device, the first asset whose serial number equals the device address is marked
     * scanned and found and given the device; devices with no match change nothing.
     */
    public void refreshMyAdapter(List<SmartDevice> deviceList) {
        for (SmartDevice smartDevice: deviceList) {
            for (int i = 0; i < coolers.size(); i++) {
                AssetInfoModel summaryInfo = coolers.get(i);
                // Each asset's SerialNumber must be non-null, since equals is called on it.
                if (summaryInfo.SerialNumber.equals(smartDevice.getAddress())) {
                    summaryInfo.Scanned = true;
                    summaryInfo.Found = true;
                    summaryInfo.Device = smartDevice.getDevice();
                    break;
                }
            }
        }
    }

    public void resetCoolerItemStatus() {
        for (AssetInfoModel asset: coolers) {
            asset.ProgressStatus = null;
        }
    }

    /**
     * Only the first asset with a matching AssetId is updated; an unknown id changes nothing.
     */
    public void updateCoolerProgress(int assetId, String progressStatus) {
        for (AssetInfoModel asset: coolers) {
            if (asset.AssetId == assetId) {
                asset.ProgressStatus = progressStatus;
                break;
            }
        }
    }

    /**
     * Marks every cooler as scanned and not found.
     */
    public void updateCoolerStatus(){
        for (int i = 0; i < coolers.size(); i++) {
            AssetInfoModel asset = coolers.get(i);
            asset.Scanned = true;
            asset.Found = false;
        }
    }
}
