/*
 * Builds the door process pages for a ViewPager, one page per door up to three. The door count
 * given at construction is the page count. It is also passed, together with the update-association
 * flag, to each page's newInstance. getItem maps positions 0, 1 and 2 to the door one, two and
 * three fragments, and getPageTitle labels them "Door 1" to "Door 3".
 */
package com.melreTia.reassociation.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melreTia.main.R;
import com.melreTia.reassociation.fragment.REDoorOneProcessFragment;
import com.melreTia.reassociation.fragment.REDoorThreeProcessFragment;
import com.melreTia.reassociation.fragment.REDoorTwoProcessFragment;

/**
 * View Pager Adapter
 */
public class REViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    //Store Door Image
    private int[] imageList = {R.drawable.ic_black_door_1, R.drawable.ic_black_door_2, R.drawable.ic_black_door_3};

    //Door Title List
    private String[] titleList = {"Door 1", "Door 2", "Door 3"};

    private int doorNumber;
    private boolean isNeedToUpdateAssociation;

    public REViewPagerAdapter(Context context, FragmentManager fm, boolean isNeedToUpdateAssociation, int doorNumber) {
        super(fm);
        this.context = context;
        this.isNeedToUpdateAssociation = isNeedToUpdateAssociation;
        this.doorNumber = doorNumber;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new REDoorOneProcessFragment().newInstance(isNeedToUpdateAssociation, this.doorNumber);
            case 1:
                return new REDoorTwoProcessFragment().newInstance(isNeedToUpdateAssociation, this.doorNumber);
            case 2:
                return new REDoorThreeProcessFragment().newInstance(isNeedToUpdateAssociation, this.doorNumber);
        }
        return null;
    }

    @Override
    public int getCount() {
        // The page count equals the door count. With doorNumber 2 the pager shows only the first
        // two pages, so getItem is asked only for positions 0 and 1.
        return doorNumber;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "Door 1";
            case 1:
                return "Door 2";
            case 2:
                return "Door 3";
        }
        // Positions outside 0 to 2 get an empty title.
        return "";
    }

}
