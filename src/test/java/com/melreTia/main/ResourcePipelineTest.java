package com.melreTia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.melreTia.main.databinding.CustomProgressBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The resources apk holds the app's layouts under the ids that src R.java pins. A plain Application
 * hosts it while the app's own class is not in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void bindingFindsViewsOfItsLayoutByPinnedIds() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(2131558502, R.layout.custom_progress);
        View root = LayoutInflater.from(app).inflate(R.layout.custom_progress, null, false);
        CustomProgressBindingImpl binding = new CustomProgressBindingImpl(null, root);
        assertSame(root.findViewById(2131362065), binding.btnCancel);
        assertEquals("progressText", app.getResources().getResourceEntryName(binding.progressText.getId()));
    }
}
