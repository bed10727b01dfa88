/*
 * Searches for doctors by keyword and shows the results, with a list of past searches shown while
 * the search box is empty. Each edit to the search box stores the text in `keyword` and calls
 * `startSearch`. A non-empty keyword switches to the results list, starts a pull-to-refresh whose
 * listener asks `SearchDoctorPresenter` for data, and saves the keyword to the greenDAO history
 * table. The presenter reports back through `getDoctorListSuccess`/`getDoctorListFail`.
 * Separately, `CityListPresenter` resolves `mAreaId` from the saved city name, and `mAreaId` is
 * sent with every doctor query along with `selectType` from the launching intent.
 */
package com.velrezo.home.ui;

import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velrezo.common.entity.HistorySearchEntity;
import com.velrezo.common.greendao.HistorySearchEntityDao;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.contract.CityListContract;
import com.velrezo.home.contract.SearchDoctorContract;
import com.velrezo.home.entity.CityListEntity;
import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.presenter.CityListPresenter;
import com.velrezo.home.presenter.SearchDoctorPresenter;
import com.velrezo.home.utils.HistorySearchDbUtil;

import java.util.LinkedList;
import java.util.List;

public class DoctorSearchActivity extends BaseActivity implements SearchDoctorContract.View, View.OnClickListener, CityListContract.View {

    protected TitleView mTopView;
    private EditText searchBox;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private DoctorAdapter doctorAdapter;
    private HistorySearchAdapter historySearchAdapter;
    private LinearLayout mLlHistory;
    private TitleView mTitleView;
    private ImageView clearBtn;
    private SearchDoctorPresenter searchDoctorPresenter;

