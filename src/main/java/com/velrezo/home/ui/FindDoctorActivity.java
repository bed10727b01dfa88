/*
 * Shows a refreshable, pageable list of doctors in one of two modes chosen by the launching
 * intent: mode 0 filters by distance, and any other value filters by city. One request object
 * holds the current range, sort order, position and special-doctor choices. The three header
 * buttons open sort windows, or the city picker, whose results are merged back into that request
 * before a refresh. Refresh and load-more both send doctorType, the request and areaId to the
 * presenter, which answers through getDoctorListSuccess or getDoctorListFail. At start the stored
 * city name, without a trailing 市, is looked up over the network to resolve areaId.
 */
package com.velrezo.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.SearchView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.api.Employee;
import com.velrezo.home.contract.FindDoctorContract;
import com.velrezo.home.entity.AreaEntity;
import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorTypeEntity;
import com.velrezo.home.entity.FindDoctorRequestEntity;
import com.velrezo.home.presenter.FindDoctorPresenter;
import com.velrezo.home.widget.SortWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FindDoctorActivity extends BaseActivity implements View.OnClickListener, FindDoctorContract.View {
    /**
     * 名医专家
     */
    private static final int TYPE_DOCTOR_EXPERT = 1;

    /**
     * 本地医生排序所需的数据
     */
    private List<DoctorTypeEntity> distanceTypes = new ArrayList<>();
    /**
     * Sort options shared by the comprehensive window of both modes; ids 0 to 3 are compared with
     * the request's sort order when a window closes.
     */
    private List<DoctorTypeEntity> syntheticalTypes = new ArrayList<>();
    private LinearLayout mLlSearch;
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;
    private CheckedTextView mIvSelect1;
    private CheckedTextView mIvSelect2;
    private CheckedTextView mIvSelect3;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    private TitleView mTvTitleView;
    private FindDoctorPresenter findDoctorPresenter;
    private ExpertDoctorAdapter expertDoctorAdapter;
    /**
     * Single request state read by the presenter and handed to every sort window; setSortView
     * repaints the header labels from it.
     */
    private FindDoctorRequestEntity findDoctorRequestEntity = new FindDoctorRequestEntity();
    private ImageView mIvShapeBg;
    /**
     * 0 selects local mode and any other value the other branches in onClick and setSortView,
     * while onActivityResult and the price label test for TYPE_DOCTOR_EXPERT (1) exactly.
     */
    private int doctorType;
    /**
     * Sent to the presenter apart from the request's own area id; it is set only by the
     * asynchronous lookup or the city picker, so it is null until one of them runs.
     */
    private String areaId;
    /**
     * City name with a trailing 市 removed, matched against each area's short name in
     * getAreaListSuccess.
     */
    private String areaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finddoctor);
        // initView must come first because initSortData writes the title and header labels into
        // views found here, and initPresenter must precede autoRefresh because the refresh
        // listener calls the presenter.
        initView();
        initSortData();
        initPresenter();
        mRefreshLayout.autoRefresh();
        areaName = getRealAreaName();
        getAreaIdFromAreaName();
    }

    private void initView() {
        mIvShapeBg = findViewById(R.id.iv_shape_bg);
        mTvTitleView = findViewById(R.id.titleView);
        mTvTitleView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SearchView searchview = findViewById(R.id.searchview);
        // The search bar shows the stored city name on its right side.
        searchview.setRightText(UserInfoSPManager.getInstance().getCityName());
        searchview.findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FindDoctorActivity.this, DoctorSearchActivity.class);
                // The search screen receives 1 in local mode and 2 otherwise.
                intent.putExtra("key_jump_searchdoctor_activity", doctorType == 0 ? 1 : 2);
                startActivity(intent);
            }
        });
        mLlSearch = findViewById(R.id.ll_search);
        LinearLayout llSelect1 = findViewById(R.id.ll_select1);
        mTvSelect1 = findViewById(R.id.tv_select1);
        mIvSelect1 = findViewById(R.id.iv_select1);
        LinearLayout llSelect2 = findViewById(R.id.ll_select2);
        mTvSelect2 = findViewById(R.id.tv_select2);
        mIvSelect2 = findViewById(R.id.iv_select2);
        LinearLayout llSelect3 = findViewById(R.id.ll_select3);
        mTvSelect3 = findViewById(R.id.tv_select3);
        mIvSelect3 = findViewById(R.id.iv_select3);

        llSelect1.setOnClickListener(this);
        llSelect2.setOnClickListener(this);
        llSelect3.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Load type 0 asks the presenter for a fresh first page and 1 (load-more, below) for the
        // next page, using the same request object.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            findDoctorRequestEntity.setLoadType(0);
            findDoctorPresenter.getDoctorList(doctorType, findDoctorRequestEntity,areaId);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            findDoctorRequestEntity.setLoadType(1);
            findDoctorPresenter.getDoctorList(doctorType, findDoctorRequestEntity,areaId);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
            // Created once; each successful response replaces its whole list.
            expertDoctorAdapter = new ExpertDoctorAdapter();
            mRecyclerView.setAdapter(expertDoctorAdapter);
    }

    /**
     * Reads the mode (0 when there is no intent or no extra), sets the title, fills both option
     * lists, fills the request with defaults and paints the header from them.
     */
    private void initSortData() {
        Intent intent = getIntent();
        if (intent != null) {
            doctorType = intent.getIntExtra("key_jump_finddoctor_activity", 0);
        }
        if (doctorType == 0) {
            mTvTitleView.setTitleText("本地名医");
        } else {
            mTvTitleView.setTitleText("高血压医生");
        }

        //本地医生搜索初始化条件
        distanceTypes.add(new DoctorTypeEntity(0, "离我最近"));
        // Distance option ids 0 to 4; id 0 matches the default range type set on the request
        // below.
        distanceTypes.add(new DoctorTypeEntity(1, "500米"));
        distanceTypes.add(new DoctorTypeEntity(2, "1000米"));
        distanceTypes.add(new DoctorTypeEntity(3, "3000米"));
        distanceTypes.add(new DoctorTypeEntity(4, "5000米及以上"));

        syntheticalTypes.add(new DoctorTypeEntity(0, "综合排序"));
        syntheticalTypes.add(new DoctorTypeEntity(1, "接诊量"));
        syntheticalTypes.add(new DoctorTypeEntity(2, "价格降序"));
        syntheticalTypes.add(new DoctorTypeEntity(3, "价格升序"));

        findDoctorRequestEntity.setRangeType(0);
        findDoctorRequestEntity.setRangeTypeText("离我最近");
        // The request's area starts as the stored city, which is what the header shows in city
        // mode.
        findDoctorRequestEntity.setAreaId(UserInfoSPManager.getInstance().getCityId());
        findDoctorRequestEntity.setAreaName(UserInfoSPManager.getInstance().getCityName());
        findDoctorRequestEntity.setSortOrder(0);
        findDoctorRequestEntity.setSortOrderText("综合排序");
        // Position 0 with isspecial 0 is the no-screening state, for which setSortView shows 筛选 in
        // black.
        findDoctorRequestEntity.setPositionId(0);
        findDoctorRequestEntity.setIsspecial(0);

        setSortView(SortType.NULL);
    }

    private void initPresenter() {
        findDoctorPresenter = new FindDoctorPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // Button 1 opens the distance window in local mode; otherwise it opens the city picker
        // with request code 1001, handled in onActivityResult.
        if (view.getId() == R.id.ll_select1) {
            if (doctorType == 0) {
                openWindow(SortType.LOCALDOCTOR_DISTANCE, SortWindow.SortViewType.LOCALDOCTOR_DISTANCE);
            } else {
                ARouter.getInstance().build("/user/city_pick").navigation(this, 1001);//请求选择城市id
            }
        } else if (view.getId() == R.id.ll_select2) {
            if (doctorType == 0) {
                openWindow(SortType.LOCALDOCTOR_COMPREHENSIVE, SortWindow.SortViewType.LOCALDOCTOR_COMPREHENSIVE);
            } else {
                openWindow(SortType.EXPERTDOCTOR_COMPREHENSIVE, SortWindow.SortViewType.EXPERTDOCTOR_COMPREHENSIVE);
            }
        } else if (view.getId() == R.id.ll_select3) {
            if (doctorType == 0) {
                openWindow(SortType.LOCALDOCTOR_SCREEN, SortWindow.SortViewType.LOCALDOCTOR_SCREEN);
            } else {
                openWindow(SortType.EXPERTDOCTOR_SCREEN, SortWindow.SortViewType.EXPERTDOCTOR_SCREEN);
            }
        }
    }

    /**
     * Checks the arrow of the pressed button, builds a window with the matching option list (null
     * for screening windows), and on dismiss copies changed fields back, refreshing only if
     * something changed. A sort type with no branch gets no window.
     */
    private void openWindow(SortType sortType, SortWindow.SortViewType sortViewType) {
        setSortView(sortType);
        SortWindow sortWindow;
        if (SortType.LOCALDOCTOR_COMPREHENSIVE.equals(sortType)) {
            sortWindow = new SortWindow(this, sortViewType, syntheticalTypes, findDoctorRequestEntity);
        } else if (SortType.LOCALDOCTOR_SCREEN.equals(sortType)) {
            sortWindow = new SortWindow(this, sortViewType, null, findDoctorRequestEntity);
        } else if (SortType.LOCALDOCTOR_DISTANCE.equals(sortType)) {
            sortWindow = new SortWindow(this, sortViewType, distanceTypes, findDoctorRequestEntity);
        } else if (SortType.EXPERTDOCTOR_COMPREHENSIVE.equals(sortType)) {
            sortWindow = new SortWindow(this, sortViewType, syntheticalTypes, findDoctorRequestEntity);
        } else if (SortType.EXPERTDOCTOR_SCREEN.equals(sortType)) {
            sortWindow = new SortWindow(this, sortViewType, null, findDoctorRequestEntity);
        } else {
            sortWindow = null;
        }
        if (sortWindow != null) {
            sortWindow.setOnWindowDismissListener(new SortWindow.OnWindowDismissListener() {

                @Override
                public void onWindowDismiss(FindDoctorRequestEntity findDoctorRequestEntity1, SortWindow.SortViewType sortViewType) {
                    // Each window type compares only the fields that window edits, so closing a
                    // window without changing its choice does not reload the list.
                    boolean isRefresh = false;
                    if (SortWindow.SortViewType.LOCALDOCTOR_COMPREHENSIVE.equals(sortViewType) || SortWindow.SortViewType.EXPERTDOCTOR_COMPREHENSIVE.equals(sortViewType)) {
                        if (FindDoctorActivity.this.findDoctorRequestEntity.getSortOrder() != findDoctorRequestEntity1.getSortOrder()) {
                            FindDoctorActivity.this.findDoctorRequestEntity.setSortOrder(findDoctorRequestEntity1.getSortOrder());
                            FindDoctorActivity.this.findDoctorRequestEntity.setSortOrderText(findDoctorRequestEntity1.getSortOrderText());
                            isRefresh = true;
                        }
                    } else if (SortWindow.SortViewType.LOCALDOCTOR_DISTANCE.equals(sortViewType)) {
                        if (FindDoctorActivity.this.findDoctorRequestEntity.getRangeType() != findDoctorRequestEntity1.getRangeType()) {
                            FindDoctorActivity.this.findDoctorRequestEntity.setRangeType(findDoctorRequestEntity1.getRangeType());
                            FindDoctorActivity.this.findDoctorRequestEntity.setRangeTypeText(findDoctorRequestEntity1.getRangeTypeText());
                            isRefresh = true;
                        }
                    } else if (SortWindow.SortViewType.LOCALDOCTOR_SCREEN.equals(sortViewType) || SortWindow.SortViewType.EXPERTDOCTOR_SCREEN.equals(sortViewType)) {
                        // Position and special flag are checked separately; a change in either one
                        // causes a refresh.
                        if (FindDoctorActivity.this.findDoctorRequestEntity.getPositionId() != findDoctorRequestEntity1.getPositionId()) {
                            FindDoctorActivity.this.findDoctorRequestEntity.setPositionId(findDoctorRequestEntity1.getPositionId());
                            isRefresh = true;
                        }
                        if (FindDoctorActivity.this.findDoctorRequestEntity.getIsspecial() != findDoctorRequestEntity1.getIsspecial()) {
                            FindDoctorActivity.this.findDoctorRequestEntity.setIsspecial(findDoctorRequestEntity1.getIsspecial());
                            isRefresh = true;
                        }
                    }
                    if (isRefresh) {
                        // Resets paging to the first page before autoRefresh runs the refresh
                        // listener.
                        FindDoctorActivity.this.findDoctorRequestEntity.setLoadType(0);
                        FindDoctorActivity.this.mRefreshLayout.autoRefresh();
                    }

                    // Restores all header labels and unchecks every arrow whether or not anything
                    // changed, and hides the dimmed background shown when the window opened.
                    setSortView(SortType.NULL);
                    FindDoctorActivity.this.mIvShapeBg.setVisibility(View.GONE);
                }
            });
            // Anchored to the bottom of the search bar container, with the dim overlay shown at
            // the same time.
            sortWindow.show(mLlSearch, Gravity.BOTTOM, 0, 0, 0);
            FindDoctorActivity.this.mIvShapeBg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * NULL repaints all three labels from the request and unchecks every arrow; any other matched
     * type only checks one arrow and leaves the text as it is.
     */
    private void setSortView(SortType sortType) {
        if (SortType.NULL.equals(sortType)) {
            if (doctorType == 0) {
                mTvSelect1.setText(findDoctorRequestEntity.getRangeTypeText());
            } else {
                // In city mode the first label shows the area name instead of a distance.
                mTvSelect1.setText(findDoctorRequestEntity.getAreaName());
            }
            mTvSelect2.setText(findDoctorRequestEntity.getSortOrderText());
            mTvSelect3.setText("筛选");
            // For example position 3 with isspecial 0 colours 筛选 blue, signalling an active screen
            // filter.
            if (findDoctorRequestEntity.getIsspecial() == 0 && findDoctorRequestEntity.getPositionId() == 0) {
                mTvSelect3.setTextColor(getResources().getColor(R.color.text_black));
            } else {
                mTvSelect3.setTextColor(getResources().getColor(R.color.text_blue));
            }

            mIvSelect1.setChecked(false);
            mIvSelect2.setChecked(false);
            mIvSelect3.setChecked(false);
        } else if (SortType.LOCALDOCTOR_DISTANCE.equals(sortType)) {
            mIvSelect1.setChecked(true);
        } else if (SortType.LOCALDOCTOR_COMPREHENSIVE.equals(sortType) || SortType.EXPERTDOCTOR_COMPREHENSIVE.equals(sortType)) {
            mIvSelect2.setChecked(true);
        } else if (SortType.LOCALDOCTOR_SCREEN.equals(sortType) || SortType.EXPERTDOCTOR_SCREEN.equals(sortType)) {
            mIvSelect3.setChecked(true);
        }
    }

    @Override
    public void getDoctorListSuccess(List<DoctorEntity> doctorEntityList) {
        // Both indicators are stopped because the response may belong to either a refresh or a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (expertDoctorAdapter != null) {
            // The adapter shows exactly this list, so after a load-more it must already hold the
            // earlier pages for them to stay visible.
            expertDoctorAdapter.setData(doctorEntityList);
        }
    }

    @Override
    public void getDoctorListFail(String message) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A null or empty message finishes the indicators silently and leaves the current list in
        // place.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new city is read from UserInfoSPManager, not from the result intent, and is applied
        // only in mode 1 when it differs from the current area name. It updates both areaId and
        // the request, then reloads from the first page.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (this.doctorType == TYPE_DOCTOR_EXPERT && !TextUtils.equals(UserInfoSPManager.getInstance().getCityName(), findDoctorRequestEntity.getAreaName())) {
                mTvSelect1.setText(UserInfoSPManager.getInstance().getCityName());
                areaId=UserInfoSPManager.getInstance().getCityId();
                findDoctorRequestEntity.setAreaId(areaId);
                findDoctorRequestEntity.setAreaName(UserInfoSPManager.getInstance().getCityName());
                findDoctorRequestEntity.setLoadType(0);
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Binds each doctor to an item row and opens the doctor detail screen on tap.
     */
    private class ExpertDoctorAdapter extends RecyclerView.Adapter<ExpertDoctorAdapter.ViewHolder> {
        private List<DoctorEntity> doctorDataList = new LinkedList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.expertdoctor_item, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            DoctorEntity dataEntity = doctorDataList.get(i);
            if (dataEntity != null) {
                // The placeholder stays shown while the photo loads or if it cannot be loaded.
                Glide.with(FindDoctorActivity.this).load(dataEntity.getProfilePhoto()).placeholder(R.mipmap.doctor_man_placeholder).centerCrop().into(viewHolder.mIvHead);
                viewHolder.mName.setText(dataEntity.getDoctorName());
                viewHolder.mTvPositionName.setText(dataEntity.getPositionName());
                viewHolder.mTvHospitalName.setText(dataEntity.getHospitalName() + " | " + dataEntity.getDeptName());
                viewHolder.mTvSynopsis.setText("擅长: " + dataEntity.getSynopsis());
                // The count is the sum of consultations and bookings, e.g. 12 and 5 show 接诊量: 17.
                viewHolder.mTvBookingOrderCount.setText("接诊量: " + (dataEntity.getConsultNum() + dataEntity.getBookingOrderCount()));
                // Each of the three tags is visible only when its flag equals 1.
                if (dataEntity.getIsconsult() == 1) {
                    viewHolder.mTvInquiry.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvInquiry.setVisibility(View.GONE);
                }
                if (dataEntity.getIsregister() == 1) {
                    viewHolder.mTvAppointment.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvAppointment.setVisibility(View.GONE);
                }
                if (dataEntity.getIsspecial() == 1) {
                    viewHolder.mTvSpecial.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvSpecial.setVisibility(View.GONE);
                }

                // Mode 1 labels the price 问诊; other modes label it by doctor class, 0 as 普通 and
                // anything else as 专家.
                if (doctorType == TYPE_DOCTOR_EXPERT) {
                    viewHolder.mTvReceivePrice.setText("\u00A5:" + dataEntity.getReceivePrice() + " 问诊");
                } else {
                    if (dataEntity.getDoctorClass() == 0) {
                        viewHolder.mTvReceivePrice.setText("\u00A5:" + dataEntity.getReceivePrice() + " 普通");
                    } else {
                        viewHolder.mTvReceivePrice.setText("\u00A5:" + dataEntity.getReceivePrice() + " 专家");
                    }
                }

                // The listener is set again on every bind so a recycled row opens the doctor now
                // bound to it.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FindDoctorActivity.this, DoctorDetailActivity.class);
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

        /**
         * Keeps the caller's list as is and redraws every row.
         */
        public void setData(List<DoctorEntity> doctorEntityList) {
            this.doctorDataList = doctorEntityList;
            notifyDataSetChanged();
        }

        public List<DoctorEntity> getData() {
            return doctorDataList;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View itemView;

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

            public ViewHolder(@NonNull View itemView) {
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
    }


    /**
     * Reversing, replacing the first 市 and reversing back removes only the last character, e.g.
     * 广州市 becomes 市州广, then 州广, then 广州; names without a trailing 市 are returned unchanged.
     */
    private String getRealAreaName() {
        String areaName = UserInfoSPManager.getInstance().getCityName();

        // 去掉末尾的“市”
        if (areaName.endsWith("市")) {
            areaName = StringUtils.reverse(StringUtils.reverse(areaName).replaceFirst("市", ""));
        }
        return areaName;
    }

    private void getAreaIdFromAreaName() {
        // Runs the lookup on an IO thread and delivers on the main thread; the subscription is
        // kept in the activity's composite disposable.
        getCompositeDisposable().add(
                NetworkManager.getInstance().create(Employee.class).getCityListRx(areaName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    if (response != null) {
                                        // The response message is shown even when the lookup
                                        // succeeds.
                                        ToastUtils.showShort(response.getMsg());
                                        if (response.getData() != null) {
                                            getAreaListSuccess(response.getData());
                                        }
                                    }
                                },
                                new CallException() {
                                    @Override
                                    public void onError(ApiException e) {
                                        // 在这里统一处理失败 code
                                        ToastUtils.showLong(e.getShowMessage());
                                    }
                                }
                        )
        );
    }
    /**
     * Scans every area, so when several short names match, the last one's id wins; the number is
     * turned into a string by appending an empty string.
     */
    public void getAreaListSuccess(List<AreaEntity> areaListEntity) {
        for (int i = 0; i < areaListEntity.size(); i++) {
            if (areaName.equals(areaListEntity.get(i).getShortName())) {
                areaId= areaListEntity.get(i).getAreaId()+"";
            }
        }
        // With no match and no earlier value, falls back to the stored city id; an id already set
        // by the city picker is kept.
        if(areaId==null){
            areaId=UserInfoSPManager.getInstance().getCityId();
        }
    }

    /**
     * Identifies which header button and window is active; NULL means no window is open and the
     * header is reset.
     */
    enum SortType {
        LOCALDOCTOR_DISTANCE,
        LOCALDOCTOR_COMPREHENSIVE,
        LOCALDOCTOR_SCREEN,

        EXPERTDOCTOR_DISTANCE,
        EXPERTDOCTOR_COMPREHENSIVE,
        EXPERTDOCTOR_SCREEN,

        NULL
    }
}
