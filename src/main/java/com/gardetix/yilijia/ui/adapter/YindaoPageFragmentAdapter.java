/*
 * Feeds YindaoActivity's pager one YindaoPageFragment per image in RESOURCES and passes the
 * position, so the fragment at position 4 can tell it is the last page.
 */
package com.gardetix.yilijia.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.ui.YindaoPageFragment;

public class YindaoPageFragmentAdapter extends FragmentPagerAdapter {

    protected static final int[] RESOURCES = new int[]{R.drawable.startguide0, R.drawable.startguide1,
            R.drawable.startguide2, R.drawable.startguide3, R.drawable.startguide4};

    public YindaoPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when the manager has no fragment for that
        // position. Positions run from 0 to getCount()-1, so RESOURCES[position] stays in range.
        return YindaoPageFragment.newInstance(position, RESOURCES[position]);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed whenever notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return RESOURCES.length;
    }
}
