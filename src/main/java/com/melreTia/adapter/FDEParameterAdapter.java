/*
 * Drives an expandable list of parameters grouped by header name. Group 0 is a summary header
 * showing cooler id, model and firmware, and each later group lists the models stored under its
 * header in the child map. Tapping a child row either passes its model to the
 * OnFDEParameterChanged callback, flagging whether it has the "Re" key, or shows a read-only
 * toast. The tapped child index is kept in clickPosition, so updateValue can later write a new
 * value into that row and redraw the list.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.R;
import com.melreTia.main.databinding.SollatekEmdParameterItemLayoutBinding;
import com.zendeto.androidlelibrary.model.FDEHeaderModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFDEParameterModel;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class FDEParameterAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "FDEParameterAdapter";
    private List<String> listDataHeader;
    private HashMap<String, List<SqLiteFDEParameterModel>> childList;
    private FDEHeaderModel ffaHeaderModel;
    private Context context;
    /**
     * Index of the last tapped child within its group, and -1 until a row is tapped. updateValue
     * writes at this index in the group named by the model it receives.
     */
    private int clickPosition = -1;
    private OnFDEParameterChanged onFDEParameterChanged;

    public FDEParameterAdapter(Context context, List<String> listDataHeader, HashMap<String, List<SqLiteFDEParameterModel>> childList, FDEHeaderModel ffaHeaderModel, OnFDEParameterChanged onFDEParameterChanged) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.childList = childList;
        this.ffaHeaderModel = ffaHeaderModel;
        this.onFDEParameterChanged = onFDEParameterChanged;

        // listDataHeader must be non-null here, since size() is called on it, even though
        // getGroupCount tolerates null later.
        Log.e(TAG, "FDEParameterAdapter: listDataHeader => " + listDataHeader.size());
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
        try {
            // Any exception from the lookup, such as an out-of-range group index, is logged and
            // counted as zero children.
            if (childList.get(listDataHeader.get(groupPosition)) == null)
                return 0;
            return Objects.requireNonNull(childList.get(listDataHeader.get(groupPosition))).size();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return 0;
        }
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Group 0 always gets the summary layout whatever its name; any children it has still come
        // from the child map under listDataHeader.get(0).
        if (groupPosition == 0) {
            // Both branches inflate a fresh view each call, so a recycled view built from the
            // other layout is never reused.
            view = LayoutInflater.from(context).inflate(R.layout.header_bundles_list, viewGroup, false);
            TextView txtCoolerId = view.findViewById(R.id.fragment_emd_txt_coolerIdVal);
            TextView txtModelVersion = view.findViewById(R.id.emdModelVersion);
            TextView txtFirmwareVersion = view.findViewById(R.id.emdFirmwareVersion);
            // With a null header model, the summary row keeps the layout's default texts.
            if (ffaHeaderModel != null) {
                txtCoolerId.setText(ffaHeaderModel.getStrCoolerId());
                txtModelVersion.setText(ffaHeaderModel.getStrModelId());
                txtFirmwareVersion.setText(ffaHeaderModel.getStrFirmwareVersion());
                txtModelVersion.setText(ffaHeaderModel.getStrModelId());
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fde_header, viewGroup, false);
            TextView listTitleTextView = view.findViewById(R.id.txtFFAParameterHeader);
            ImageView imgExpand = view.findViewById(R.id.imgExpand);
            listTitleTextView.setText(listDataHeader.get(groupPosition));

            imgExpand.setColorFilter(Color.WHITE);
            // The icon shows minus while the group is expanded and plus while it is collapsed.
            if (isExpanded)
                imgExpand.setImageResource(R.drawable.ic_emd_ffa_collepse_minus);
            else
                imgExpand.setImageResource(R.drawable.ic_emd_ffa_expand_plus);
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
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SollatekEmdParameterItemLayoutBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sollatek_emd_parameter_item_layout, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (SollatekEmdParameterItemLayoutBinding) convertView.getTag();
        }
        // The group's list must exist in the child map: a missing list throws NullPointerException
        // here, whereas getChildrenCount returns 0 for it.
        SqLiteFDEParameterModel model = Objects.requireNonNull(childList.get(listDataHeader.get(groupPosition))).get(childPosition);

        binding.txtSollatekEmdCount.setText(String.valueOf(childPosition + 1));
        String paramName = model.getName();

        binding.txtSollatekEmdParameter.setText(paramName);
        // An empty or null value shows blank. A "Re" key that has a value shows N/A instead of the
        // stored value.
        if (!TextUtils.isEmpty(model.getValue())) {
            if (model.getKey().equalsIgnoreCase("Re"))
                binding.txtSollatekEmdParameterValue.setText("N/A");
            else
                binding.txtSollatekEmdParameterValue.setText(model.getValue());
        } else {
            binding.txtSollatekEmdParameterValue.setText("");
        }

        // The listener is replaced on each bind, so a recycled row reports only the model it
        // currently shows.
        convertView.setOnClickListener(view -> {
            // Three cases: a key other than "Re" in the "Changeable Params" group reports isReset
            // false; a "Re" key in any group reports isReset true; anything else only shows the
            // read-only toast. Both group and key must be non-null.
            if (model.getGroup().equalsIgnoreCase("Changeable Params") && !model.getKey().equalsIgnoreCase("Re")) {
                Log.d(TAG, "Key => " + model.getName() + " Value => " + model.getValue());
                clickPosition = childPosition;
                if (onFDEParameterChanged != null)
                    onFDEParameterChanged.onFDEParameterChanged(model, false);
            } else {
                if (model.getKey().equalsIgnoreCase("Re")) {
                    clickPosition = childPosition;
                    if (onFDEParameterChanged != null)
                        onFDEParameterChanged.onFDEParameterChanged(model, true);
                } else {
                    Log.d(TAG, "Update not allowed");
                    Toast.makeText(context, "Read Only Parameters", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Implemented by the host screen. This adapter calls only onFDEParameterChanged, never
     * onResetDoorOpening.
     */
    public interface OnFDEParameterChanged {
        void onFDEParameterChanged(SqLiteFDEParameterModel model, boolean isReset);

        void onResetDoorOpening();
    }

    /**
     * Finds the list by the model's group name and sets the value at clickPosition, so it must
     * follow a tap in that same group. For example, a tap on child 2 followed by updateValue with
     * a model of that group overwrites child 2's value and redraws. Failures, such as
     * clickPosition still being -1, are logged and ignored.
     */
    public void updateValue(SqLiteFDEParameterModel model) {

        try {
            if (model == null || childList.get(model.getGroup()) == null)
                return;

            List<SqLiteFDEParameterModel> listModel = childList.get(model.getGroup());
            if (listModel != null && !listModel.isEmpty()) {
                listModel.get(clickPosition).setValue(model.getValue());
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
