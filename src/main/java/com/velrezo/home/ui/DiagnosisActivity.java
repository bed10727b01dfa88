/*
 * Hosts a doctor list page and a hospital list page in a tabbed pager, under a search box and a
 * city switch. On creation it trims the saved city name and asks CityListPresenter for the city
 * list. getCityListSuccess turns that list into an area id, which both pages read back through
 * onSelect. After the city picker returns successfully, it refreshes the city label and calls
 * addressChanged on both pages.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.listener.OnAddressListener;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.widget.MyViewPager;
import com.velrezo.common.widget.SearchView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.contract.CityListContract;
import com.velrezo.home.entity.CityListEntity;
import com.velrezo.home.presenter.CityListPresenter;

import java.util.ArrayList;

public class DiagnosisActivity extends BaseActivity implements View.OnClickListener, CityListContract.View, OnAddressListener {

    private static final String TAG = DiagnosisActivity.class.getSimpleName();
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private DoctorListFragment doctorListFragment;
    private HospitalListFragment hospitalListFragment;
    private ArrayList<Fragment> fragmentModelList;
    private String[] tabTitle = {"医生", "医院"};
    private SearchView mSearchView;
    private CityListPresenter mCityListPresenter;
    /**
     * Area id resolved from the saved city name; null until getCityListSuccess finds a match, and
     * handed to the pages through onSelect.
     */
    private String mAreaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate");
        setContentView(R.layout.activity_diagnosis);
        initPresenter();
        initView();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mCityListPresenter = new CityListPresenter(this);
        String city = UserInfoSPManager.getInstance().getCityName();
        // The saved name loses its last character before the lookup. The emptiness check keeps
        // substring from getting a negative end index on an empty name.
        if (!TextUtils.isEmpty(city)) {
            Log.e("location", city.substring(0, city.length() - 1));
            mCityListPresenter.getCityList(city.substring(0, city.length() - 1));
        }
    }


    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        mSearchView = findViewById(R.id.searchview);
        mSearchView.setRightText(UserInfoSPManager.getInstance().getCityName());
        titleView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchView.findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiagnosisActivity.this, SearchDoctorAndHospitalActivity.class);
                intent.putExtra("key_jump_searchdoctor_activity", 0);
                DiagnosisActivity.this.startActivity(intent);
            }
        });

        //城市切换
        mSearchView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 ties this launch to the check in onActivityResult.
                ARouter.getInstance().build("/user/city_pick").navigation(DiagnosisActivity.this, 1001);
            }
        });


        fragmentModelList = new ArrayList<>();
        doctorListFragment = DoctorListFragment.newInstance(null);
        hospitalListFragment = HospitalListFragment.newInstance(null);
        // After a recreation the manager has restored the pages; those are the ones the pager shows.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof DoctorListFragment) {
                doctorListFragment = (DoctorListFragment) restored;
            } else if (restored instanceof HospitalListFragment) {
                hospitalListFragment = (HospitalListFragment) restored;
            }
        }
        // Listeners go on whichever instances were kept, restored or new, so each page asks this
        // activity for the area id via onSelect.
        hospitalListFragment.setOnAddressListener(this);
        doctorListFragment.setOnAddressListener(this);
        fragmentModelList.add(doctorListFragment);
        fragmentModelList.add(hospitalListFragment);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // With two pages, a limit of 2 keeps both fragments alive while the other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setSlidingEnable(true);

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
                // Titles follow fragmentModelList order: doctor page first, hospital page second.
                return tabTitle[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getCityListSuccess(CityListEntity data) {
        String city = UserInfoSPManager.getInstance().getCityName();
        // Every city whose short name appears within the saved name overwrites mAreaId and the
        // stored city id, so with several matches the last one wins. With no match, both stay
        // unchanged.
        for (int i = 0; i < data.getData().size(); i++) {
            if (city.contains(data.getData().get(i).getShortName())) {
                CityListEntity.DataBean dataBean = data.getData().get(i);
                mAreaId = dataBean.getAreaId() + "";
                UserInfoSPManager.getInstance().setCityId(mAreaId);
            }
        }
    }

    @Override
    public void getCityListError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public String onSelect() {
        return mAreaId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker acts here. The label is read back from
        // UserInfoSPManager, not from the result intent, and both kept page instances are told
        // through addressChanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            mSearchView.setRightText(UserInfoSPManager.getInstance().getCityName());
            doctorListFragment.addressChanged();
            hospitalListFragment.addressChanged();
        }
    }


    public interface AddressChangeListener {
        void addressChanged();
    }
}
