/*
 * Shows orders of one type, split into six status tabs. getOrderType reads the type from the
 * launch intent before initView runs. initView uses the type for the title and passes it, together
 * with a status from 1 to 6, into one OrderListFragment per tab. A FragmentPagerAdapter over the
 * fragment list feeds the swipeable pager, and the tab strip takes its labels from tabTitle at the
 * same position, so the array and the fragment list must keep the same order and length.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.widget.MyViewPager;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels indexed by pager position; getPageTitle reads them directly, so there must be at
     * least as many labels as fragments.
     */
    private String tabTitle[] = {"全部", "待支付", "进行中", "已完成", "已失效", "已取消"};

    private ArrayList<Fragment> fragmentModelList;

    private TabLayout tabLayout;
    private MyViewPager viewPager;

    /**
     * Order category from the intent; it is 0 when the extra is absent, which leaves the layout's
     * own title.
     */
    private int orderType;

    private static final String TAG = OrderListActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate");
        setContentView(R.layout.activity_orderlist);
        // Must run before initView, since both the title and every fragment's arguments read
        // orderType.
        getOrderType();
        initView();
    }

    private void getOrderType() {
        Intent intent = getIntent();
        if (intent != null) {
            orderType = intent.getIntExtra(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, 0);
        }
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        // The back icon is found inside TitleView and given its own listener that finishes the
        // activity.
        View back = titleView.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Values other than 1 to 4 set no title.
        if (orderType == 1) {//问诊
            titleView.setTitleText("问诊订单");
        } else if (orderType == 2) {//预约
            titleView.setTitleText("预约订单");
        } else if (orderType == 3) {//慢病管理
            titleView.setTitleText("慢病订单");
        }else if (orderType == 4) { //会员
            titleView.setTitleText("会员订单");
        }

        fragmentModelList = new ArrayList<>();

        // Status values 1..6 match the tab titles in order
        Bundle bundle1 = new Bundle();
        bundle1.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, orderType);
        bundle1.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_STATUS, 1);
        OrderListFragment allOrderFragment = OrderListFragment.newInstance(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, orderType);
        bundle2.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_STATUS, 2);
        OrderListFragment noPayOrderFragment = OrderListFragment.newInstance(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, orderType);
        bundle3.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_STATUS, 3);
        OrderListFragment processOrderFragment = OrderListFragment.newInstance(bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, orderType);
        bundle4.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_STATUS, 4);
        OrderListFragment finishOrderFragment = OrderListFragment.newInstance(bundle4);

        Bundle bundle5 = new Bundle();
        bundle5.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, orderType);
        bundle5.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_STATUS, 5);
        OrderListFragment invalidOrderFragment = OrderListFragment.newInstance(bundle5);

        Bundle bundle6 = new Bundle();
        bundle6.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, orderType);
        bundle6.putInt(Constants.KEY_JUMP_ORDER_ACTIVITY_STATUS, 6);
        OrderListFragment canceledOrderFragment = OrderListFragment.newInstance(bundle6);

        fragmentModelList.add(allOrderFragment);
        fragmentModelList.add(noPayOrderFragment);
        fragmentModelList.add(processOrderFragment);
        fragmentModelList.add(finishOrderFragment);
        fragmentModelList.add(invalidOrderFragment);
        fragmentModelList.add(canceledOrderFragment);

        tabLayout = findViewById(R.id.tab_layout);

        viewPager = findViewById(R.id.viewpager);
        // Up to three pages on each side of the current one stay attached; for example, from the
        // tab at position 2 all six fragments stay alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setSlidingEnable(true);
        // The fragments are built up front and returned by position, so getItem never creates a
        // new one.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentModelList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentModelList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle[position];
            }
        });

        // Links the tabs to the pager, so tab labels come from getPageTitle and taps and swipes
        // stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }




    @Override
    public void onClick(View v) {

    }
}
