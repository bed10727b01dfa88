package com.velrezo.home.widget;

import com.google.android.material.tabs.TabLayout;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * Keeps a TabLayout and a RecyclerViewPager on the same page: choosing a tab scrolls the pager,
 * and settling on a page selects its tab. Tabs the caller already added are kept; a TabLayout
 * without tabs gets one per page, titled by the adapter.
 */
public class TabLayoutSupport {

    public interface ViewPagerTabLayoutAdapter {
        String getPageTitle(int position);

        int getItemCount();
    }

    public static void setupWithViewPager(TabLayout tabLayout, RecyclerViewPager viewPager, ViewPagerTabLayoutAdapter adapter) {
        if (tabLayout.getTabCount() == 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (viewPager.getCurrentPosition() != tab.getPosition()) {
                    viewPager.smoothScrollToPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            TabLayout.Tab tab = tabLayout.getTabAt(newPosition);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        });
    }
}
