/*
 * Hosts three fragments in a swipeable pager with a tab strip, plus three shortcut rows that open
 * doctor screens. initView builds the fragments and connects the pager to a FragmentPagerAdapter
 * and to the tabs. It then attaches this activity as the click listener for the rows. onClick
 * picks the target activity and an int extra from the clicked view's id. The presenter is created
 * after the views.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.widget.MyViewPager;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.contract.HypertensionZoneContract;
import com.velrezo.home.presenter.HypertensionZonePresenter;

import java.util.ArrayList;

public class HypertensionZoneActivity extends BaseActivity implements View.OnClickListener, HypertensionZoneContract.View {

    private static final String TAG = HypertensionZoneActivity.class.getSimpleName();

    private LinearLayout mLlLocalDoctor; //本地名医
    private LinearLayout mLlExpertDoctor; //专家名医
    private LinearLayout mLlMyDoctor; //我的名医


    //presenter
    private HypertensionZonePresenter hypertensionZonePresenter;

    /**
     * The page order here sets both the tab order and which title from tabTitle each page gets.
     */
    private ArrayList<Fragment> fragmentModelList; //Fragment的list
    private TabLayout tabLayout;
    private MyViewPager viewPager;

    /**
     * Indexed by pager position in getPageTitle, so it needs at least as many entries as
     * fragmentModelList. A fourth fragment without a fourth title would throw
     * ArrayIndexOutOfBoundsException when the tabs are built.
     */
    private String[] tabTitle = {"热门名医", "健康科普", "名医课堂"};


    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG,"onCreate");
        setContentView(R.layout.activity_hypertensionzone);

        // 初始化View
        initView();

        // 初始化presenter
        initPresenter();
    }

    /**
     * 初始化View
     */
    private void initView() {

        TitleView titleView = findViewById(R.id.titleView);
        // The back icon inside the title bar closes this screen.
        titleView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLlLocalDoctor = findViewById(R.id.ll_local_doctor);
        mLlExpertDoctor = findViewById(R.id.ll_expert_doctor);
        mLlMyDoctor = findViewById(R.id.ll_my_doctor);

        fragmentModelList = new ArrayList<>();
        // Each page fragment is created with null arguments.
        ExpertDoctorListFragment expertDoctorListFragment = ExpertDoctorListFragment.newInstance(null);
        PolularScienceListFragment polularScienceListFragment = PolularScienceListFragment.newInstance(null);
        ExpertDoctorClassroomListFragment expertDoctorClassroomListFragment = ExpertDoctorClassroomListFragment.newInstance(null);


        fragmentModelList.add(expertDoctorListFragment);
        fragmentModelList.add(polularScienceListFragment);
        fragmentModelList.add(expertDoctorClassroomListFragment);


        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // With three pages, a limit of 3 keeps every page alive instead of destroying pages that
        // are more than one swipe away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setSlidingEnable(true);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet
        // for that position. After the activity is recreated, the restored fragments are used and
        // the new instances in fragmentModelList are not attached.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentModelList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentModelList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle[position];
            }
        });



        // Called after setAdapter, so the tabs are created from the adapter's page titles and
        // selecting a tab moves the pager.
        tabLayout.setupWithViewPager(viewPager);

        mLlLocalDoctor.setOnClickListener(this);
        mLlExpertDoctor.setOnClickListener(this);
        mLlMyDoctor.setOnClickListener(this);
    }


    /**
     * 初始化presenter
     */
    private void initPresenter() {
        hypertensionZonePresenter = new HypertensionZonePresenter(this);
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The local and expert rows both open FindDoctorActivity and differ only in the int under
        // key_jump_finddoctor_activity, 0 or 1. The my-doctor row opens MyDoctorActivity with 1
        // under its own key.
        if (v.getId() == R.id.ll_local_doctor) {
            Intent intent = new Intent(HypertensionZoneActivity.this, FindDoctorActivity.class);
            intent.putExtra("key_jump_finddoctor_activity", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_expert_doctor) {
            Intent intent = new Intent(HypertensionZoneActivity.this, FindDoctorActivity.class);
            intent.putExtra("key_jump_finddoctor_activity", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_my_doctor) {
            Intent intent = new Intent(HypertensionZoneActivity.this, MyDoctorActivity.class);
            intent.putExtra("key_jump_my_doctor_activity", 1);
            startActivity(intent);
        }

    }



}
