/*
 * Feeds an ExpandableListView with one device summary group followed by groups of parameter rows.
 * Each group name in listDataHeader is looked up in childList to get that group's rows. Group 0
 * renders a summary card from gmc4v2HeaderModel, and every later group renders a titled bar with
 * an expand/collapse icon. Tapping a row records its child index in clickPosition and passes the
 * row's model to the OnGMC4V2ParameterChanged listener. The caller later hands the edited model
 * back to updateValue, which writes the value into that recorded row, so a tap must come before an
 * update.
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
import com.zendeto.androidlelibrary.model.GMC4V2HeaderModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteGMC4V2ParameterModel;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GMC4V2ParameterAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "GMC4V2ParameterAdapter";
    private List<String> listDataHeader;
    /**
     * Maps each group name to its parameter rows; a group name with no entry here shows no
     * children.
     */
    private HashMap<String, List<SqLiteGMC4V2ParameterModel>> childList;
    private Context context;
    private OnGMC4V2ParameterChanged onGMC4V2ParameterChanged;
    private GMC4V2HeaderModel gmc4v2HeaderModel;
    /**
     * Child index of the last row tapped that reached the listener, or -1 before any such tap.
     * Only the index is kept, not the group, so updateValue takes the group from the model it is
     * given.
     */
    private int clickPosition = -1;


    public GMC4V2ParameterAdapter(Context context,
                                  List<String> listDataHeader,
                                  HashMap<String, List<SqLiteGMC4V2ParameterModel>> childList,
                                  GMC4V2HeaderModel gmc4v2HeaderModel,
                                  OnGMC4V2ParameterChanged onGMC4V2ParameterChanged) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.childList = childList;
        this.gmc4v2HeaderModel = gmc4v2HeaderModel;
        this.onGMC4V2ParameterChanged = onGMC4V2ParameterChanged;
        // The header list's size is read here for the log, so a null header list throws even
        // though getGroupCount accepts null.
        Log.e(TAG, "GMC4V2ParameterAdapter: listDataHeader => " + listDataHeader.size());
    }

    @Override
    public int getGroupCount() {
        if (null == listDataHeader)
            return 0;
        return listDataHeader.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // Resolves the group name first, then its row list; a missing list gives 0, and any
            // exception such as an out-of-range position is logged and also gives 0.
            if (null == childList.get(listDataHeader.get(groupPosition)))
                return 0;
            return Objects.requireNonNull(childList.get(listDataHeader.get(groupPosition))).size();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group and child objects are not exposed, and the ids are all 0; the views read
        // listDataHeader and childList directly.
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
    public boolean hasStableIds() {
        return false;
    }

    /*Header Layout*/
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView txtEMDParameterHeader = null;
        TextView emdCoolerIdVal = null;
        TextView emdModelVersionVal = null;
        TextView emdFirmwareVersionVal = null;
        ImageView emdImgExpand = null;
        View view = null;

        // Each branch finds only its own layout's views and leaves the others null, so the second
        // check on groupPosition must match this one.
        if (groupPosition == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.header_bundles_list, parent, false);
            emdCoolerIdVal = view.findViewById(R.id.fragment_emd_txt_coolerIdVal);
            emdModelVersionVal = view.findViewById(R.id.emdModelVersion);
            emdFirmwareVersionVal = view.findViewById(R.id.emdFirmwareVersion);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fde_header, parent, false);
            txtEMDParameterHeader = view.findViewById(R.id.txtFFAParameterHeader);
            emdImgExpand = view.findViewById(R.id.imgExpand);
        }

        if (groupPosition == 0) {

            // With no header model the summary card keeps the layout's default texts.
            if (null != gmc4v2HeaderModel) {

                emdCoolerIdVal.setText(gmc4v2HeaderModel.getStrCoolerId());
                emdModelVersionVal.setText(gmc4v2HeaderModel.getStrModelId());
                emdFirmwareVersionVal.setText(gmc4v2HeaderModel.getStrFirmwareVersion());
                emdModelVersionVal.setText(gmc4v2HeaderModel.getStrModelId());

            }

            return view;

        }

        txtEMDParameterHeader.setText(listDataHeader.get(groupPosition));
        emdImgExpand.setColorFilter(Color.WHITE);
        // The icon shows minus when the group is open and plus when it is closed, with a white
        // tint.
        if (isExpanded) {
            emdImgExpand.setImageResource(R.drawable.ic_emd_ffa_collepse_minus);
        } else {
            emdImgExpand.setImageResource(R.drawable.ic_emd_ffa_expand_plus);
        }
        return view;
    }

    /*Child layout*/
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SollatekEmdParameterItemLayoutBinding sollatekEmdParameterItemLayoutBinding;

        // The binding is stored in the row's tag, so a recycled row reuses it without inflating
        // again.
        if (null == convertView) {
            sollatekEmdParameterItemLayoutBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.sollatek_emd_parameter_item_layout, parent, false
            );
            convertView = sollatekEmdParameterItemLayoutBinding.getRoot();
            convertView.setTag(sollatekEmdParameterItemLayoutBinding);
        } else {
            sollatekEmdParameterItemLayoutBinding = (SollatekEmdParameterItemLayoutBinding) convertView.getTag();
        }

        // requireNonNull throws if the group has no list, but getChildrenCount reports 0 for such
        // a group, so the list does not ask for its children.
        SqLiteGMC4V2ParameterModel gmc4V2ParameterModel = Objects.requireNonNull(childList.get(listDataHeader.get(groupPosition))).get(childPosition);
        // The row number is 1-based: childPosition 0 shows "1".
        sollatekEmdParameterItemLayoutBinding.txtSollatekEmdCount.setText(String.valueOf(childPosition + 1));
        sollatekEmdParameterItemLayoutBinding.txtSollatekEmdParameter.setText(gmc4V2ParameterModel.getName());
        // With an empty value the value text is cleared, so a recycled row shows no earlier value.
        if (!TextUtils.isEmpty(gmc4V2ParameterModel.getValue())) {
            // A key of "Re", in any case, shows "N/A" in place of a non-empty value.
            if ((gmc4V2ParameterModel.getKey()).equalsIgnoreCase("Re")){
                sollatekEmdParameterItemLayoutBinding.txtSollatekEmdParameterValue.setText("N/A");
            }else {
                sollatekEmdParameterItemLayoutBinding.txtSollatekEmdParameterValue.setText(gmc4V2ParameterModel.getValue());
            }
        } else {
            sollatekEmdParameterItemLayoutBinding.txtSollatekEmdParameterValue.setText("");
        }

        // A new listener is set on each bind, so it holds the model and childPosition of the row
        // currently shown.
        convertView.setOnClickListener(view -> {

            {

                // There are three outcomes: a non-"Re" row in "Changeable Params" calls the
                // listener with allowToUpdate false, an "Re" row in any group calls it with true,
                // and every other row shows a read-only toast and leaves clickPosition unchanged.
                if (gmc4V2ParameterModel.getGroup().equalsIgnoreCase("Changeable Params") && !(gmc4V2ParameterModel.getKey()).equalsIgnoreCase("Re")) {
                    Log.d(TAG ,"Key => " +  gmc4V2ParameterModel.getName() + " Value => " + gmc4V2ParameterModel.getValue());
                    clickPosition = childPosition;
                    if (null != onGMC4V2ParameterChanged) {
                        onGMC4V2ParameterChanged.onGMC4V2ParameterChanged(gmc4V2ParameterModel, false);
                    }

                } else {
                    if ((gmc4V2ParameterModel.getKey()).equalsIgnoreCase("Re")){
                        clickPosition = childPosition;
                        if (null != onGMC4V2ParameterChanged) {
                            onGMC4V2ParameterChanged.onGMC4V2ParameterChanged(gmc4V2ParameterModel, true);
                        }
                    }else {
                        Log.d(TAG ,"Update not allowed");
                        Toast.makeText(context,"Read Only Parameters",Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable through the list; taps are handled by each row's own click
        // listener.
        return false;
    }

    /**
     * Writes the new value into the row at clickPosition of the model's group. For example,
     * tapping the third row sets clickPosition to 2, so row 2 of that group is updated. With no
     * prior tap the index is -1, and the exception is logged with no change.
     */
    public void updateValue(SqLiteGMC4V2ParameterModel sqLiteGMC4V2ParameterModel) {
        try {
            if (null == sqLiteGMC4V2ParameterModel || null == childList.get(sqLiteGMC4V2ParameterModel.getGroup())) {
                return;
            }
            List<SqLiteGMC4V2ParameterModel> parameterModels = childList.get(sqLiteGMC4V2ParameterModel.getGroup());
            if (parameterModels != null && parameterModels.size() > 0) {
                parameterModels.get(clickPosition).setValue(sqLiteGMC4V2ParameterModel.getValue());
                // Rebinds the visible rows so the new value appears.
                notifyDataSetChanged();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * allowToUpdate is true only for the "Re" key.
     */
    public interface OnGMC4V2ParameterChanged {
        void onGMC4V2ParameterChanged(SqLiteGMC4V2ParameterModel sqLiteGMC4V2ParameterModel,boolean allowToUpdate);
        void onResetDoorOpening();
    }
}
