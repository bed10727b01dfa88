/*
 * Runs a combined doctor and hospital search from one text box, showing search history while the
 * box is empty and two tabbed result lists once it has text. Every text change goes through
 * startSearch. An empty keyword shows the history panel, and any other keyword is written to the
 * local history table and then passed, with the stored latitude, longitude and city id, to both
 * result fragments. History rows come from a greenDAO query ordered newest first, and tapping one
 * sets the box text, which re-enters the same path through the text watcher.
 */
package com.velrezo.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.velrezo.common.entity.HistorySearchEntity;
import com.velrezo.common.greendao.HistorySearchEntityDao;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.MyViewPager;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.utils.HistorySearchDbUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchDoctorAndHospitalActivity extends BaseActivity implements View.OnClickListener{

    //统一搜索页
    private String tabTitle[] = {"医生", "医院"};

    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private TitleView mTitleView;
    private LinearLayout mLlHistory;
    private EditText searchBox;
    private ImageView clearBtn;
    private HistorySearchAdapter historySearchAdapter;
    private LinearLayout llViewpager;
    private String keyword;
    private SearchDoctorListFragment searchDoctorListFragment;
    private SearchHospitalListFragment searchHospitalListFragment;
    /**
     * Holds the doctor fragment first and the hospital fragment second. This order must match
     * tabTitle, because getItem and getPageTitle index both by the same position.
     */
    private ArrayList<Fragment> fragmentModelList = new ArrayList<>();
    private String mAreaId;
    protected TitleView mTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor_and_hospital);

        initView();
    }

    private void initView() {
        mTitleView = findViewById(R.id.tv_topView);
        mTitleView.setLeftClickListener(v -> finish());

        searchBox = findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the programmatic ones from the clear button and
                // history taps. Each keystroke therefore searches and, when the text is non-empty,
                // writes history, so typing abc stores a, ab and abc in turn.
                keyword = s.toString();
                startSearch();
            }
        });

        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) BaseApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Reads the box directly. After a non-empty edit the watcher has already searched,
                // so pressing search repeats that same search.
                if (searchBox.getText().toString().isEmpty()) {
                    ToastUtils.showLong("搜索栏不能为空！");
                } else {
                    startSearch();
                }
                // Returning true consumes the search action, and other actions fall through to
                // default handling.
                return true;
            }
            return false;
        });

        clearBtn = findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);

        mLlHistory = findViewById(R.id.ll_history);
        RecyclerView recyclerView = findViewById(R.id.rlv_history_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        historySearchAdapter = new HistorySearchAdapter();
        recyclerView.setAdapter(historySearchAdapter);

        historySearchAdapter.setListener((position, historySearchEntity) -> searchBox.setText(historySearchEntity.getSearchText()));
        // Loaded once here. Each later change reloads the whole table with the same query rather
        // than editing the adapter's list.
        historySearchAdapter.setData(HistorySearchDbUtil.getInstance().getDaoSession().queryBuilder(HistorySearchEntity.class).orderDesc(HistorySearchEntityDao.Properties.Time).list());

        TextView tvClearHistory = findViewById(R.id.tv_clearHistory);
        tvClearHistory.setOnClickListener(this);

        llViewpager = findViewById(R.id.ll_viewpager);

        searchDoctorListFragment = SearchDoctorListFragment.newInstance(null);
        searchHospitalListFragment = SearchHospitalListFragment.newInstance(null);
        fragmentModelList.add(searchDoctorListFragment);
        fragmentModelList.add(searchHospitalListFragment);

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

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle[position];
            }
        });
        // Creates one tab per pager page, labelled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void startSearch() {
        if (TextUtils.isEmpty(keyword)) {
            //隐藏关闭按钮
            clearBtn.setVisibility(View.GONE);
            //显示历史搜索
            mLlHistory.setVisibility(View.VISIBLE);
            llViewpager.setVisibility(View.GONE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
            mLlHistory.setVisibility(View.GONE);
            llViewpager.setVisibility(View.VISIBLE);

            keepHistorySearch(keyword);
            // Location and city are read from stored user info at search time, and the coordinate
            // strings are parsed with Double.valueOf on each call.
            searchDoctorAndHospital(keyword, Double.valueOf(UserInfoSPManager.getInstance().getLatitude()),
                    Double.valueOf(UserInfoSPManager.getInstance().getLongitude())
                    , UserInfoSPManager.getInstance().getCityId());

        }
    }

    /**
     * 保存历史搜索数据到数据库
     */
    private void keepHistorySearch(String keyword) {
        HistorySearchEntity historySearchEntity = new HistorySearchEntity();
        historySearchEntity.setSearchText(keyword);
        // The current time is the sort key of the history query, so this entry lists first.
        historySearchEntity.setTime(System.currentTimeMillis());

        HistorySearchDbUtil.getInstance().getDaoSession().insertOrReplace(historySearchEntity);
        historySearchAdapter.setData(HistorySearchDbUtil.getInstance().getDaoSession().queryBuilder(HistorySearchEntity.class).orderDesc(HistorySearchEntityDao.Properties.Time).list());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_clear) {
            // Clearing the text fires the watcher with an empty keyword, which hides this button
            // and brings back history, so the explicit hide below repeats that.
            searchBox.setText("");
            clearBtn.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_clearHistory) {
            // Deletes every stored history row, then runs the query again so the list reflects the
            // empty table.
            HistorySearchDbUtil.getInstance().getDaoSession().deleteAll(HistorySearchEntity.class);
            historySearchAdapter.setData(HistorySearchDbUtil.getInstance().getDaoSession().queryBuilder(HistorySearchEntity.class).orderDesc(HistorySearchEntityDao.Properties.Time).list());
        }
    }

    /**
     * 搜索逻辑
     */
    private void searchDoctorAndHospital(String keyword, double latitude, double longitude, String areaId) {
        // Both fragments receive every search, so both tabs hold results for the same keyword
        // whichever one is shown.
        searchDoctorListFragment.searchDoctor(keyword, latitude, longitude, areaId);
        searchHospitalListFragment.searchHospital(keyword, latitude, longitude, areaId);
    }

    private class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder> {

        //历史搜索最多显示10条数据
        private List<HistorySearchEntity> historySearchEntities = new LinkedList<>();
        private OnItemClickListener listener;

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private TextView mTvHistoryName;

            public ViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                mTvHistoryName = rootView.findViewById(R.id.tv_search_text);

            }
        }

        @Override
        public HistorySearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.home_item_histroy_search, parent, false);
            return new HistorySearchAdapter.ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(HistorySearchAdapter.ViewHolder holder, int position) {
            HistorySearchEntity historySearchEntity = historySearchEntities.get(position);
            holder.mTvHistoryName.setText(historySearchEntity.getSearchText());
            // The click listener captures the bind-time position and entity, and the activity's
            // listener uses only the entity's text.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnItemClick(position, historySearchEntity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the rows at 10 without trimming the list. With 15 stored entries ordered newest
            // first, only the 10 newest are shown.
            return historySearchEntities.size() < 10 ? historySearchEntities.size() : 10;
        }

        public void setData(List<HistorySearchEntity> historySearchEntities) {
            // Keeps the given list reference, so the adapter reads the query result directly.
            this.historySearchEntities = historySearchEntities;
            notifyDataSetChanged();
        }

        public List<HistorySearchEntity> getData() {
            return historySearchEntities;
        }
    }

    /**
     * Callback for history taps, which the activity sets through setListener. A tap with no
     * listener set does nothing.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position, HistorySearchEntity historySearchEntity);
    }
}
