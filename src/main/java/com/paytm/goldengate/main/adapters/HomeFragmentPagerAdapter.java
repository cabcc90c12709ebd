/*
 * Backs a tab pager in which every page is a new InProgressFragment, with the page count fixed at
 * construction and each title read by index from the given list. Returning POSITION_NONE makes the
 * pager drop and rebuild its pages on every notifyDataSetChanged.
 */
package com.paytm.goldengate.main.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.paytm.goldengate.main.fragments.InProgressFragment;

import java.util.ArrayList;

public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount;
    private String[] tabTitles;
    Fragment currentFragment = null;

    public HomeFragmentPagerAdapter(FragmentManager fragmentManager, int pageCount, ArrayList<String> tabList) {
        super(fragmentManager);
        this.pageCount = pageCount;
        this.tabTitles = tabList.toArray(new String[tabList.size()]);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to pageCount-1 creates nothing, so the fragment from the previous
        // call, or null on the first call, is returned.
        for (int i = 0; i < pageCount; i++) {
            if (i == position) {
                currentFragment = new InProgressFragment();
                break;
            }
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
