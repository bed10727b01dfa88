/*
 * Shows an order's follow-up plan and lets the user open each step's detail. The order number and
 * patient name come from the launching intent. initView reads them before initPresent sends the
 * single getOrderPlan request, so the call order in onCreate matters. A successful answer fills
 * the plan name, the description and the time list. The detail-or-reply button on a row opens
 * FollowDetailActivity with that step's plan id and a follow type derived from whether the step
 * has started.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.adapter.FollowLogTimeAdapter;
import com.velrezo.user.contract.OrderPlanContract;
import com.velrezo.user.entity.OrderPlanEntity;
import com.velrezo.user.presenter.OrderPlanPresenter;

import java.util.ArrayList;
import java.util.List;

public class FollowUpLogActivity extends BaseActivity implements OrderPlanContract.View, BaseQuickAdapter.OnItemChildClickListener {

    private TitleView mTitleView;

    private TextView mTvPlanName,mTvPlanDescribe;
    private RecyclerView mTimeRy;
    private FollowLogTimeAdapter followLogTimeAdapter;
    private String mOrderNum;
    private String mPatientName;

    /**
     * Starts empty and is replaced by the server's list; clicks read it by position, matching the
     * rows given to the adapter.
     */
    private List<OrderPlanEntity.DataBean.PlanListBean> planListBeans = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_log);
        initView();
        initPresent();
        initClick();
    }

    private void initView() {
        mTitleView = findViewById(R.id.titleView);

        mOrderNum = getIntent().getStringExtra("orderNum");
        mPatientName = getIntent().getStringExtra("patientName");
        mTitleView.setTitleText(mPatientName+ "的随访日志");

        mTvPlanName = findViewById(R.id.tv_planName);
        mTvPlanDescribe = findViewById(R.id.tv_planDescribe);

        mTimeRy = findViewById(R.id.activity_follow_up_log_ry);
        mTimeRy.setLayoutManager(new LinearLayoutManager(this));
        followLogTimeAdapter = new FollowLogTimeAdapter(R.layout.item_ry_follow_log_time);
        mTimeRy.setAdapter(followLogTimeAdapter);

        followLogTimeAdapter.setOnItemChildClickListener(this);

    }

    private void initPresent() {
        // Kept only as a local, since the plan is requested once when the screen is created.
        OrderPlanPresenter orderPlanPresenter = new OrderPlanPresenter(this);
        orderPlanPresenter.getOrderPlan(mOrderNum);
    }




    private void initClick() {
        mTitleView.setLeftClickListener(v -> finish());
        mTitleView.setRightClickListener(v ->{
         });

    }

    @Override
    public void getOrderPlanSuccess(OrderPlanEntity data) {
        if (data != null && data.getData() !=null){
            OrderPlanEntity.DataBean mdata = data.getData();
            mTvPlanName.setText(mdata.getPlanName());
            mTvPlanDescribe.setText(mdata.getPlanDescribe());
            // Takes the new list even when it is null or empty, while the adapter below is only
            // given a non-empty list.
            planListBeans = mdata.getPlanList();
            if (data.getData().getPlanList() != null && data.getData().getPlanList().size() > 0){
                followLogTimeAdapter.setNewData(planListBeans);
            }
        }


    }

    @Override
    public void getOrderPlanFail(String message) {
        ToastUtils.showShort(message);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stays null for any other child view, so nothing is started.
        Intent intent = null;
        if (view.getId() == R.id.item_ry_follow_log_time_tv_detail_or_reply) {
            intent = new Intent(this, FollowDetailActivity.class);
            intent.putExtra("orderPlanId",planListBeans.get(position).getOrderplanId());
            // isStart 0 (not started) maps to follow_type 1, and 1 (started) maps to 2; any other
            // value sends no follow_type.
            switch (planListBeans.get(position).getIsStart()) {
                case 0:
                    //未开始
                     intent.putExtra("follow_type",1);
                    break;
                case 1:
                    //已开始
                    intent.putExtra("follow_type",2);
                    break;
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
