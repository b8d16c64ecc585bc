/*
 * Displays FFA parameters in a list whose adapter is built from a header model and a device type,
 * both passed as serializable intent extras. After the standard toolbar setup, the header model's
 * header and child lists go to the adapter together with the model itself and the device type. The
 * list view then shows that adapter. Missing data leaves the list without an adapter.
 */
package com.melreTia.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.FFAParameterAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.FfaParameterDialogBinding;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.model.FFAHeaderModel;

import java.util.Objects;

public class FFAParameterDialog extends BaseActivity {

    private static final String TAG = FFAParameterDialog.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FfaParameterDialogBinding binding = DataBindingUtil.setContentView(this, R.layout.ffa_parameter_dialog);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            binding.toolBarLayout.subTitle.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }
        try {
            FFAHeaderModel ffaHeaderModel;
            SmartDeviceType smartDeviceTypeForFFA;
            Intent intent = getIntent();
            if (intent != null) {
                // requireNonNull makes a launch with no extras throw here; the exception is caught
                // below and only logged.
                ffaHeaderModel = (FFAHeaderModel) Objects.requireNonNull(intent.getExtras()).getSerializable("ffaHeaderModel");
                // The device type is passed on as it is and may be null if the extra is absent.
                smartDeviceTypeForFFA = (SmartDeviceType) Objects.requireNonNull(intent.getExtras()).getSerializable("smartDeviceTypeForFFA");

                if (ffaHeaderModel != null) {
                    // Both lists must be present because the adapter receives them together;
                    // otherwise no adapter is set.
                    if (ffaHeaderModel.getHeaderList() != null && ffaHeaderModel.getChildList() != null) {
                        FFAParameterAdapter ffaParameterAdapter = new FFAParameterAdapter(this, ffaHeaderModel.getHeaderList(), ffaHeaderModel.getChildList(),
                                ffaHeaderModel, smartDeviceTypeForFFA);
                        binding.ffaParameterList.setAdapter(ffaParameterAdapter);
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
