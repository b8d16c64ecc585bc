/*
 * Base class for fragments that fetches the shared Language instance in onViewCreated, so the
 * protected language field is null until the view exists and subclasses should read localized
 * strings only after that call.
 */
package com.melreTia.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendeto.androidlelibrary.localization.Language;

public abstract class BaseFragment extends Fragment {
    protected Language language = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        language = Language.getInstance();
    }
}
