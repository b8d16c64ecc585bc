/*
 * Looks up recent raw log records for a gateway serial typed in by the user and lists them in a
 * two-column table. A submit click checks the serial, then an AsyncTask shows a progress dialog,
 * calls the raw-logs API off the main thread with the stored token, the user name and fixed
 * filters, and back on the main thread parses the "records" array and hands it to fillGrid. Each
 * record becomes one table row holding its formatted time and its category.
 */
package com.melreTia.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.RawLogsBinding;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RawLogsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RawLogsActivity.class.getName();
    private RawLogsBinding binding;
    /**
     * Shared with the AsyncTask so that onPostExecute can dismiss the dialog made in onPreExecute.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.application_name);
        binding = DataBindingUtil.setContentView(this, R.layout.raw_logs);
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        binding.rawLogSubmitBtn.setOnClickListener(this);
        binding.txtSmartHubSerial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button starts a query; the serial field is registered too, but its
        // clicks do nothing here.
        if (v.getId() == R.id.rawLogSubmitBtn) {
            getLogs();
        }
    }

    private void getLogs() {
        Utils.hideSoftKeyboard(this);
        // An empty serial stops here, before any network work.
        if (TextUtils.isEmpty(binding.txtSmartHubSerial.getText())) {
            Toast.makeText(this, "Please enter serial number", Toast.LENGTH_LONG).show();
            return;
        }
        // The thread-pool executor runs this in parallel with other AsyncTasks instead of queuing
        // it on the serial default executor.
        new AsyncRawLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private class AsyncRawLogs extends AsyncTask<Void, Void, HttpModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Earlier results are cleared before each query, so rows do not pile up.
            binding.rawLogTable.removeAllViews();

            progressDialog = new ProgressDialog(RawLogsActivity.this);
            progressDialog.setMessage(language.get("PleaseWait", "Please Wait"));
            // Back dismisses the dialog, but the request keeps running and still fills the table.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected HttpModel doInBackground(Void... voids) {
            HttpModel response = null;
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", SPreferences.getBdToken(getApplicationContext()));
            // Only the user name is URL-encoded; the other values are sent as they are.
            params.put("userName", Utils.getURLEncode(SPreferences.getUserName(getApplicationContext())));
            params.put("GatewaySerial", binding.txtSmartHubSerial.getText().toString());
            // Fixed filters: AsArray "0", at most 50 records, and the "Today" period.
            params.put("AsArray", "0");
            params.put("limit", "50");
            params.put("period", "Today");
            String baseURL = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getApplicationContext()));
            VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(baseURL, RawLogsActivity.this);
            response = vhApiCallback.getRawLogs(baseURL, params);

            return response;
        }

        @Override
        protected void onPostExecute(HttpModel response) {
            super.onPostExecute(response);
            if (progressDialog != null)
                progressDialog.dismiss();

            // A null response leaves the table empty with no message; a parse failure or a missing
            // "records" array shows the connectivity toast.
            if (response != null) {
                try {
                    JSONArray root = null;
                    JSONObject jsonObject = new JSONObject(response.getResponse());
                    root = jsonObject.getJSONArray("records");

                    fillGrid(root);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                    Toast.makeText(getApplicationContext(), language.get(
                            "ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    private void fillGrid(JSONArray records) {
        try {
            // An empty array only shows this toast, since the loop below then adds nothing.
            if (records.length() == 0) {
                Toast.makeText(this, "logs not found, please try with different serial number", Toast.LENGTH_LONG).show();
            }
            for (int i = 0; i < records.length(); i++) {
                TableRow row = new TableRow(this);
                JSONObject jsonObject = records.getJSONObject(i);
                for (int j = 0; j < 2; j++) {
                    TextView txtView = new TextView(this);
                    String time = jsonObject.getString("Time").toString();

                    // The pattern's Z expects a numeric offset, so a trailing "Z" becomes "+0000",
                    // e.g. ".1234567Z" ends as ".123+0000" after the next step.
                    time = time.replaceAll("Z$", "+0000");
                    // Pattern letter S counts milliseconds, so the fraction is cut to three digits.
                    time = time.replaceAll("(\\.\\d{3})\\d+", "$1");
                    SimpleDateFormat sourceddf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                    Date date = sourceddf.parse(time);
                    // HH is the 24-hour hour, so the AM/PM marker follows a 24-hour value.
                    SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.ENGLISH);
                    // Column 0 shows the converted time and column 1 the record's "Category".
                    txtView.setText(j == 0 ? targetFormat.format(date) : jsonObject.getString("Category"));
                    txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    row.addView(txtView);
                }
                binding.rawLogTable.addView(row);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }
}
