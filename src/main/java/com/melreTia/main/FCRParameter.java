/*
 * Shows a list of FCR values handed over in the launching intent. onCreate sets up the toolbar and
 * titles the screen from the KEY_NAME extra. It then reads the KEY_FCR_PARAMETER map, orders it by
 * each value's id with sortByComparator, and adds one row view per entry to a container through a
 * fresh row adapter. Errors anywhere in that path, including a missing map, are logged and leave
 * the list empty.
 */
package com.melreTia.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.FCRRowAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.FcrParameterDialogBinding;
import com.zendeto.androidlelibrary.model.FCRValueModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FCRParameter extends BaseActivity {
    /**
     * Intent extra keys callers must use: the value map is read as a serializable HashMap of
     * String to FCRValueModel, and the name as a string.
     */
    public static final String KEY_FCR_PARAMETER = "key_fcr_parameter";
    public static final String KEY_NAME = "key_fcr_name";
    private static final String TAG = FCRParameter.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FcrParameterDialogBinding binding = DataBindingUtil.setContentView(this, R.layout.fcr_parameter_dialog);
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

        binding.headerLayout.txtControllerSNLabel.setText("EMD Model");
        binding.headerLayout.txtControllerFWLabel.setText("EMD Firmware");

        int index = 0;
        try {
            Intent intent = getIntent();
            // Falls back to the application name when the name extra is absent or empty.
            setTitle(TextUtils.isEmpty(intent.getStringExtra(KEY_NAME))
                    ? getString(R.string.application_name) : intent.getStringExtra(KEY_NAME));
            // A missing map extra reaches sortByComparator as null and throws there, which the
            // catch below turns into a logged error.
            HashMap<String, FCRValueModel> FCRParameter = sortByComparator((HashMap<String, FCRValueModel>)
                    intent.getSerializableExtra(KEY_FCR_PARAMETER), true);
            if (FCRParameter != null && FCRParameter.size() > 0) {

                Set<Map.Entry<String, FCRValueModel>> set = FCRParameter.entrySet();
                FCRRowAdapter fcrRowAdapter;
                View view;
                Iterator<Map.Entry<String, FCRValueModel>> iterator = set.iterator();
                binding.fcrParameterLayout.removeAllViews();
                while (iterator.hasNext()) {
                    Map.Entry<String, FCRValueModel> entry = iterator.next();
                    fcrRowAdapter = new FCRRowAdapter(FCRParameter.this);
                    view = fcrRowAdapter.getView(index++, LayoutInflater.from(FCRParameter.this), null, binding.fcrParameterLayout, entry.getValue());
                    binding.fcrParameterLayout.addView(view);
                    // Removing each entry after its row is added leaves the sorted map empty when
                    // the loop ends. It is a new map built by sortByComparator, so the intent's
                    // map is not changed.
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns a new LinkedHashMap whose iteration order follows the values' ids, ascending when
     * order is true and descending when false; the input map is not modified. Example: values with
     * ids 7, 2, 5 come out as 2, 5, 7 for true and as 7, 5, 2 for false. Collections.sort is
     * stable, so equal ids keep the input map's iteration order.
     */
    public static HashMap<String, FCRValueModel> sortByComparator(Map<String, FCRValueModel> unsortedMap, final boolean order) {

        List<Map.Entry<String, FCRValueModel>> list = new LinkedList<Map.Entry<String, FCRValueModel>>(unsortedMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<String, FCRValueModel>>() {
            public int compare(Map.Entry<String, FCRValueModel> o1,
                               Map.Entry<String, FCRValueModel> o2) {
                if (order) {
                    return Integer.valueOf(o1.getValue().getId()).compareTo(o2.getValue().getId());
                } else {
                    return Integer.valueOf(o2.getValue().getId()).compareTo(o1.getValue().getId());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        HashMap<String, FCRValueModel> sortedMap = new LinkedHashMap<String, FCRValueModel>();
        for (Map.Entry<String, FCRValueModel> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }
}
