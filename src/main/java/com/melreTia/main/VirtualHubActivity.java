/*
 * Shows the virtual hub status line and message list. On creation it registers itself with Common
 * as a status listener and installs its list adapter there, so updates pushed through Common reach
 * this screen through update(). onDestroy removes both, so Common holds no reference to a
 * destroyed screen.
 */
package com.melreTia.main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.melreTia.adapter.VirtualHubDeviceListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.main.databinding.ActivityVirtualHubBinding;

public class VirtualHubActivity extends BaseActivity implements IUpdateMessageListener {
    private ActivityVirtualHubBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_virtual_hub);
        // The last message kept in Common fills the status line so it is not blank until the next
        // update arrives.
        binding.virtualHubStatus.setText(Common.lastUpdatedMessage);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            // The subtitle is the version name with a "v" prefix, so "1.2" shows as "v1.2"; if the
            // lookup fails the error is only logged and the subtitle keeps its layout text.
            binding.toolBarLayout.subTitle.setText("v" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initialization();
    }

    private void initialization() {
        VirtualHubDeviceListAdapter adapter = new VirtualHubDeviceListAdapter(Common.getVirtualHubMessageList(),  VirtualHubActivity.this);
        Common.addVirtualHubStatusListener(this);
        Common.setVirtualHubListAdapter(adapter);
        binding.mainActivityHubList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items that open a submenu go straight to the default handling.
        if (item.getSubMenu() != null)
            return super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        Common.removeVirtualHubStatusListener(this);
        // Clearing the adapter in Common stops further updates from reaching this screen's list
        // once it is destroyed.
        Common.setVirtualHubListAdapter(null);
        super.onDestroy();
    }

    @Override
    public void update(String message) {
        binding.virtualHubStatus.setText(message);
    }
}
