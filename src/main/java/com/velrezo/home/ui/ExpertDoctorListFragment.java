/*
 * Shows a list of doctor cards that a presenter fills. onCreate builds the presenter; onCreateView
 * inflates the root view or reuses it and attaches a fresh adapter; onActivityCreated then
 * requests the list. The presenter's success callback hands the list to the current adapter.
 * Tapping a card opens DoctorDetailActivity with that doctor's id.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.home.R;
import com.velrezo.home.contract.ExpertDoctorListContract;
import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.presenter.ExpertDoctorListPresenter;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows the expert doctor list from ExpertDoctorListPresenter. The list is requested again each
 * time the fragment's view is created.
 */
public class ExpertDoctorListFragment extends BaseFragment implements ExpertDoctorListContract.View {

    /**
     * The simple class name serves as the log tag, so log lines read "ExpertDoctorListFragment".
     */
    private static final String TAG = ExpertDoctorListFragment.class.getSimpleName();

    /**
     * Inflated once and kept across onCreateView calls, so initViews always searches the same view
     * tree.
     */
    private View rootView;
    private RecyclerView mRecyclerView;

    /**
     * Set in onCreate, which the fragment lifecycle runs before onActivityCreated uses it.
     */
    private ExpertDoctorListPresenter expertDoctorListPresenter;
    /**
     * Replaced on every initViews call, so data set on an earlier adapter does not carry over to a
     * recreated view.
     */
    private ExpertDoctorAdapter expertDoctorAdapter;

    /**
     * Attaches args as the fragment's arguments before returning the new instance.
     */
    public static ExpertDoctorListFragment newInstance(Bundle args) {
        ExpertDoctorListFragment fragment = new ExpertDoctorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Debug-level log through the xlog Logging API, tagged with TAG.
        Logging.d(TAG, "onCreate()");
        // The presenter is created once per fragment instance, before any view exists.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused for the fragment's lifetime. initViews still runs
        // every time, attaching a fresh empty adapter that the next load fills.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            rootView = inflater.inflate(R.layout.expertdoctorlist_fragment, container, false);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is made after onCreateView has created the adapter, so the success callback
        // has an adapter to fill.
        expertDoctorListPresenter.getExpertDoctorList();
    }

    /**
     * Reads from rootView, so it must run after rootView is assigned, which onCreateView ensures.
     */
    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.rlv_hotExpertDoctor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        expertDoctorAdapter = new ExpertDoctorAdapter();
        mRecyclerView.setAdapter(expertDoctorAdapter);
    }

    private void initPresenter() {
        expertDoctorListPresenter = new ExpertDoctorListPresenter(this);
    }

    /**
     * Binds each DoctorEntity to an expertdoctor_item card. The list starts empty, so getItemCount
     * returns 0 until setData runs.
     */
    private class ExpertDoctorAdapter extends RecyclerView.Adapter<ExpertDoctorAdapter.ViewHolder> {

        private List<DoctorEntity> doctorDataList = new LinkedList<>();
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against parent so the card gets the RecyclerView's layout params without
            // being attached here.
            View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.expertdoctor_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final DoctorEntity dataEntity = doctorDataList.get(position);
            if (dataEntity != null) {
                //头像
                Glide.with(getContext())
                        .load(dataEntity.getProfilePhoto())
                        .placeholder(R.mipmap.doctor_man_placeholder)
                        .centerCrop()
                        .into(holder.mIvHead);
                holder.mName.setText(dataEntity.getDoctorName());
                holder.mTvPositionName.setText(dataEntity.getPositionName());
                // Hospital and department are joined with " | ", so "A" and "B" show as "A | B".
                holder.mTvHospitalName.setText(dataEntity.getHospitalName() + " | " + dataEntity.getDeptName());
                holder.mTvSynopsis.setText("擅长: " + dataEntity.getSynopsis());
                // The inner parentheses make this a numeric sum before string concatenation: 3
                // consults and 5 bookings show "接诊量: 8", not "接诊量: 35".
                holder.mTvBookingOrderCount.setText("接诊量: " + (dataEntity.getConsultNum() + dataEntity.getBookingOrderCount()));
                // Badges show only for flag value 1. Both branches reset visibility because
                // recycled holders keep the previous row's state.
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
                // The price text is filled in, but this list always hides the price view.
                holder.mTvReceivePrice.setText("¥:" + dataEntity.getReceivePrice() + (" 问诊"));
                holder.mTvReceivePrice.setVisibility(View.GONE);
                // The listener captures this row's dataEntity, so a tap sends the tapped doctor's
                // id even after the holder is rebound later.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getActivity() is the hosting activity, which serves as the Intent's
                        // context.
                        Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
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
            // Adopts the caller's list by reference, not a copy.
            doctorDataList = dataList;
            //刷新数据
            notifyDataSetChanged();
        }

        public List<DoctorEntity> getData() {
            return doctorDataList;
        }

        /**
         * Looks up each card's child views once at creation, so binding only sets values.
         */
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
    }

    /**
     * Invoked by the presenter with the fetched list. The list replaces the adapter's contents
     * rather than being appended.
     */
    @Override
    public void getExpertDoctorListSuccess(List<DoctorEntity> list) {
        // Guards against a callback arriving before initViews has created the adapter.
        if (expertDoctorAdapter != null) {
            expertDoctorAdapter.setData(list);
        }
    }

    /**
     * The error string is ignored, so the list keeps whatever it already showed.
     */
    @Override
    public void getExpertDoctorListFail(String error) {

    }
}
