/*
 * Binds an expandable list in which group 0 is a device header showing cooler ID, model and
 * firmware from FDEHeaderModel, and every other group is a titled section. Each group's child rows
 * come from the map, looked up by that group's header string. A child row shows its 1-based
 * number, name and value. Tapping a row saves its child index in clickPosition and passes the
 * model to OnFDEParameterChanged, or shows a read-only toast. The host later passes the edited
 * model to updateValue, which writes the value into the saved index of that model's group and
 * refreshes, so a row tap must come first.
 */
package com.melreTia.adapter.fde;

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

/**
 * FDEParameterAdapter is to bind the fde header(Cooler ID,model,firmware) and parameters
 */
public class FDEParameterAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "FDEParameterAdapter";
    private Context context;
    private List<String> listDataHeader;
    private HashMap<String, List<SqLiteFDEParameterModel>> childList;
    private FDEHeaderModel ffaHeaderModel;
    /**
     * Child index of the last tapped editable or "Re" row, -1 until a tap. It is an index within
     * one group only, so updateValue applies it to whichever group the updated model names.
     */
    private int clickPosition = -1;
    private OnFDEParameterChanged onFDEParameterChanged;

    public FDEParameterAdapter(Context context, List<String> listDataHeader,
                               HashMap<String,
                                       List<SqLiteFDEParameterModel>> listHashMap,
                               FDEHeaderModel ffaHeaderModel,
                               OnFDEParameterChanged onFDEParameterChanged) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.childList = listHashMap;
        this.ffaHeaderModel = ffaHeaderModel;
        this.onFDEParameterChanged = onFDEParameterChanged;
        // listDataHeader must be non-null here, because size() is called on it. getGroupCount, by
        // contrast, treats null as zero groups.
        Log.e(TAG, "FDEParameterAdapter: listDataHeader => " + this.listDataHeader.size());

    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader == null ? 0 : this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception, such as a group position past the end of listDataHeader, is logged
        // through MyBugfender and the group reports 0 children.
        try {
            if (childList.get(this.listDataHeader.get(groupPosition)) == null)
                return 0;
            return childList.get(this.listDataHeader.get(groupPosition)).size();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }


    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        TextView txtCoolerId = null;
        TextView txtModel = null;
        TextView txtFirmware = null;
        TextView headerText = null;
        ImageView imgExpand;
        View view;
        // Position 0 inflates the device header layout, which has no expand icon. Any other
        // position inflates the section layout with a title and icon. A fresh view is inflated on
        // every call and convertView is not read.
        if (groupPosition == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.header_bundles_list, parent, false);
            txtCoolerId = (TextView) view.findViewById(R.id.fragment_emd_txt_coolerIdVal);
            txtModel = (TextView) view.findViewById(R.id.emdModelVersion);
            txtFirmware = (TextView) view.findViewById(R.id.emdFirmwareVersion);
            imgExpand = null;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fde_header, parent, false);
            headerText = (TextView) view.findViewById(R.id.txtFFAParameterHeader);
            imgExpand = (ImageView) view.findViewById(R.id.imgExpand);
            txtModel = null;
            txtFirmware = null;
        }

        if (groupPosition == 0) {
            // With no header model, the three header fields keep whatever text the layout gives
            // them.
            if (ffaHeaderModel != null) {
                txtCoolerId.setText(ffaHeaderModel.getStrCoolerId());
                txtModel.setText(ffaHeaderModel.getStrModelId());
                txtFirmware.setText(ffaHeaderModel.getStrFirmwareVersion());
                txtModel.setText(ffaHeaderModel.getStrModelId());
            }
        } else {
            headerText.setText(listDataHeader.get(groupPosition));
            // The icon is tinted white, then shows minus while the group is expanded and plus
            // while collapsed.
            imgExpand.setColorFilter(Color.WHITE);
            if (isExpanded) {
                imgExpand.setImageResource(R.drawable.ic_emd_ffa_collepse_minus);
            } else {
                imgExpand.setImageResource(R.drawable.ic_emd_ffa_expand_plus);
            }
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SollatekEmdParameterItemLayoutBinding sollatekEmdLayoutBinding;
        // Holder pattern: the binding is stored as the row's tag on first inflate and read back
        // when the row view is recycled, so no new inflate is needed.
        if (convertView == null) {
            sollatekEmdLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sollatek_emd_parameter_item_layout, parent, false);
            convertView = sollatekEmdLayoutBinding.getRoot();
            convertView.setTag(sollatekEmdLayoutBinding);
        } else {
            sollatekEmdLayoutBinding = (SollatekEmdParameterItemLayoutBinding) convertView.getTag();
        }

        // A group whose list is missing throws NullPointerException here. getChildrenCount reports
        // 0 children for such a group, though.
        final SqLiteFDEParameterModel fdeParameterModel = Objects.requireNonNull(childList.get(this.listDataHeader.get(groupPosition))).get(childPosition);
        // Numbering is 1-based, so child 0 shows "1".
        sollatekEmdLayoutBinding.txtSollatekEmdCount.setText(String.valueOf(childPosition + 1));
        sollatekEmdLayoutBinding.txtSollatekEmdParameter.setText(fdeParameterModel.getName());
        // A null or empty value shows blank. A row keyed "Re" (any case) with a non-empty value
        // shows "N/A" instead of its stored value.
        if (!TextUtils.isEmpty(fdeParameterModel.getValue())) {
            if(fdeParameterModel.getKey().equalsIgnoreCase("Re")) {
                sollatekEmdLayoutBinding.txtSollatekEmdParameterValue.setText("N/A");
            }else {
                sollatekEmdLayoutBinding.txtSollatekEmdParameterValue.setText(fdeParameterModel.getValue());
            }
        } else {
            sollatekEmdLayoutBinding.txtSollatekEmdParameterValue.setText("");
        }

        // The listener is reassigned on every bind, so a recycled row acts on its current model
        // and childPosition, not the ones from its earlier use.
        convertView.setOnClickListener(view -> {
            // There are three cases. A "Changeable Params" row not keyed "Re" fires the callback
            // with isReset false. A row keyed "Re" in any group fires it with isReset true. Any
            // other row is read-only. With no callback set, the position is still saved.
            if (fdeParameterModel.getGroup().equalsIgnoreCase("Changeable Params")
                    && !fdeParameterModel.getKey().equalsIgnoreCase("Re")) {
                Log.d(TAG, "Key => " + fdeParameterModel.getName() + " Value => " + fdeParameterModel.getValue());
                clickPosition = childPosition;
                if (onFDEParameterChanged != null) {
                    onFDEParameterChanged.onFDEParameterChanged(fdeParameterModel,false);
                }
            } else if(fdeParameterModel.getKey().equalsIgnoreCase("Re")) {
                clickPosition = childPosition;
                if (onFDEParameterChanged != null)
                    onFDEParameterChanged.onFDEParameterChanged(fdeParameterModel, true);
            } else {
                Log.d(TAG, "Update not allowed");
                Toast.makeText(context, "Read Only Parameters", Toast.LENGTH_SHORT).show();
            }
        });


        return convertView;
    }

    /**
     * Returning false leaves taps to the listener that getChildView sets on each row view.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * False matches the ids, since getGroupId and getChildId return 0 for every position.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    /**
     * The model's group string must equal the header key used in childList, or nothing changes.
     */
    public void updateValue(SqLiteFDEParameterModel fdeParameterModels) {
        try {
            if (fdeParameterModels == null)
                return;
            List<SqLiteFDEParameterModel> model = childList.get(fdeParameterModels.getGroup());
            if (model == null)
                return;
            if (model.size() <= 0)
                return;

            // The value goes into the row at clickPosition. An index outside the list, such as -1
            // before any tap, throws; the exception is caught and logged, and the data stays
            // unchanged.
            model.get(clickPosition).setValue(fdeParameterModels.getValue());
            notifyDataSetChanged();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Implemented by the list's host. onFDEParameterChanged gets the tapped model, with isReset
     * true only for a row keyed "Re".
     */
    public interface OnFDEParameterChanged {
        void onFDEParameterChanged(SqLiteFDEParameterModel fdeParameterModel, boolean isReset);
        void onResetDoorOpening();
    }
}
