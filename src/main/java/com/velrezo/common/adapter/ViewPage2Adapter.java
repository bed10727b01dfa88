/*
 * Supplies ViewPager2 pages from a list of fragments, one page per entry, and gives zero pages
 * when the list is null.
 */
package com.velrezo.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPage2Adapter extends FragmentStateAdapter {
    private List<Fragment> fragmentList;

    public ViewPage2Adapter(FragmentActivity fragmentActivity, List<Fragment> fragmentList) {
        super(fragmentActivity);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment createFragment(int position) {
        // Each page creation for a position returns the same fragment instance from the list.
        return fragmentList == null?null:fragmentList.get(position);
    }

    @Override public int getItemCount() {
        return fragmentList == null?0:fragmentList.size();
    }

}
