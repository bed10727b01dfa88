/*
 * Shows a screen that lists the user's doctors in a pull-to-refresh list. The activity passes a
 * refresh or load-more request to MyDoctorPresenter and renders the list handed back through the
 * MyDoctorContract.View callbacks. The inner adapter fills one card per DoctorEntity2 and opens
 * DoctorDetailActivity with that doctor's id when a card is tapped. The presenter is created
 * before the first automatic refresh fires, because the refresh listeners call it.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.contract.MyDoctorContract;
import com.velrezo.home.entity.DoctorEntity2;
import com.velrezo.home.presenter.MyDoctorPresenter;

import java.util.LinkedList;
import java.util.List;

public class MyDoctorActivity extends BaseActivity implements MyDoctorContract.View{

    /**
     * Created once in initView; its list is replaced by each successful presenter callback.
     */
    private ExpertDoctorAdapter expertDoctorAdapter;

    //搜索类型
    private int searchType = 4;

    private EmptyRecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private TitleView mTitleView;
    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent.
     */
    private int doctorType;
    private MyDoctorPresenter myDoctorPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView sets listeners whose lambdas read myDoctorPresenter when they run, so the
        // presenter only has to exist before autoRefresh, not before the listeners are set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydoctor);
        initView();
        initData();
        initPresenter();
        // Starts the first load through the refresh listener, so the list fills without a manual
        // pull.
        mRefreshLayout.autoRefresh();
    }

    private void initView() {
        mTitleView = findViewById(R.id.titleView);
        mTitleView.setLeftClickListener(v -> {
            MyDoctorActivity.this.finish();
        });
        mRecyclerView = findViewById(R.id.recycler_view);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down and pull-up send the same searchType and differ only in the first argument, 0
        // for refresh and 1 for load-more.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> myDoctorPresenter.getMyDoctorList(0,searchType));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> myDoctorPresenter.getMyDoctorList(1,searchType));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        expertDoctorAdapter = new ExpertDoctorAdapter();
        // The empty view is inflated without a parent, and the EmptyRecyclerView is responsible
        // for showing it when the adapter has no rows.
        View noDataView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        mRecyclerView.setEmptyView(noDataView);
        mRecyclerView.setAdapter(expertDoctorAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        if (null!=intent){
            // Any non-null intent is read; a missing extra yields 0.
            doctorType = intent.getIntExtra("key_jump_my_doctor_activity",0);
        }
    }

    private void initPresenter() {
        myDoctorPresenter = new MyDoctorPresenter(this);
    }
    @Override
    public void getMyDoctorListSuccess(List<DoctorEntity2> results) {
        // One callback serves both refresh and load-more, so both indicators are stopped to end
        // whichever one started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (expertDoctorAdapter != null) {
            // The whole list is replaced by results, so after a load-more the rows shown are
            // exactly the last list returned.
            expertDoctorAdapter.setData(results);
        }
    }

    @Override
    public void getMyDoctorListFail(String msg) {
        // Both indicators are stopped here too, so a failed request never leaves the spinner
        // running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A null or empty message stops the indicators without showing a toast.
        if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Non-static so it can use the activity's resources and startActivity when binding and
     * handling taps.
     */
    private class ExpertDoctorAdapter extends RecyclerView.Adapter<ExpertDoctorAdapter.ViewHolder> {

        /**
         * Starts empty so getItemCount returns 0 before the first load.
         */
        private List<DoctorEntity2> doctorDataList = new LinkedList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            itemView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.expertdoctor_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A null entry skips all binding, leaving the recycled row with whatever it showed
            // before.
            DoctorEntity2 dataEntity = doctorDataList.get(position);
            if (dataEntity != null) {
                // A doctorType of 4 gets the recommend image background, and every other value
                // gets the white rounded background.
                if (dataEntity.getDoctorType() == 4){
                    holder.itemView.setBackground(getResources().getDrawable(R.mipmap.my_doctor_recommend_bg));
                }else {
                    holder.itemView.setBackground(getResources().getDrawable(R.drawable.white_radius_bg));
                }
                // setBackground can replace the view's padding with the drawable's own padding, so
                // the padding saved when the holder was built is put back.
                holder.itemView.setPadding(holder.left, holder.top, holder.right, holder.bottom);
                // The placeholder shows while the photo loads; centerCrop fills the round image
                // view without distortion.
                Glide.with(MyDoctorActivity.this).load(dataEntity.getProfilePhoto())
                        .placeholder(R.mipmap.doctor_man_placeholder).centerCrop().into(holder.mIvHead);
                holder.mName.setText(dataEntity.getDoctorName());
                holder.mTvPositionName.setText(dataEntity.getPositionName());
                holder.mTvServiceTime.setText("服务过" + dataEntity.getServiceTimes() + "次");
                holder.mTvServiceTime.setVisibility(View.VISIBLE);
                holder.mTvHospitalName.setText(dataEntity.getHospitalName() + " | " + dataEntity.getDeptName());
                holder.mTvSynopsis.setText("擅长: " + dataEntity.getSynopsis());
                holder.mTvBookingOrderCount.setText("接诊量: " + dataEntity.getConsultNum());
                // Each flag shows its tag only when it equals 1, and both branches are set because
                // holders are reused across rows.
                if (dataEntity.getIsconsult() == 1){
                    holder.mTvInquiry.setVisibility(View.VISIBLE);
                }else {
                    holder.mTvInquiry.setVisibility(View.GONE);
                }
                if (dataEntity.getIsregister() == 1){
                    holder.mTvAppointment.setVisibility(View.VISIBLE);
                }else {
                    holder.mTvAppointment.setVisibility(View.GONE);
                }
                if (dataEntity.getIsspecial() == 1){
                    holder.mTvSpecial.setVisibility(View.VISIBLE);
                }else {
                    holder.mTvSpecial.setVisibility(View.GONE);
                }
                // The price is divided by 100.0, so a stored value of 2500 renders as "¥:25.0 普通".
                holder.mTvReceivePrice.setText("¥:"+dataEntity.getConsultPrice()/100.0 + " 普通");
                dataEntity.getDoctorType();
                // The listener captures this row's entity, so a tap opens the detail screen for
                // the doctor bound here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到医生详情
                        Intent intent = new Intent(MyDoctorActivity.this, DoctorDetailActivity.class);
                        intent.putExtra("key_doctor_id",dataEntity.getDoctorId());
                        startActivity(intent);
                    }
                });
                // These run after their text is set, so the consult count and price stay hidden on
                // every bound row.
                holder.mTvBookingOrderCount.setVisibility(View.GONE);
                holder.mTvReceivePrice.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return doctorDataList.size();
        }

        /**
         * Keeps the caller's list reference instead of copying it, then redraws every row.
         */
        public void setData(List<DoctorEntity2> data) {
            doctorDataList = data;
            notifyDataSetChanged();
        }

        public List<DoctorEntity2> getData() {
            return doctorDataList;
        }

        /**
         * Looks up each child view once per holder, so binding does no view searches.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView mIvHead; //头像
            private TextView mName; //名字
            private TextView mTvPositionName; //职称
            private TextView mTvServiceTime; //服务次数
            private TextView mTvHospitalName; //医院名字
            private TextView mTvSynopsis; //擅长内容
            private TextView mTvBookingOrderCount; //接诊量
            private TextView mTvReceivePrice; //价格
            private TextView mTvInquiry; //问诊
            private TextView mTvAppointment; //预约
            private TextView mTvSpecial; //专病
            private View itemView;
            /**
             * Hold the item view's padding from its inflated layout, reapplied after each
             * background change.
             */
            private int left, top, right, bottom;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mIvHead = itemView.findViewById(R.id.iv_head);
                mName = itemView.findViewById(R.id.tv_name);
                mTvPositionName = itemView.findViewById(R.id.tv_positionName);
                mTvServiceTime = itemView.findViewById(R.id.tv_serviceTime);
                mTvHospitalName = itemView.findViewById(R.id.tv_hospitalName);
                mTvSynopsis = itemView.findViewById(R.id.tv_synopsis);
                mTvInquiry = itemView.findViewById(R.id.tv_inquiry);
                mTvAppointment = itemView.findViewById(R.id.tv_appointment);
                mTvSpecial = itemView.findViewById(R.id.tv_special);
                mTvBookingOrderCount = itemView.findViewById(R.id.tv_bookingOrderCount);
                mTvReceivePrice = itemView.findViewById(R.id.tv_receivePrice);
                // Read at construction, before any background is set, so these are the padding
                // values from the layout.
                bottom = itemView.getPaddingBottom();
                top = itemView.getPaddingTop();
                right = itemView.getPaddingRight();
                left = itemView.getPaddingLeft();
            }
        }
    }

}
