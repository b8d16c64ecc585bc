/*
 * Lists BLE tag models delivered under the "devicedata" parcelable list extra. onCreate builds the
 * adapter from the launching intent. When the running activity receives another intent,
 * onNewIntent swaps the adapter's data through updateListData instead of creating a new screen.
 */
package com.melreTia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.melreTia.adapter.FoundDeviceListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.ActivityFoundDeviceListBinding;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.util.ArrayList;

public class FoundDeviceListActivity extends BaseActivity {

    private FoundDeviceListAdapter foundDeviceListAdapter;
    private ActivityFoundDeviceListBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_found_device_list);
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        Intent intent = getIntent();
        // A missing extra gives a null list, which is passed to the adapter unchanged.
        ArrayList<BLETagModel> foundDeviceAdvertiseList = (ArrayList) intent.getParcelableArrayListExtra("devicedata");
        this.foundDeviceListAdapter  = new FoundDeviceListAdapter(foundDeviceAdvertiseList,this);
        binding.foundDeviceList.setAdapter(foundDeviceListAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.found_device_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without further action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateListData((ArrayList) intent.getParcelableArrayListExtra("devicedata"));

    }

    /**
     * Posts the swap to the UI thread so callers on other threads can use it. The adapter is
     * cleared, refilled with tagData and notified, and then the list views are redrawn, in that
     * order.
     */
    public void updateListData(final ArrayList<BLETagModel> tagData) {
        runOnUiThread(() -> {
            foundDeviceListAdapter.clearList();
            foundDeviceListAdapter.setList(tagData);
            foundDeviceListAdapter.notifyDataSetChanged();
            binding.foundDeviceList.invalidateViews();
        });
    }
}
