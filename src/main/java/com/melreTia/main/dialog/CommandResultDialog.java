/*
 * Shows a list of BLETagModel results in one of two adapters, chosen by the static flag
 * Utils.smartHubListResponse read in onCreate, so the flag must be set before the dialog is shown.
 * When the flag is true, the SD version adapter gets the list as given. Otherwise the list is
 * sorted by id, highest first, placed in FoundDeviceListAdapter, and the flag is reset to false. A
 * single Cancel label dismisses the dialog, and the heading shows the constructor title.
 */
package com.melreTia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.melreTia.adapter.FoundDeviceListAdapter;
import com.melreTia.adapter.SDVersionInfoDataListAdapter;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CommandResultDialog extends Dialog {
	private String title = null;
	// FindDevice Function
	private FoundDeviceListAdapter foundDeviceListAdapter;
	private Context context;
	private ArrayList<BLETagModel> commandData;
	private SDVersionInfoDataListAdapter sDVersionInfoDataListAdapter;

	public CommandResultDialog(Context context, String title, ArrayList<BLETagModel> commandData) {
		super(context);
		this.context=context;
		this.commandData = commandData;
		this.title = title;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Android window feature has to be requested before setContentView adds content, so
		// this order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.command_result_dialog);
		Language language = Language.getInstance();
		ListView device_list=(ListView)findViewById(R.id.main_activity_devicelist);
		// This branch leaves the shared flag true, so a later dialog also takes it unless
		// something resets the flag.
		if(Utils.smartHubListResponse) {
			sDVersionInfoDataListAdapter=new SDVersionInfoDataListAdapter(new ArrayList<>(),context);
			sDVersionInfoDataListAdapter.setlist(commandData);
			device_list.setAdapter(sDVersionInfoDataListAdapter);
		}else {
			foundDeviceListAdapter=new FoundDeviceListAdapter(new ArrayList<BLETagModel>(),context);
			if(commandData!=null){
				// Sort by id, highest first
				Comparator<BLETagModel> comparator = (v1, v2) -> Integer.compare(v2.getId(), v1.getId());
				// Collections.sort reorders the caller's own list, so ids 3, 9, 5 become 9, 5, 3
				// for the caller as well; a null list skips sorting and is passed to setList as
				// null.
				Collections.sort(commandData, comparator);
			}
			foundDeviceListAdapter.setList(commandData);
			device_list.setAdapter(foundDeviceListAdapter);
			// Resetting here makes the next dialog use the device adapter unless the flag is set
			// again first.
			Utils.smartHubListResponse=false;
		}
		
		// 離脱
		TextView iBtnSetting = (TextView) findViewById(R.id.device_scan_dialog_cancel);
		iBtnSetting.setText(language.get("CANCEL", "Cancel"));
		iBtnSetting.setOnClickListener(view -> dismiss());

		TextView title_txt=(TextView) findViewById(R.id.title_txt);
		title_txt.setText(language.get("SearchDevices","Search Devices"));
		// This replaces the localized text set just above, so the constructor title is what
		// appears.
		title_txt.setText(title);
	}

}
