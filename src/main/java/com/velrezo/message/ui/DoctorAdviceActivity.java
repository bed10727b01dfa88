/*
 * Shows a paged list of doctor advice records with pull-to-refresh and load-more. initViewModel
 * wires the refresh layout and recycler view to the view model and to an adapter built over
 * dataList. initData observes the view model's live data and fills that list. Refresh and
 * load-more set the view model's page and mode before requesting, and onResume triggers a refresh
 * so the first page is reloaded each time the screen returns. Item child clicks open either a web
 * page or a doctor chat through ARouter.
 */
package com.velrezo.message.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.message.BR;
import com.velrezo.message.R;
import com.velrezo.message.adapter.DoctorAdviceAdapter;
import com.velrezo.message.databinding.ActivityDoctorAdviceBinding;
import com.velrezo.message.entity.DoctorAdviceEntity;
import com.velrezo.message.viewmodel.DoctorAdviceViewModel;

import java.util.ArrayList;
import java.util.List;

public class DoctorAdviceActivity extends MyBaseActivity<ActivityDoctorAdviceBinding> implements BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Handed to the adapter at construction and afterwards only cleared or appended in place,
     * followed by notifyDataSetChanged, so assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<DoctorAdviceEntity.RecordsBean> dataList = new ArrayList<>();
    private DoctorAdviceViewModel doctorAdviceViewModel;
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private DoctorAdviceAdapter doctorAdviceAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_doctor_advice;
    }

    @Override
    protected void initViewModel() {

        doctorAdviceViewModel = getActivityViewModel(BR.model, DoctorAdviceViewModel.class);

        refreshLayout = findViewById(R.id.activity_doctor_advice_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = findViewById(R.id.activity_doctor_advice_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        doctorAdviceAdapter = new DoctorAdviceAdapter(R.layout.item_doctor_advice, dataList);
        doctorAdviceAdapter.setOnItemChildClickListener(this);
        // Shown by the recycler view while the list is empty, such as before the first page
        // arrives or when it has no records.
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_no_data, null));
        recyclerView.setAdapter(doctorAdviceAdapter);

    }

    @Override
    protected void initData() {

        // One observer serves both refresh and load-more, so the isRefresh flag set before each
        // request decides whether to replace or append.
        doctorAdviceViewModel.getLiveData().observe(this, doctorAdviceEntity -> {
            if (doctorAdviceEntity != null) {

                // Both spinners are stopped because the result does not say whether it answers a
                // refresh or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (doctorAdviceViewModel.isRefresh) {
                    dataList.clear();
                }
                dataList.addAll(doctorAdviceEntity.getRecords());
                doctorAdviceAdapter.notifyDataSetChanged();

            } else {
                // A null result closes the screen instead of showing an empty list.
                finish();
            }
        });

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes dataList directly, so it relies on the adapter showing that list in
        // the same order.
        if (view.getId() == R.id.item_doctor_advice_tv_related_article_content) {
            //跳转h5链接
            ARouter.getInstance().build(Constants.AROUTER_ACTIVITY_WEB)
                    .withString(Constants.KEY_WEBVIEW_URL, dataList.get(position).getH5Url())
                    .navigation();
        } else if (view.getId() == R.id.item_doctor_advice_tv_reply) {
            //医生对话

            ARouter.getInstance().build(Constants.AROUTER_ACTIVITY_NEW_CHAT)
                    .withInt(Constants.KEY_JUMP_CHAT_ACTIVITY_CHATTYPE, 1)
                    .withString(Constants.KEY_JUMP_CHAT_ACTIVITY_USERID, dataList.get(position).getHxName())
                    .withInt(Constants.KEY_JUMP_CHAT_ACTIVITY_READ_STATUS, dataList.get(position).getUserReadStatus())
                    .withSerializable(Constants.KEY_JUMP_CHAT_ACTIVITY_RECORD_BEAN, dataList.get(position))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新
        doctorAdviceViewModel.isRefresh = true;
        // Resetting to page 1 together with isRefresh makes the observer replace the list rather
        // than append the first page again.
        doctorAdviceViewModel.pageNum = 1;
        doctorAdviceViewModel.getDoctorAdviceList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        doctorAdviceViewModel.isRefresh = false;
        // The page number is advanced before the request, so after a refresh (page 1) the first
        // load-more asks for page 2, the next for page 3.
        doctorAdviceViewModel.pageNum++;
        doctorAdviceViewModel.getDoctorAdviceList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // autoRefresh invokes onRefresh through the registered listener, so this both loads the
        // first page on initial display and reloads it after returning from the web or chat
        // screens.
        refreshLayout.autoRefresh();
    }
}