    /**
     * Latest search box text; set on every text change and read by the refresh and load-more
     * listeners.
     */
    private String keyword;
    /**
     * Read from the launching intent's "key_jump_searchdoctor_activity" extra, defaulting to 0; it
     * is forwarded unchanged as the second argument of every doctor query.
     */
    private int selectType = 0;
    /**
     * Null until `getCityListSuccess` runs, so a query fired before the city list arrives sends a
     * null area id.
     */
    private String mAreaId;
    private CityListPresenter mCityListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_search);
        // Views are set up before the presenters exist; this works because the refresh and
        // load-more lambdas only read `searchDoctorPresenter` when a refresh fires, which happens
        // after `initPresenter` has run.
        initView();
        initSelectType();
        initPresenter();
    }

    private void initView() {
        mTitleView = findViewById(R.id.tv_topView);
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoctorSearchActivity.this.finish();
            }
        });

        searchBox = findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including each typed character and the `setText` calls from
                // a history click or the clear button. So every intermediate keyword triggers a
                // refresh and is written to history.
                keyword = editable.toString();
                startSearch();
            }
        });
        searchBox.setOnEditorActionListener((view, i, keyEvent) -> {
            // Only the keyboard's search action is handled here. Returning true consumes it, and
            // any other action returns false so the default handling continues.
            if (i == EditorInfo.IME_ACTION_SEARCH){
                //隐藏输入法键盘
                InputMethodManager imm = (InputMethodManager)BaseApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                // Reads the box directly rather than `keyword`, and shows a toast instead of
                // searching when the box is empty.
                if (searchBox.getText().toString().isEmpty()){
                    ToastUtils.showLong("搜索栏不能为空！");
                }else {
                    startSearch();
                }
                return true;
            }
            return false;
        });


        //清除按钮
        clearBtn = findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);

        mLlHistory = findViewById(R.id.ll_history);
        RecyclerView recyclerView = findViewById(R.id.rlv_history_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        historySearchAdapter = new HistorySearchAdapter();
        recyclerView.setAdapter(historySearchAdapter);
        historySearchAdapter.setListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position, HistorySearchEntity historySearchEntity) {
                // Filling the box fires the text watcher, which runs the search and saves the
                // entry again with a new time.
                searchBox.setText(historySearchEntity.getSearchText());
            }
        });
        // Loaded newest first by `Time`; the adapter shows at most the first 10 of these.
        historySearchAdapter.setData(HistorySearchDbUtil.getInstance().getDaoSession().queryBuilder(HistorySearchEntity.class)
                .orderDesc(HistorySearchEntityDao.Properties.Time).list());

        findViewById(R.id.tv_clearHistory).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull-down asks for the list with first argument 0, while the load-more listener
            // below passes 1; both reuse the current keyword, type and area id.
            searchDoctorPresenter.getDoctorList(0, selectType, keyword, mAreaId);
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            searchDoctorPresenter.getDoctorList(1, selectType, keyword, mAreaId);
        });

        LinearLayoutManager doctorLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        doctorLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(doctorLayoutManager);
        doctorAdapter = new DoctorAdapter();
        mRecyclerView.setAdapter(doctorAdapter);
    }

    /**
     * Toggles between the history panel and the results list. An empty or null keyword also
     * empties the doctor adapter, so old results do not reappear when the user types again.
     */
    private void startSearch(){
        if (TextUtils.isEmpty(keyword)){
            clearBtn.setVisibility(View.GONE);
            mLlHistory.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            doctorAdapter.setData(null);
        }else {
            clearBtn.setVisibility(View.VISIBLE);
            mLlHistory.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Triggers the refresh listener set in `initView`, so the actual query goes through
            // `getDoctorList(0, ...)`.
            mRefreshLayout.autoRefresh();
            keepHistorySearch(keyword);
        }
    }

    /**
     * Stores the keyword with the current time in milliseconds, then re-queries the whole table
     * newest first so the history list reflects the write.
     */
    private void keepHistorySearch(String keyword){
        HistorySearchEntity historySearchEntity = new HistorySearchEntity();
        historySearchEntity.setSearchText(keyword);
        historySearchEntity.setTime(System.currentTimeMillis());
        HistorySearchDbUtil.getInstance().getDaoSession().insertOrReplace(historySearchEntity);
        historySearchAdapter.setData(HistorySearchDbUtil.getInstance().getDaoSession().queryBuilder(HistorySearchEntity.class).orderDesc(HistorySearchEntityDao.Properties.Time).list());
    }

    private void initSelectType() {
        Intent intent = getIntent();
        if (intent != null) {
            selectType = intent.getIntExtra("key_jump_searchdoctor_activity", 0);
        }
    }

    private void initPresenter(){
        searchDoctorPresenter = new SearchDoctorPresenter(this);
        mCityListPresenter = new CityListPresenter(this);
        // The saved city name is passed to the city list request; its result only sets `mAreaId`
        // and shows nothing.
        mCityListPresenter.getCityList(UserInfoSPManager.getInstance().getCityName());
    }

    @Override
    public void getDoctorListSuccess(List<DoctorEntity> list) {
        // Both are finished because the same callback answers both the refresh request and the
        // load-more request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Replaces the adapter's whole list with `list`; nothing is appended here, so load-more
        // rows appear only as far as `list` contains them.
        doctorAdapter.setData(list);
    }

    @Override
    public void getDoctorListFail(String error) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Empty or null error text ends the spinners without showing a toast.
        if (!TextUtils.isEmpty(error)){
            ToastUtils.showShort(error);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_search_clear){
            // Emptying the box fires the text watcher, which calls `startSearch` with an empty
            // keyword; that shows history and clears the results.
            searchBox.setText("");
            clearBtn.setVisibility(View.GONE);
        }else if (view.getId() == R.id.tv_clearHistory){
            // Deletes every history row; the following re-query then returns an empty list,
            // emptying the panel.
            HistorySearchDbUtil.getInstance().getDaoSession().deleteAll(HistorySearchEntity.class);
            historySearchAdapter.setData(HistorySearchDbUtil.getInstance().getDaoSession().queryBuilder(HistorySearchEntity.class).orderDesc(HistorySearchEntityDao.Properties.Time).list());
        }
    }

    @Override
    public void getCityListSuccess(CityListEntity cityListEntity) {
        String localCity = UserInfoSPManager.getInstance().getCityName();

        // Removes only the final "市" by reversing, dropping the first occurrence and reversing
        // back. For example, "上海市" becomes "市海上", then "海上", then "上海", so it can match a short
        // name.
        if (localCity.endsWith("市")) {
            localCity = StringUtils.reverse(StringUtils.reverse(localCity).replaceFirst("市", ""));
        }
        // The loop does not stop at a match, so if several entries share the short name the last
        // one's area id wins.
        for (int i = 0; i < cityListEntity.getData().size(); i++) {
            if (localCity.equals(cityListEntity.getData().get(i).getShortName())) {
                mAreaId = "" + cityListEntity.getData().get(i).getAreaId();
            }
        }
        //未匹配到城市时，使用用户保存的城市ID
        if (mAreaId == null) {
            // Runs only when no short name matched, because `mAreaId` is still null at that point.
            mAreaId = UserInfoSPManager.getInstance().getCityId();
        }
    }

    @Override
    public void getCityListError(String error) {

    }

    private class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder> {

        private OnItemClickListener listener;


        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvHistoryName;
            private View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                mTvHistoryName = itemView.findViewById(R.id.tv_search_text);
            }
        }

        private List<HistorySearchEntity> historySearchEntities = new LinkedList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.home_item_histroy_search, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position ) {
            final HistorySearchEntity historySearchEntity = historySearchEntities.get(position);
            holder.mTvHistoryName.setText(historySearchEntity.getSearchText());
            // The click listener captures the position and entity at bind time and passes both to
            // the activity's listener when one is set.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener !=null){
                        listener.OnItemClick(position,historySearchEntity);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Caps the visible history at 10 rows. For example, 15 stored entries show the 10
            // newest, since the list arrives sorted by time descending.
            return historySearchEntities.size() < 10 ? historySearchEntities.size() : 10;
        }

        /**
         * Keeps the given list object itself rather than a copy, and redraws all rows.
         */
        public void setData(List<HistorySearchEntity> historySearchEntities){
            //刷新数据
            this.historySearchEntities = historySearchEntities;
            notifyDataSetChanged();
        }

        public void setListener(OnItemClickListener listener){
            this.listener = listener;
        }

        public List<HistorySearchEntity> getData() {
            return historySearchEntities;
        }
    }

    private class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView mIvHead;
            private TextView mName;
            private TextView mTvPositionName;
            private TextView mTvHospitalName;
            private TextView mTvSynopsis;
            private TextView mTvInquiry;
            private TextView mTvAppointment;
            private TextView mTvSpecial;
            private TextView mTvBookingOrderCount;
            private TextView mTvReceivePrice;
            private View itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mIvHead = itemView.findViewById(R.id.iv_head);
                mName = itemView.findViewById(R.id.tv_name);
                mTvPositionName = itemView.findViewById(R.id.tv_positionName);
                mTvHospitalName = itemView.findViewById(R.id.tv_hospitalName);
                mTvSynopsis = itemView.findViewById(R.id.tv_synopsis);
                mTvInquiry = itemView.findViewById(R.id.tv_inquiry);
                mTvAppointment = itemView.findViewById(R.id.tv_appointment);
                mTvSpecial = itemView.findViewById(R.id.tv_special);
                mTvBookingOrderCount = itemView.findViewById(R.id.tv_bookingOrderCount);
                mTvReceivePrice = itemView.findViewById(R.id.tv_receivePrice);
            }
        }

        private List<DoctorEntity> doctorDataList = new LinkedList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.expertdoctor_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final DoctorEntity dataEntity = doctorDataList.get(position);
            // A null entry is skipped, leaving the recycled row's previous content and click
            // listener in place.
            if (dataEntity != null) {
                //头像
                Glide.with(DoctorSearchActivity.this)
                        .load(dataEntity.getProfilePhoto())
                        .placeholder(R.mipmap.doctor_man_placeholder)
                        .centerCrop()
                        .into(holder.mIvHead);
                holder.mName.setText(dataEntity.getDoctorName());
                holder.mTvPositionName.setText(dataEntity.getPositionName());
                holder.mTvHospitalName.setText(dataEntity.getHospitalName() + " | " + dataEntity.getDeptName());
                holder.mTvSynopsis.setText("擅长: " + dataEntity.getSynopsis());
                // The count shown is the sum of consultations and bookings. For example, 12
                // consults and 3 bookings display "接诊量: 15".
                holder.mTvBookingOrderCount.setText("接诊量: " + (dataEntity.getConsultNum() + dataEntity.getBookingOrderCount()));
                // Each badge is visible only when its flag equals exactly 1; any other value hides
                // it.
                if (dataEntity.getIsconsult() == 1) {
                    holder.mTvInquiry.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvInquiry.setVisibility(View.GONE);
                }
                if (dataEntity.getIsregister() == 1) {
                    holder.mTvAppointment.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAppointment.setVisibility(View.GONE);
                }
                if (dataEntity.getIsspecial() == 1) {
                    holder.mTvSpecial.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvSpecial.setVisibility(View.GONE);
                }
                // A doctor class of 0 labels the price "普通"; every other value labels it "专家".
                if (dataEntity.getDoctorClass() == 0) {
                    holder.mTvReceivePrice.setText("¥:" + dataEntity.getReceivePrice() + " 普通");
                } else {
                    holder.mTvReceivePrice.setText("¥:" + dataEntity.getReceivePrice() + " 专家");
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DoctorSearchActivity.this, DoctorDetailActivity.class);
                        // The detail screen receives the doctor id under "key_doctor_id".
                        intent.putExtra("key_doctor_id", dataEntity.getDoctorId());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return doctorDataList.size();
        }

        public void setData(List<DoctorEntity> dataList) {
            // Null clears the current list in place, and that list may be the object last passed
            // in; any other value becomes the new backing list.
            if (dataList == null){
                doctorDataList.clear();
            }else {
                doctorDataList = dataList;
            }
            //刷新数据
            notifyDataSetChanged();
        }

        public List<DoctorEntity> getData() {
            return doctorDataList;
        }
    }

    public interface OnItemClickListener{
        public void OnItemClick(int position, HistorySearchEntity historySearchEntity);
    }
}
