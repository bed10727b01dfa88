/*
 * Lists doctors for the city id held by UserInfoSPManager in a pull-to-refresh RecyclerView.
 * Pull-to-refresh, the first automatic refresh and an address change all call the presenter with 0
 * as the first argument. Load-more calls it with 1. Each success hands the returned list to the
 * inner adapter, which replaces its rows. Tapping a row opens AppointmentActivity with that
 * doctor's id.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.listener.OnAddressListener;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.home.R;
import com.velrezo.home.contract.DoctorListContract;
import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.presenter.DoctorListPresenter;

import java.util.LinkedList;
import java.util.List;

/**
 * As an AddressChangeListener it reloads the list for the stored city whenever addressChanged is
 * called.
 */
public class DoctorListFragment extends BaseFragment implements DoctorListContract.View,
    DiagnosisActivity.AddressChangeListener {


  private static final String TAG = DoctorListFragment.class.getSimpleName();
  private EmptyRecyclerView mRecyclerView;
  private View rootView;
  private RefreshLayout mRefreshLayout;
  private OnAddressListener mListener;
  private DoctorListPresenter doctorListPresenter;
  private DoctorAdapter doctorAdapteter;

  public static DoctorListFragment newInstance(Bundle args) {
    DoctorListFragment fragment = new DoctorListFragment();
    fragment.setArguments(args);
    return fragment;
  }// newInstance constructor for creating fragment with arguments
  /**
   * The presenter is created here, before onCreateView, so the refresh listeners set up in
   * initViews always find it.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logging.d(TAG, "onCreate()");
    initPresenter();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The inflated root is kept across view recreation. initViews still runs each time, so
    // listeners are set again and a fresh, empty adapter replaces the old one until the next load.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.doctorlist_fragment
          , container, false);
    }
    initViews(); // 实例化控件
    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // autoRefresh triggers the onRefresh listener above, which loads the first data when the
    // fragment appears.
    mRefreshLayout.autoRefresh();
  }

  private void initViews() {
    mRecyclerView = rootView.findViewById(R.id.recycler_view);
    mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        // The city id is read at the moment of each call, so a changed city is picked up without
        // recreating the fragment.
        doctorListPresenter.getDoctorList(0,UserInfoSPManager.getInstance().getCityId());
      }
    });
    mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        doctorListPresenter.getDoctorList(1,UserInfoSPManager.getInstance().getCityId());
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    doctorAdapteter = new DoctorAdapter();
    mRecyclerView.setEmptyView(
        LayoutInflater.from(getContext()).inflate(R.layout.item_no_data, null));
    mRecyclerView.setAdapter(doctorAdapteter);
  }

  private void initPresenter() {
    doctorListPresenter = new DoctorListPresenter(this);
  }

  @Override public void getDoctorListSuccess(List<DoctorEntity> doctorEntities) {
    // Both finish calls run because the callback cannot tell whether a refresh or a load-more
    // started the request.
    mRefreshLayout.finishRefresh();
    mRefreshLayout.finishLoadMore();
    if(doctorAdapteter != null) {
      // setData swaps in the returned list, so a load-more result replaces the shown rows rather
      // than appending to them.
      doctorAdapteter.setData(doctorEntities);
    }
  }

  @Override public void getDoctorListFail(String message) {
    mRefreshLayout.finishRefresh();
    mRefreshLayout.finishLoadMore();
    // A null or empty message finishes the gestures without showing a toast.
    if (!TextUtils.isEmpty(message)) {
      ToastUtils.showShort(message);
    }
  }

  public void setOnAddressListener(OnAddressListener listener) {
    this.mListener = listener;
  }

  @Override public void addressChanged() {
    // This reloads directly rather than through autoRefresh; the refresh layout is still finished
    // when the result arrives.
    doctorListPresenter.getDoctorList(0,UserInfoSPManager.getInstance().getCityId());
  }

  private class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until the first setData.
     */
    private List<DoctorEntity> doctorDataList = new LinkedList<>();

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(BaseApp.getContext())
          .inflate(R.layout.diagnosis_item_doctor, parent, false);
      return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
      DoctorEntity dataEntity = doctorDataList.get(position);
      if (dataEntity != null) {
        Glide.with(getContext()).load(dataEntity.getProfilePhoto())
            .placeholder(R.mipmap.doctor_man_placeholder)
            .centerCrop()
            .into(holder.mIvHead);
        holder.mName.setText(dataEntity.getDoctorName());
        holder.mTvPositionName.setText(dataEntity.getPositionName());
        holder.mTvHospitalName.setText(dataEntity.getHospitalName()+" | "+dataEntity.getDeptName());
        holder.mTvSynopsis.setText("擅长: " + dataEntity.getSynopsis());
        // The count shown is consultations plus bookings, so 12 and 3 display "接诊量: 15".
        holder.mTvBookingOrderCount.setText("接诊量: " + (dataEntity.getConsultNum()+dataEntity.getBookingOrderCount()));
        if (dataEntity.getDoctorClass() == 0) {
          // The price is divided by 100.0 as a double, so 2550 shows "¥:25.5 普通" and 2500 shows
          // "¥:25.0". Class 0 gets the ordinary label; every other value gets the expert label.
          holder.mTvReceivePrice.setText("¥:"+dataEntity.getReceivePrice()/100.0 + " 普通");
        }else{
          holder.mTvReceivePrice.setText("¥:"+dataEntity.getReceivePrice()/100.0 + " 专家");
        }

        // The click listener is set again on every bind, so a recycled row always opens the doctor
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AppointmentActivity.class);
            intent.putExtra("doctorId", dataEntity.getDoctorId());
            startActivity(intent);
          }
        });
      }

    }

    @Override public int getItemCount() {
      return doctorDataList.size();
    }

    public void setData(List<DoctorEntity> doctorDataList) {
      // The adapter keeps the caller's list reference rather than copying it, and
      // notifyDataSetChanged rebinds every visible row.
      this.doctorDataList = doctorDataList;
      notifyDataSetChanged();
    }

    public List<DoctorEntity> getData() {
      return this.doctorDataList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

      /**
       * This field hides the inherited itemView but is assigned the same view passed to super.
       */
      private View itemView;
      private CircleImageView mIvHead;
      private TextView mName;
      private TextView mTvPositionName;
      private TextView mTvHospitalName;
      private TextView mTvSynopsis;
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
        mTvBookingOrderCount = itemView.findViewById(R.id.tv_bookingOrderCount);
        mTvReceivePrice = itemView.findViewById(R.id.tv_receivePrice);

      }
    }
  }

}
