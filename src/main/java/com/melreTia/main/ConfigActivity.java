/*
 * onCreate fills the fields from SPreferences and onClick validates them and writes them back, so
 * the screen always opens on the stored values. The download mode is stored as 1 for Multiple and
 * 0 for Single.
 */
package com.melreTia.main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.ActivityConfigBinding;
import com.zendeto.androidlelibrary.config.SPreferences;

/**
 * The Virtual Hub's scan config, from the home menu "Config": the RSSI below which a found device
 * is skipped, and whether images are downloaded one (single) or one after another (multiple).
 * Apply stores both and closes the screen; the hub reads them on its next cycle.
 */
public class ConfigActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ConfigActivity.class.getSimpleName();
    /**
     * The bounds are inclusive in onClick, so -100 and 0 are both accepted.
     */
    static final int MIN_RSSI_RANGE = -100;
    static final int MAX_RSSI_RANGE = 0;

    private ActivityConfigBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarBG(getWindow(), true);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_config);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(language.get("Config", "Config"));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        // A missing package only leaves the version subtitle unset; the screen still opens.
        try {
            binding.toolBarLayout.subTitle.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }
        binding.txtLabelRSSIRange.setText(language.get("VHRSSIRange", "RSSI Range"));
        binding.txtLabelImageDownload.setText(language.get("VHImageDownload", "Image Download"));
        binding.rdSingle.setText(language.get("Single", "Single"));
        binding.rdMultiple.setText(language.get("Multiple", "Multiple"));
        binding.settingApplyConfig.setText(language.get("VHApply", "Apply"));

        binding.rssiRange.setText(String.valueOf(SPreferences.getRSSIRange(this)));
        // Any stored mode other than 1 shows Single as checked.
        binding.rgImageDownloadOption.check(SPreferences.getImageDownloadMode(this) == 1 ? R.id.rdMultiple : R.id.rdSingle);
        binding.settingApplyConfig.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_apply_config) {
            String text = binding.rssiRange.getText().toString().trim();
            int rssiRange;
            try {
                // Empty text maps to Integer.MIN_VALUE, which lies below -100 and so fails the
                // range check.
                rssiRange = TextUtils.isEmpty(text) ? Integer.MIN_VALUE : Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // Text that is not a number, such as "-" or "abc", and values beyond the int range
                // get the same sentinel and are rejected.
                rssiRange = Integer.MIN_VALUE;
            }
            // Example: "-70" passes and is saved, while "-120" or "5" shows the toast and keeps
            // the screen open.
            if (rssiRange < MIN_RSSI_RANGE || rssiRange > MAX_RSSI_RANGE) {
                Toast.makeText(this, language.get("RSSIRangeBetween", "RSSI range should be between")
                        + " " + MIN_RSSI_RANGE + " - " + MAX_RSSI_RANGE, Toast.LENGTH_LONG).show();
                return;
            }
            // Nothing is written unless the RSSI is valid, so an invalid entry also leaves the
            // stored mode unchanged.
            SPreferences.setRSSIRange(this, rssiRange);
            SPreferences.setImageDownloadMode(this,
                    binding.rgImageDownloadOption.getCheckedRadioButtonId() == R.id.rdMultiple ? 1 : 0);
            // The screen closes only after both values have been written.
            finish();
        }
    }
}
