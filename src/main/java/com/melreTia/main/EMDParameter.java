/*
 * Builds a screen listing EMD parameters read from local SQLite storage. After the shared toolbar
 * setup (logo, app name, version subtitle), it loads every stored parameter row. The values with
 * ids 20 and 24 go into the header's firmware and model fields. Each remaining parameter becomes
 * one row view, inflated through the row adapter into a vertical container. Any failure while
 * loading is logged and leaves the screen partly filled.
 */
package com.melreTia.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.EMDRowAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.EmdParameterDialogBinding;
import com.zendeto.androidlelibrary.sqlite.SqLiteEMDParameterModel;

import java.util.Iterator;
import java.util.List;

public class EMDParameter extends BaseActivity {
    private static final String TAG = EMDParameter.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmdParameterDialogBinding binding = DataBindingUtil.setContentView(this, R.layout.emd_parameter_dialog);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            // The version comes from the package's own manifest entry; if the lookup fails, the
            // subtitle keeps its layout default and the error is only logged.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            binding.toolBarLayout.subTitle.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.headerLayout.txtControllerSNLabel.setText("EMD Model");
        binding.headerLayout.txtControllerFWLabel.setText("EMD Firmware");
        EMDRowAdapter emdRowAdapter = new EMDRowAdapter(EMDParameter.this);
        int index = 0;
        try {
            // Clears the container first so rows are not appended to views already present in the
            // layout.
            binding.emdParameterLayout.removeAllViews();
            List<SqLiteEMDParameterModel> emdParameterModelList;
            emdParameterModelList = (new SqLiteEMDParameterModel()).list(this);
            // A null list shows nothing but the header labels, and an empty list gives the same
            // result.
            if (emdParameterModelList != null) {
                SqLiteEMDParameterModel emdParaModel;
                Iterator iterator = emdParameterModelList.iterator();
                while (iterator.hasNext()) {
                    emdParaModel = (SqLiteEMDParameterModel) iterator.next();
                    if (emdParaModel.getId() == 20) {
                        binding.headerLayout.emdFirmwareVersion.setText(emdParaModel.getParameterValue());
                    } else if (emdParaModel.getId() == 24) {
                        binding.headerLayout.emdModelVersion.setText(emdParaModel.getParameterValue());
                    } else {
                        // index advances only for rows actually added, so for ids 5, 20, 7 the
                        // added rows get positions 0 and 1.
                        View view = emdRowAdapter.getView(index++, LayoutInflater.from(this), null, binding.emdParameterLayout, emdParaModel);
                        binding.emdParameterLayout.addView(view);
                    }
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

}
