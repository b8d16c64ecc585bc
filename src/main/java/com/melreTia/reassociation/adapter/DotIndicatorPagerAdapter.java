/*
 * Supplies one tutorial page per RETutorial in the list to a ViewPager. getCount reports the list
 * size, and getItem builds a new TutorialOneFragment for the requested position. The adapter keeps
 * a reference to the caller's list rather than a copy.
 */
package com.melreTia.reassociation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melreTia.reassociation.fragment.TutorialOneFragment;
import com.melreTia.reassociation.model.RETutorial;

import java.util.ArrayList;

public class DotIndicatorPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<RETutorial> tutorialArrayList;

    public DotIndicatorPagerAdapter(ArrayList<RETutorial> tutorialArrayList,
                             FragmentManager fm) {
        super(fm);
        this.tutorialArrayList = tutorialArrayList;
    }

    @Override
    public int getCount() {
        return tutorialArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie between 0 and size minus one; any other value makes get throw
        // IndexOutOfBoundsException.
        return new TutorialOneFragment(tutorialArrayList.get(position));
    }
}
