/*
 * Subclasses call setStatusBarBG before super.onCreate, then setLogoInActionBar with their bound
 * toolbar, and wrap long work in showProgress and dismissProgress. The progress helper is the only
 * state held per activity; the language singleton is shared by all of them.
 */
package com.melreTia.base;

import android.graphics.Color;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.melreTia.main.R;
import com.melreTia.utils.ProgressHelper;
import com.melreTia.utils.StatusBarUtil;
import com.zendeto.androidlelibrary.localization.Language;

/**
 * Base of the app's activities: the localized texts (language), one progress dialog, the toolbar
 * as action bar with the app logo, and the status bar colour.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * A shared singleton; subclasses look up texts with language.get(key, fallback), and the
     * fallback is what shows when the key is missing.
     */
    public Language language = Language.getInstance();
    /**
     * Created lazily on the first showProgress and then reused, so one helper serves every later
     * call from this activity.
     */
    private ProgressHelper progressHelper;

    /**
     * Shows the progress dialog (or changes its text while it shows); null or empty text shows
     * "Please wait...". Callable from any thread.
     */
    public void showProgress(String message) {
        if (progressHelper == null) {
            progressHelper = new ProgressHelper(this);
        }
        progressHelper.showProgress(message);
    }

    public void dismissProgress() {
        // A null helper means nothing was ever shown, so there is nothing to dismiss.
        if (progressHelper != null) {
            progressHelper.dismissProgress();
        }
    }

    /**
     * Makes the layout's toolbar the action bar: the logo in place of the title (the toolbar
     * layout has its own title and subtitle views), and an up arrow on screens opened from another.
     */
    public void setLogoInActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setLogo(R.drawable.ic_inner_logo);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // A task root has no screen below it to return to, so it gets no up arrow.
            actionBar.setDisplayHomeAsUpEnabled(!isTaskRoot());
        }
    }

    /**
     * Light: a white status bar with dark icons; otherwise the primary dark colour with light icons.
     * The window is this activity's; may be called before onCreate.
     */
    public void setStatusBarBG(Window window, boolean light) {
        // The light flag is passed on as well, and it chooses the contrast of the status bar icons
        // to suit the chosen colour.
        StatusBarUtil.setStatusBarColor(this, light ? Color.WHITE : ContextCompat.getColor(this, R.color.colorPrimaryDark), light);
    }
}
