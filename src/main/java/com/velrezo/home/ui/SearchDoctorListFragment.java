/*
 * Shows doctor search results in a scrolling list. A host calls searchDoctor with the query text,
 * coordinates and area id; the request runs on the IO scheduler, and its result comes back on the
 * main thread. A successful response's list goes to the inner DoctorAdapter, which binds each
 * DoctorEntity to a row and opens AppointmentActivity with that doctor's id when the row is
 * tapped. searchDoctor relies on initViews having run through onCreateView first, because its
 * callback writes into doctorAdapter, which is null until then. A new search disposes the previous
 * subscription, so a slower earlier response cannot replace newer results.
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

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.ui.BaseFragmentKt;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.home.R;
import com.velrezo.home.api.Employee;
import com.velrezo.home.entity.DoctorEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class SearchDoctorListFragment extends BaseFragmentKt {
    private static final String TAG = SearchDoctorListFragment.class.getSimpleName();

    /**
     * Kept across view recreations: onCreateView inflates only while this is null and otherwise
     * returns the same view tree.
     */
    private View rootView;
    private EmptyRecyclerView mRecyclerView;
    private DoctorAdapter doctorAdapter;
    private Disposable searchDisposable;

    public static SearchDoctorListFragment newInstance(Bundle args) {
        SearchDoctorListFragment fragment = new SearchDoctorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.search_doctor_list_fragment, container, false);
        }
        // Runs on every onCreateView, even when rootView is reused, so a fresh empty adapter
        // replaces the old one and earlier results disappear until the next search.
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        doctorAdapter = new DoctorAdapter();
        // The no-data view is inflated with a null parent and handed to EmptyRecyclerView as its
        // empty view.
        mRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.item_no_data, null));
        mRecyclerView.setAdapter(doctorAdapter);
    }

    public void searchDoctor(String content, double lat, double lng, String areaId) {
        // Disposing the earlier subscription drops its pending result; the null check covers the
        // first search.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // The second argument is fixed at 2 here, while the hospital search passes 1 to its own
        // endpoint.
        searchDisposable = NetworkManager.getInstance().create(Employee.class)
                .searchDoctor(content, 2, lat, lng, areaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (response.isSuccess()) {
                                // The adapter takes the response's list object itself rather than
                                // a copy.
                                doctorAdapter.setData(response.getData());
                                doctorAdapter.notifyDataSetChanged();
                            } else {
                                // On a non-success response the list keeps what it showed before
                                // and only the server message is shown.
                                ToastUtils.showShort(response.getMsg());
                            }
                            // Every response is logged at error level, whether or not it
                            // succeeded.
                            Logging.e(TAG, response.toString());

                        }
                        , new CallException() {
                            // Stream failures are routed through CallException as an ApiException;
                            // only its message is toasted and the list stays as it was.
                            @Override
                            public void onError(ApiException e) {
                                ToastUtils.showShort(e.getErrMessage());
                            }
                        });
        // Also registered with the base fragment's composite disposable, so it is disposed with
        // the other subscriptions held there.
        getCompositeDisposable().add(searchDisposable);
    }

    /**
     * Holds the current DoctorEntity list and binds each entry to a diagnosis_item_doctor row; the
     * list starts empty, so getItemCount is 0 before the first search.
     */
    private class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {

        private List<DoctorEntity> doctorDataList = new LinkedList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.diagnosis_item_doctor, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null entry in the list is not bound at all, and its row gets no click listener.
            DoctorEntity dataEntity = doctorDataList.get(position);
            if (dataEntity != null) {
                Glide.with(getContext())
                        .load(dataEntity.getProfilePhoto())//医生头像
                        .placeholder(R.mipmap.doctor_man_placeholder)
                        .centerCrop()
                        .into(holder.mIvHead);
                holder.mName.setText(dataEntity.getDoctorName());
                holder.mTvPositionName.setText(dataEntity.getPositionName());
                holder.mTvHospitalName.setText(dataEntity.getHospitalName() + " | " + dataEntity.getDeptName());
                holder.mTvSynopsis.setText("擅长: " + dataEntity.getSynopsis());
                holder.mTvSynopsis.setVisibility(View.GONE);
                holder.mTvBookingOrderCount.setText("接诊量: " + (dataEntity.getConsultNum() + dataEntity.getBookingOrderCount()));

                // A doctorClass of 0 picks the first price label; any other value, including
                // negatives, picks the second.
                if (dataEntity.getDoctorClass() == 0) {
                    // receivePrice is scaled by 0.01 for display, e.g. 2500 shows as "¥:25.00 普通".
                    holder.mTvReceivePrice.setText("¥:" + MoneyUtil.fenToYuan(dataEntity.getReceivePrice()) + " 普通");
                } else {
                    holder.mTvReceivePrice.setText("¥:" + MoneyUtil.fenToYuan(dataEntity.getReceivePrice()) + " 专家");
                }

                // The listener is set on every bind, so a recycled row always opens the doctor
                // currently bound to it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AppointmentActivity.class);
                        intent.putExtra("doctorId", dataEntity.getDoctorId());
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
         * Stores the caller's list directly, so later changes to it appear on the next bind; a
         * null list makes getItemCount throw NullPointerException.
         */
        public void setData(List<DoctorEntity> doctorDataList) {
            this.doctorDataList = doctorDataList;
            notifyDataSetChanged();
        }

        public List<DoctorEntity> getData() {
            return doctorDataList;
        }

        /**
         * Looks up each row's child views once when the row is inflated, so binding does not
         * repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Shadows RecyclerView.ViewHolder's own itemView field with the same view object.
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
