/*
 * Screen that shows JPEG files named camera_<n>.jpg from the app's storage path one at a time, and
 * whose menu item shows the text of camera.json in a dialog. picIndex holds the current n,
 * starting at 1. showNextImage and showPrevImage change it and then call showImage, which decodes
 * the matching file and enables each button only when the neighbouring file exists. onCreate sets
 * the toolbar title and version subtitle before the first showImage.
 */
package com.melreTia.main;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.ActivityMainImageBinding;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;

import java.io.File;

public class MainImageActivity extends BaseActivity {
    private static final String TAG = "MainImageActivity";
    private ActivityMainImageBinding binding;

    int picIndex = 1;
    String fileName = "camera_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_image);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        // If the package cannot be found, the error is only logged and the subtitle keeps its
        // layout text.
        try {
            binding.toolBarLayout.subTitle.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        }catch(PackageManager.NameNotFoundException pne){
            MyBugfender.Log.e(TAG, pne);
        }
        showImage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_image, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Sets the title from a language lookup each time the menu is prepared, so it overrides
        // whatever title the menu resource defines.
        menu.findItem(R.id.image_settings).setTitle(language.get("ImageSettings", "Image Settings"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.image_settings) {
            showImageSettings();
        }

        // Even the settings item falls through to the superclass, which decides the value returned
        // for every selection.
        return super.onOptionsItemSelected(item);
    }

    private void showImageSettings() {
        View view = null;
        StringBuilder mess = null;
        File inputFile = new File(SPreferences.getStoragePath(getApplicationContext()),"camera.json");
        // Reads the whole file. A null result is treated as a missing file and replaced by a fixed
        // message, so the dialog always has text.
        mess = Utils.getText(inputFile);
        if (mess == null){
            mess = new StringBuilder("File not found");
        }

        view = LayoutInflater.from(MainImageActivity.this).inflate(R.layout.popup_text, null);
        TextView textmsg =  view.findViewById(R.id.textmsg);
        textmsg.setText(mess);

        AlertDialog.Builder alert = new AlertDialog.Builder(MainImageActivity.this);
        alert.setTitle(language.get("CameraSettings","Camera Settings"));

        alert.setView(view);

        // A null listener means the button only dismisses the dialog.
        alert.setPositiveButton(language.get("OK", "Ok"), null);

        alert.create().show();
    }


    /**
     * Takes the index as a parameter, not the field, so showImage can probe the neighbouring
     * files. For example, index 3 gives camera_3.jpg.
     */
    private File getFile(int picIndex){
        return  new File(SPreferences.getStoragePath(getApplicationContext()), fileName + picIndex + ".jpg");
    }

    public void showImage() {
        try {
            File f = getFile(picIndex);
            // If the current file is missing, the previously shown bitmap stays on screen and only
            // the button states change.
            if (f.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                binding.mainImg.setImageBitmap(bitmap);
            }

            // With picIndex 1, previous is enabled only if camera_0.jpg exists, and next only if
            // camera_2.jpg exists.
            f = getFile(picIndex-1);
            binding.btnPrevious.setEnabled(f.exists());
            f = getFile(picIndex+1);
            binding.btnNext.setEnabled(f.exists());
        }catch(OutOfMemoryError ome){
            MyBugfender.Log.e(TAG, ome);
        }catch(Exception e){
            MyBugfender.Log.e(TAG, e);
        }
    }

    public void showNextImage(View view) {
        // The index has no upper bound here. showImage disables the next button whenever
        // camera_<n+1>.jpg is missing.
        picIndex++;
        showImage();
    }

    public void showPrevImage(View view) {
        // Keeps the index at 0 or above, so camera_0.jpg is the lowest file shown. At 0, a further
        // call does nothing.
        if (picIndex > 0) {
            picIndex--;
            showImage();
        }
    }
}
