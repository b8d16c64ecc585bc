/*
 * Shows one CoolerInfoModel reading per list row through a data-binding layout: ids and sensor
 * counts as decimal text, door open and close times through DateUtils in a 12-hour month/day/year
 * pattern, temperature as a float, and the purity flag as Yes or No. Row views are reused: the
 * binding is stored in the root view's tag when the row is first inflated and read back when the
 * list hands over a recycled view.
 */
package com.melreTia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.melreTia.main.R;
import com.melreTia.main.databinding.CoolerInfoRowBinding;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.model.CoolerInfoModel;

import java.util.List;

public class CoolerInfoAdapter extends ArrayAdapter<CoolerInfoModel> {
    private final Activity context;
    /**
     * getView reads rows from this reference, the same list handed to the superclass constructor.
     */
    private final List<CoolerInfoModel> coolersInfoList;

    public CoolerInfoAdapter(Activity context, List<CoolerInfoModel> list) {
        super(context, R.layout.cooler_info_row, list);
        this.context = context;
        this.coolersInfoList = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        CoolerInfoRowBinding binding;

        if (view == null) {
            // attachToRoot is false because the list attaches the returned row itself; the parent
            // is still passed so the row's layout params resolve against it.
            binding = DataBindingUtil.inflate(context.getLayoutInflater(), R.layout.cooler_info_row, parent, false);
            // The tag is what the cast on the recycled path reads back, so a recycled view without
            // it would fail there.
            binding.getRoot().setTag(binding);

        }  else {
            binding = (CoolerInfoRowBinding) view.getTag();
        }

        binding.id.setText(Integer.toString(coolersInfoList.get(position).CoolerInfoId));
        binding.stock.setText(Integer.toString(coolersInfoList.get(position).Stock));
        binding.doorOpenView.setText(DateUtils.getFormatDatetoLocal(coolersInfoList.get(position).DoorOpen, "MM/dd/yyyy hh:mm:ss a"));
        binding.doorCloseView.setText(DateUtils.getFormatDatetoLocal(coolersInfoList.get(position).DoorClose, "MM/dd/yyyy hh:mm:ss a"));
        binding.doorOpenDurationView.setText(Integer.toString(coolersInfoList.get(position).DoorOpenDuration));
        binding.lightIntensityView.setText(Integer.toString(coolersInfoList.get(position).LightIntensity));
        binding.temperatureView.setText(Float.toString(coolersInfoList.get(position).Temperature));
        binding.humidityView.setText(Integer.toString(coolersInfoList.get(position).Humidity));
        binding.soundLevelView.setText(Integer.toString(coolersInfoList.get(position).SoundLevel));
        binding.salesView.setText(Integer.toString(coolersInfoList.get(position).StockRemoved));
        // Any nonzero value counts as an issue, so 1 or 2 both show "Yes" and only 0 shows "No".
        binding.purityIssueView.setText(coolersInfoList.get(position).PurityIssue != 0 ? "Yes" : "No");


        return binding.getRoot();
    }

    public static class ViewHolder {
        private CoolerInfoRowBinding binding;

        public ViewHolder(CoolerInfoRowBinding binding) {
            this.binding = binding;
        }
    }
}
