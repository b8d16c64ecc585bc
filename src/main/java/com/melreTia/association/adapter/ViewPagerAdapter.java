/*
 * Supplies one door-setup fragment per page for a pager, and the page count equals the door number
 * given at construction. Positions 0, 1 and 2 map to the door one, two and three fragments. Each
 * fragment is built with the same update flag and door number, and getPageTitle gives the matching
 * label from Door 1 to Door 3.
 */
package com.melreTia.association.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melreTia.association.fragment.VisionDoorOneProcessFragment;
import com.melreTia.association.fragment.VisionDoorThreeProcessFragment;
import com.melreTia.association.fragment.VisionDoorTwoProcessFragment;
import com.melreTia.main.R;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private boolean isNeedToUpdateAssociation;
    private int doorNumber;
    private Context context;
    private int[] imageList = {R.drawable.ic_black_door_1, R.drawable.ic_black_door_2, R.drawable.ic_black_door_3};
    private String[] titleList = {"Door 1", "Door 2", "Door 3"};


    public ViewPagerAdapter(Context context, FragmentManager fm, boolean isNeedToUpdateAssociation, int doorNumber) {
        super(fm);
        this.context = context;
        this.isNeedToUpdateAssociation = isNeedToUpdateAssociation;
        this.doorNumber = doorNumber;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new VisionDoorOneProcessFragment().newInstance(isNeedToUpdateAssociation, doorNumber);
            case 1:
                return new VisionDoorTwoProcessFragment().newInstance(isNeedToUpdateAssociation, doorNumber);
            case 2:
                return new VisionDoorThreeProcessFragment().newInstance(isNeedToUpdateAssociation, doorNumber);
        }
        // Only reached for positions above 2, which the pager never requests while the door count
        // is at most 3.
        return null;
    }

    @Override
    public int getCount() {
        // A door number of 2 makes the pager show positions 0 and 1, so only the first two
        // fragments are ever requested.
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
        return "";
    }

}
