/*
 * Shows one page of the user's orders in a pull-to-refresh list, built from the fragment
 * arguments. The order type chosen in onCreate picks both the adapter set in initViews and the
 * presenter call made on refresh or load-more: types 1 and 2 use the regular order list, type 3
 * the special order list. The presenter reports back through the success and fail callbacks, which
 * end the refresh or load-more animation and hand the list to whichever adapter exists. An
 * EventBus string event can force a fresh reload while the fragment is registered.
 */
package com.velrezo.user.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.user.R;
import com.velrezo.user.contract.OrderListContract;
import com.velrezo.user.entity.OrderEntity;
import com.velrezo.user.entity.SpecialOrderEntity;
import com.velrezo.user.presenter.OrderListPresenter;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseFragment implements OrderListContract.View {

    private static final String TAG = OrderListFragment.class.getSimpleName();

    /**
     * Inflated at most once per fragment instance and reused whenever onCreateView runs again.
     */
    private View rootView;
    private EmptyRecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    /**
     * Created in onCreate before any view exists, so the refresh listeners can always call it.
     */
    private OrderListPresenter orderListPresenter;
    /**
     * Only one of the two adapters is ever created, chosen by orderType; the other stays null,
     * which the success callbacks check for.
     */
    private OrderAdapter orderAdapter;
    private SpecialOrderAdapter specialOrderAdapter;

    /**
     * Read once from the arguments: 1 and 2 select regular orders (2 also switches the time row to
     * the visit time), 3 selects special orders, and any other value leaves the list without an
     * adapter and makes no request.
     */
    private int orderType;
    /**
     * Status filter passed unchanged to every presenter request.
     */
    private int status;


    /**
     * Arguments must hold the order type and status keys; onCreate reads them without a fallback,
     * so callers should build the fragment through here.
     */
    public static OrderListFragment newInstance(Bundle bundle) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers for EventBus first so a refresh event can reach onEvent; the matching unregister
     * is in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
        EventBus.getDefault().register(this);
        initPresenter();

        // A missing int key reads as 0, which matches none of the handled order types.
        Bundle bundle = getArguments();
        orderType = bundle.getInt(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE);
        status = bundle.getInt(Constants.KEY_JUMP_ORDER_ACTIVITY_STATUS);
        Logging.e(TAG,"status:"+status);
    }

    /**
     * Because rootView is cached, a recreated view hierarchy reuses the same layout, but initViews
     * still runs each time and installs fresh listeners and a new empty adapter.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.orderlist_fragment, container, false);
        }
        initViews();
        return rootView;
    }

    /**
     * The first load starts here: autoRefresh fires the refresh listener set in initViews, which
     * requests the first page.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRefreshLayout.autoRefresh();
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh passes 0 and load-more passes 1 as the first presenter argument; the
        // type branches here must stay in step with the adapter choice below.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {

            if (orderType == 1 || orderType == 2) {
                orderListPresenter.getOrderList(0, orderType, status);
            } else if (orderType == 3) {
                orderListPresenter.getSpecialOrderList(0, status);
            }

        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (orderType == 1 || orderType == 2) {
                    orderListPresenter.getOrderList(1, orderType, status);
                } else if (orderType == 3) {
                    orderListPresenter.getSpecialOrderList(1, status);
                }

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The empty view is inflated with no parent and handed to the list, which shows it when
        // the adapter has no items.
        mRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.item_no_data, null));

        // The adapter must match the presenter call made for the same orderType, or results arrive
        // at a null adapter and are dropped.
        if (orderType == 1 || orderType == 2) {
            orderAdapter = new OrderAdapter();
            mRecyclerView.setAdapter(orderAdapter);
        } else if (orderType == 3) {
            specialOrderAdapter = new SpecialOrderAdapter();
            mRecyclerView.setAdapter(specialOrderAdapter);
        }
    }

    private void initPresenter() {
        orderListPresenter = new OrderListPresenter(this);
    }

    /**
     * One callback serves both refresh and load-more, so both animations are finished; finishing
     * the one not running is harmless. The adapter keeps the given list itself and shows exactly
     * it, so the list must not be null.
     */
    @Override
    public void getOrderListSuccess(List<OrderEntity> orderEntities) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (orderAdapter != null) {
            orderAdapter.setData(orderEntities);
        }
    }

    /**
     * An empty or null message ends the animations without a toast.
     */
    @Override
    public void getOrderListFail(String errMsg) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showShort(errMsg);
        }
    }

    @Override
    public void getSpecialOrderListSuccess(List<SpecialOrderEntity> specialOrderEntities) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (specialOrderAdapter != null) {
            specialOrderAdapter.setData(specialOrderEntities);
        }
    }

    @Override
    public void getSpecialOrderListFail(String errMsg) {

        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showShort(errMsg);
        }
    }

    /**
     * Receives every String posted on the default EventBus on the main thread; only the
     * refresh-order-list key acts, re-running the same refresh as the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String eventName) {
        if (Constants.KEY_REFRESH_ORDER_LIST.equals(eventName)) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Unregisters in the lifecycle method paired with the register in onCreate, so events can
     * arrive for as long as the fragment exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter for order types 1 and 2; it starts with an empty list so getItemCount works before
     * the first response.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
        private List<OrderEntity> orderEntities;

        public OrderAdapter() {
            orderEntities = new LinkedList<>();
        }

        @Override
        public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.inquiry_order_item_doctor, parent, false);
            return new OrderAdapter.ViewHolder(itemView);
        }

        /**
         * Binds one row. Every view that one branch changes is set again in the others, because
         * rows are recycled. The time row shows, for orderType 2, booking time, week and predicted
         * time joined by single spaces, e.g. "2-1 Mon 09:00"; otherwise it shows online inquiry
         * when inquiryGraphicType is 1 and expert inquiry for any other value. The price is
         * narrowed to int before being converted from fen to yuan. The patient row assumes
         * getPatient() is not null.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            OrderEntity orderEntity = orderEntities.get(position);
            if (orderEntity != null) {
                //订单号
                holder.mTvOrderNum.setText(orderEntity.getOrderNum());
                // The doctor block is hidden when no doctor is attached, and shown again
                // explicitly so a recycled row that hid it is restored.
                if (orderEntity.getDoctor() != null) {
                    //医生信息
                    OrderEntity.DoctorEntity doctorEntity = orderEntity.getDoctor();
                    holder.mCslDoctorInfo.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(doctorEntity.getProfilePhoto()).placeholder(R.mipmap.doctor_man_placeholder).centerCrop().into(holder.mIvHead);
                    holder.mTvName.setText(doctorEntity.getDoctorName());
                    holder.mTvPositionName.setText(doctorEntity.getPositionName());
                    holder.mTvHospitalName.setText(doctorEntity.getHospitalName() + " | " + doctorEntity.getDeptName());
                } else {
                    holder.mCslDoctorInfo.setVisibility(View.GONE);
                }

                //订单状态
                // 已完成 = 0 或 4;
                // 进行中 = 1;
                // 已取消 = 2;
                // 已失效 = 3;
                if (orderEntity.getOrderStatus() == 0 || orderEntity.getOrderStatus() == 4) {
                    //已完成
                    holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                    holder.mTvOrderStatus.setText("已完成");
                    // Only completed orders show the appraise button; every other handled status
                    // hides it.
                    holder.mTvAppraise.setVisibility(View.VISIBLE);
                    // An evaluationStatus of 1 means the order can still be reviewed; any other
                    // value is treated as already reviewed.
                    if (orderEntity.getEvaluationStatus() == 1) {
                        //去评价
                        holder.mTvAppraise.setText("去评价");
                        Drawable bgGoEvaluate = getResources().getDrawable(R.drawable.blue_radius_bg);
                        holder.mTvAppraise.setBackground(bgGoEvaluate);
                        holder.mTvAppraise.setOnClickListener(v -> {
                            Intent intent = new Intent(getContext(), AppraiseServiceActivity.class);
                            // The whole order entity goes to the review screen under its class
                            // simple name, so OrderEntity must be Parcelable or Serializable; the
                            // current orderType travels with it.
                            intent.putExtra(OrderEntity.class.getSimpleName(), orderEntity);
                            intent.putExtra("orderType", orderType);
                            startActivity(intent);
                        });
                    } else {
                        //已评价
                        holder.mTvAppraise.setText("已评价");
                        Drawable bgHadEvaluate = getResources().getDrawable(R.drawable.gray_radius_bg);
                        holder.mTvAppraise.setBackground(bgHadEvaluate);
                        // A listener is set even for reviewed orders so a recycled row never keeps
                        // the review-screen listener from an unreviewed one.
                        holder.mTvAppraise.setOnClickListener(v -> {
                            ToastUtils.showLong("已评价过了！");
                        });
                    }
                } else if (orderEntity.getOrderStatus() == 1) {
                    // For in-progress orders a payStatus of 0 shows in progress; any other
                    // payStatus shows awaiting payment in red.
                    if (orderEntity.getPayStatus() == 0) {
                        //进行中
                        holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_blue));
                        holder.mTvOrderStatus.setText("进行中");
                    } else {
                        //待支付
                        holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_red));
                        holder.mTvOrderStatus.setText("待支付");
                    }
                    holder.mTvAppraise.setVisibility(View.GONE);
                } else if (orderEntity.getOrderStatus() == 2) {
                    //已取消
                    holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                    holder.mTvOrderStatus.setText("已取消");
                    holder.mTvAppraise.setVisibility(View.GONE);
                } else if (orderEntity.getOrderStatus() == 3) {
                    //已失效
                    holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                    holder.mTvOrderStatus.setText("已失效");
                    holder.mTvAppraise.setVisibility(View.GONE);
                }
                //就诊人
                holder.mTvPatient.setLeftText("就诊人").setRightText(orderEntity.getPatient().getPatientName());
                //orderType 为 2 时显示就诊时间，否则显示订单类型
                holder.mTvTime.setLeftText(orderType == 2 ? "就诊时间" : "订单类型")
                        .setRightText(orderType == 2 ? orderEntity.getBookingTime() + " " + orderEntity.getWeek() + " " + orderEntity.getPredictTime() : orderEntity.getInquiryGraphicType() == 1 ? "在线问诊" : "专家问诊");
                //费用
                holder.mTvPrice.setLeftText("费用").setRightText("￥" + MoneyUtil.fenToYuan((int) orderEntity.getPrice()));
                // The click listener is replaced on every bind so it always opens the order now
                // shown in this row; orderType 3 never reaches this adapter.
                holder.itemView.setOnClickListener(v -> {

                    // Both detail screens receive the order number, but under different extra
                    // keys. The KEY_JUMP_ORDER_ACTIVITY_DETAIL_ENTITY key carries the order
                    // number string, not an entity. Each key must match what its activity reads.
                    if (orderType == 1) {
                        Intent inquiryOrderDetailIntent = new Intent(getActivity(), InquiryOrderDetailActivity.class);
                        inquiryOrderDetailIntent.putExtra(Constants.KEY_JUMP_ORDER_ACTIVITY_DETAIL_ORDERNUM, orderEntity.getOrderNum());
                        OrderListFragment.this.startActivity(inquiryOrderDetailIntent);
                    } else if (orderType == 2) {

                        Intent inquiryOrderDetailIntent = new Intent(getActivity(), AppointmentOrderDetailActivity.class);
                        inquiryOrderDetailIntent.putExtra(Constants.KEY_JUMP_ORDER_ACTIVITY_DETAIL_ENTITY, orderEntity.getOrderNum());
                        OrderListFragment.this.startActivity(inquiryOrderDetailIntent);
                    }
                });

            }

        }

        /**
         * Counts the list most recently passed to setData.
         */
        @Override
        public int getItemCount() {
            return orderEntities.size();
        }

        /**
         * Replaces the whole list reference rather than appending and redraws every row, so a
         * load-more result shows only what the passed list contains.
         */
        public void setData(List<OrderEntity> orderEntities) {
            this.orderEntities = orderEntities;
            notifyDataSetChanged();
        }

        /**
         * Returns the live list held by the adapter, not a copy.
         */
        public List<OrderEntity> getData() {
            return orderEntities;
        }

        /**
         * Caches each row's child views once, so binding does no lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;

            private TextView mTvOrderNum;
            private TextView mTvOrderStatus;

            //医生信息
            private ConstraintLayout mCslDoctorInfo;
            private CircleImageView mIvHead;
            private TextView mTvName;
            private TextView mTvPositionName;
            private TextView mTvHospitalName;

            //就诊人
            private LeftTvRightTvArrowView mTvPatient;

            //就诊时间或订单类型
            private LeftTvRightTvArrowView mTvTime;
            //费用
            private LeftTvRightTvArrowView mTvPrice;

            private TextView mTvAppraise;


            /**
             * The ids must exist in the row layout inflated in onCreateViewHolder; a missing id
             * leaves the field null.
             */
            public ViewHolder(View v) {
                super(v);
                itemView = v;

                mTvOrderNum = itemView.findViewById(R.id.tv_orderNum);
                mTvOrderStatus = itemView.findViewById(R.id.tv_orderStatus);

                mCslDoctorInfo = itemView.findViewById(R.id.csl_doctor_info);
                mIvHead = itemView.findViewById(R.id.iv_head);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvPositionName = itemView.findViewById(R.id.tv_positionName);
                mTvHospitalName = itemView.findViewById(R.id.tv_hospitalName);

                mTvPatient = itemView.findViewById(R.id.tv_patient);
                mTvTime = itemView.findViewById(R.id.tv_time);
                mTvPrice = itemView.findViewById(R.id.tv_price);

                mTvAppraise = itemView.findViewById(R.id.item_order_item_doctor_tv_appraise);
            }
        }
    }

    /**
     * Adapter for order type 3; it mirrors OrderAdapter but has no doctor block or review button.
     */
    private class SpecialOrderAdapter extends RecyclerView.Adapter<SpecialOrderAdapter.ViewHolder> {
        private List<SpecialOrderEntity> specialOrderEntities;

        public SpecialOrderAdapter() {
            specialOrderEntities = new LinkedList<>();
        }

        /**
         * Inflated from the application context rather than the parent's.
         */
        @Override
        public SpecialOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.special_order_item_doctor, parent, false);
            return new SpecialOrderAdapter.ViewHolder(itemView);
        }

        /**
         * Uses the same status mapping as OrderAdapter; the order type label is fixed for every
         * row, and the price goes to fenToYuan without a cast.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null entry in the list leaves the recycled row showing whatever it held before.
            SpecialOrderEntity specialOrderEntity = specialOrderEntities.get(position);
            if (specialOrderEntity != null) {
                //订单号
                holder.mTvOrderNum.setText(specialOrderEntity.getOrderNum());

                //订单状态
                // 已完成 = 0 或 4;
                // 进行中 = 1;
                // 已取消 = 2;
                // 已失效 = 3;
                if (specialOrderEntity.getOrderStatus() == 0 || specialOrderEntity.getOrderStatus() == 4) {
                    //已完成
                    holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                    holder.mTvOrderStatus.setText("已完成");
                } else if (specialOrderEntity.getOrderStatus() == 1) {
                    // A payStatus of 0 shows in progress; any other payStatus shows awaiting
                    // payment.
                    if (specialOrderEntity.getPayStatus() == 0) {
                        //进行中
                        holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_blue));
                        holder.mTvOrderStatus.setText("进行中");
                    } else {
                        //待支付
                        holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_red));
                        holder.mTvOrderStatus.setText("待支付");
                    }

                } else if (specialOrderEntity.getOrderStatus() == 2) {
                    //已取消
                    holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                    holder.mTvOrderStatus.setText("已取消");
                } else if (specialOrderEntity.getOrderStatus() == 3) {
                    //已失效
                    holder.mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                    holder.mTvOrderStatus.setText("已失效");

                }
                // The row title is the management plan name, and the validity row shows its end
                // time as given.
                holder.mTvSpeicalName.setText(specialOrderEntity.getManageName());

                //订单类型
                holder.mTvOrderType.setLeftText("订单类型").setRightText("慢病管理");
                //有效日期
                holder.mTvTime.setLeftText("有效日期").setRightText(specialOrderEntity.getEndTime());
                //订单金额
                holder.mTvPrice.setLeftText("订单金额").setRightText("\u00a5" + MoneyUtil.fenToYuan(specialOrderEntity.getPrice()));

                // The row takes clicks but does nothing with them.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            return specialOrderEntities.size();
        }

        /**
         * Same replace-and-redraw contract as OrderAdapter.setData; a null list would break
         * getItemCount.
         */
        public void setData(List<SpecialOrderEntity> specialOrderEntities) {
            this.specialOrderEntities = specialOrderEntities;
            notifyDataSetChanged();
        }

        public List<SpecialOrderEntity> getData() {
            return specialOrderEntities;
        }

        /**
         * Looks up the special row's views once; the ids must exist in the special order row
         * layout.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;

            private TextView mTvOrderNum;
            private TextView mTvOrderStatus;
            private TextView mTvSpeicalName;

            //订单类型
            private LeftTvRightTvArrowView mTvOrderType;
            //有效日期
            private LeftTvRightTvArrowView mTvTime;
            //订单金额
            private LeftTvRightTvArrowView mTvPrice;

            public ViewHolder(View v) {
                super(v);
                itemView = v;

                mTvOrderNum = itemView.findViewById(R.id.tv_orderNum);
                mTvOrderStatus = itemView.findViewById(R.id.tv_orderStatus);
                mTvSpeicalName = itemView.findViewById(R.id.tv_SpecialName);

                mTvOrderType = itemView.findViewById(R.id.tv_order_type);

                mTvTime = itemView.findViewById(R.id.tv_time);
                mTvPrice = itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
