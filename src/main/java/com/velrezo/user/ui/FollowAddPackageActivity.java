/*
 * Shows a paged list of follow-up add-on packages with pull-to-refresh and load-more, and hands a
 * tapped package to the view model for payment. Both gestures call getFollowAddPackageList on the
 * view model, which answers through its LiveData. The isRefresh flag, set just before each call,
 * decides whether the answer replaces the list or extends it. A null answer closes the screen.
 * initViewModel must run before initData, since the observer and autoRefresh use the fields it
 * sets.
 */
package com.velrezo.user.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.user.BR;
import com.velrezo.user.R;
import com.velrezo.user.adapter.FollowAddPackageAdapter;
import com.velrezo.user.databinding.ActivityFollowAddPackageBinding;
import com.velrezo.user.entity.FollowAddPackageEntity;
import com.velrezo.user.viewmodel.FollowAddPackageViewModel;

public class FollowAddPackageActivity extends MyBaseActivity<ActivityFollowAddPackageBinding> implements BaseQuickAdapter.OnItemChildClickListener {
    private FollowAddPackageViewModel followAddPackageViewModel;
    private RefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private FollowAddPackageAdapter followAddPackageAdapter;
    /**
     * True for a first-page load and false for a next page; the LiveData observer reads it, so it
     * assumes each answer belongs to the last request made.
     */
    private boolean isRefresh = true;
    @Override
    protected int getLayout() {
        return R.layout.activity_follow_add_package;
    }

    @Override
    protected void initViewModel() {
        followAddPackageViewModel = getActivityViewModel(BR.model, FollowAddPackageViewModel.class);
        refreshLayout = findViewById(R.id.activity_follow_add_package_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            followAddPackageViewModel.getFollowAddPackageList(true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            followAddPackageViewModel.getFollowAddPackageList(false);
        });
        recyclerView = findViewById(R.id.activity_follow_add_package_recyclerview);
        followAddPackageAdapter = new FollowAddPackageAdapter(R.layout.item_follow_add_package);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_no_data, null));
        recyclerView.setAdapter(followAddPackageAdapter);
        followAddPackageAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        followAddPackageViewModel.getLiveData().observe(this, followAddPackageEntities -> {
            if (followAddPackageEntities != null) {
                if (isRefresh) {
                    followAddPackageAdapter.setNewData(followAddPackageEntities);
                } else {
                    // Appends into the adapter's own list, then redraws every row: 10 loaded items
                    // plus a page of 10 gives 20.
                    followAddPackageAdapter.getData().addAll(followAddPackageEntities);
                    followAddPackageAdapter.notifyDataSetChanged();
                }
            } else {
                // A null value is taken as the signal to leave this screen.
                finish();
            }
        });
        // Fires the refresh listener, which sets isRefresh to true and asks for the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the go-pay button acts; the row's entity is taken from the adapter's data at that
        // position.
        if (view.getId() == R.id.item_follow_add_package_tv_go_pay) {
            followAddPackageViewModel.goToPay((FollowAddPackageEntity) adapter.getData().get(position));
        }
    }

}
