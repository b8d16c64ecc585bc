/*
 * Adds and removes fragments by tag. The tag serves both as the fragment tag and as the name of
 * its back-stack entry, so removeFragment can pop exactly the transaction that addFragment pushed.
 */
package com.melreTia.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows and removes a screen's fragment by tag.
 */
public class FragmentHelper {

    /** Adds the fragment into the container, on the back stack so Back closes it. */
    public static void addFragment(FragmentActivity activity, int containerId, String tag, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Removes the fragment with this tag, if one is shown. */
    public static void removeFragment(FragmentActivity activity, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            // popBackStack is asynchronous, so the fragment can still be found by tag until the
            // pop runs. INCLUSIVE also pops the named entry itself, which undoes the add.
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
