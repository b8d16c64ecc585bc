/*
 * Drives a read-only expandable list of parameters grouped by header name. Group 0 is drawn as a
 * summary header from the header model, and later groups list the models stored under their header
 * in the child map. Each child row shows a 1-based number, a name with a unit suffix when its unit
 * is "Deg C", and the value or a placeholder. Nothing here responds to taps or changes the data.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.melreTia.main.R;
import com.melreTia.main.databinding.SollatekEmdParameterItemLayoutBinding;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.model.FFAHeaderModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFFAParameterModel;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class FFAParameterAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> listDataHeader;
    private HashMap<String, List<SqLiteFFAParameterModel>> childList;
    private LayoutInflater layoutInflater;
    private FFAHeaderModel ffaHeaderModel;
    private SmartDeviceType smartDeviceType;
    public FFAParameterAdapter(Context context, List<String> listDataHeader, HashMap<String, List<SqLiteFFAParameterModel>> childList, FFAHeaderModel ffaHeaderModel, SmartDeviceType smartDeviceType) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.childList = childList;
        this.ffaHeaderModel = ffaHeaderModel;
        this.smartDeviceType = smartDeviceType;

        // This inflater serves the group views only; child views use LayoutInflater.from(context)
        // instead.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        if (listDataHeader == null) {
            return 0;
        }
        return listDataHeader.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the child map counts as zero children, but a null
        // listDataHeader or an out-of-range index throws here.
        if (childList.get(listDataHeader.get(groupPosition)) == null)
            return 0;
        return childList.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Group 0 is always the summary header, whatever name listDataHeader holds for it.
        if (groupPosition == 0) {
            view = layoutInflater.inflate(R.layout.header_bundles_list, parent, false);
            TextView txtCoolerId = view.findViewById(R.id.fragment_emd_txt_coolerIdVal);
            TextView txtModelVersion = view.findViewById(R.id.emdModelVersion);
            TextView txtFirmwareVersion = view.findViewById(R.id.emdFirmwareVersion);
            TextView txtControllerFwLabel = view.findViewById(R.id.txtControllerFWLabel);

            if (ffaHeaderModel != null) {
                txtCoolerId.setText(ffaHeaderModel.getStrCoolerId());
                txtModelVersion.setText(ffaHeaderModel.getStrModelId());
                txtFirmwareVersion.setText(ffaHeaderModel.getStrFirmwareVersion());
                txtModelVersion.setText(ffaHeaderModel.getStrModelId());
            }
        } else {
            // Both branches inflate a fresh view every call, so a recycled view from the other
            // layout is never reused.
            view = layoutInflater.inflate(R.layout.exp_ffa_parameter_group_view, parent, false);
            TextView listTitleTextView = view.findViewById(R.id.txtFFAParameterHeader);
            ImageView imgExpand = view.findViewById(R.id.imgExpand);
            listTitleTextView.setText(listDataHeader.get(groupPosition));
            // Minus icon while expanded, plus while collapsed.
            if (isExpanded)
                imgExpand.setImageResource(R.drawable.ic_baseline_remove_24);
            else
                imgExpand.setImageResource(R.drawable.ic_baseline_add_24);
        }
        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SollatekEmdParameterItemLayoutBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sollatek_emd_parameter_item_layout, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (SollatekEmdParameterItemLayoutBinding) convertView.getTag();
        }
        // The group's list must be present in the child map; a missing list throws
        // NullPointerException.
        SqLiteFFAParameterModel model = Objects.requireNonNull(childList.get(listDataHeader.get(groupPosition))).get(childPosition);
        binding.txtSollatekEmdCount.setText(String.valueOf(childPosition + 1));


        String paramName = "";
        // With no device type, the plain name is used. For the two device types in the next
        // condition, a unit of "Deg C" (trimmed, case-insensitive) gets the celsius or fernhit
        // suffix according to SPreferences.isCelsius. For any other device type, that unit always
        // gets the celsius suffix. E.g. name "Set", unit " deg c " and isCelsius false gives "Set
        // (" + fernhit + ")". The unit must be non-null whenever a device type is set.
        if (smartDeviceType != null) {
            if (smartDeviceType == SmartDeviceType.SollatekJEA || smartDeviceType == SmartDeviceType.SollatekGBR3) {
                if ("Deg C".equalsIgnoreCase(model.getUnit().trim())) {
                    // The one-element array only carries the chosen suffix; only temp[0] is read.
                    String[] temp = SPreferences.isCelsius(context) ? new String[]{" (" + context.getResources().getString(R.string.celsius) + ")"} : new String[]{" (" + context.getResources().getString(R.string.fernhit) + ")"};
                    paramName = model.getName() + temp[0];
                } else
                    paramName = model.getName();
            } else {
                if ("Deg C".equalsIgnoreCase(model.getUnit().trim()))
                    paramName = model.getName() + " (" + context.getResources().getString(R.string.celsius) + ")";
                else
                    paramName = model.getName();
            }
        } else
            paramName = model.getName();


        binding.txtSollatekEmdParameter.setText(paramName);
        // A non-empty value is shown as stored. An empty or null value shows "-", except for the
        // "tdu" key, which shows the celsius string.
        if (!TextUtils.isEmpty(model.getValue())) {

            binding.txtSollatekEmdParameterValue.setText(model.getValue());
        } else {
            if (model.getKey().equalsIgnoreCase("tdu"))
                binding.txtSollatekEmdParameterValue.setText(context.getResources().getString(R.string.celsius));
            else
                binding.txtSollatekEmdParameterValue.setText("-");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable, matching the lack of any click handling in this adapter.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
