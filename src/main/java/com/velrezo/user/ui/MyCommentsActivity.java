/*
 * Shows the current user's comments. On creation it builds a vertical list with an empty-state
 * view, then asks MyCommentsPresenter for the comments of the stored user id. When the presenter
 * reports success, the list goes into MyCommentsAdapter. Tapping an item's child view with id rl
 * opens the appointment route with that item's doctorId.
 */
package com.velrezo.user.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.adapter.MyCommentsAdapter;
import com.velrezo.user.contract.MyCommentsContract;
import com.velrezo.user.entity.MyCommentsEntity;
import com.velrezo.user.presenter.MyCommentsPresenter;

import java.util.List;

public class MyCommentsActivity extends BaseActivity implements MyCommentsContract.View{

    private TitleView mTitleView;
    private EmptyRecyclerView mRecyclerView;
    private MyCommentsAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments);
        // initView runs before initPresenter, so the adapter exists before the request that fills
        // it is sent.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        MyCommentsPresenter presenter = new MyCommentsPresenter(this);
        // The request is sent as soon as the presenter is created, using the user id from stored
        // user info.
        presenter.getMyComments(UserInfoSPManager.getInstance().getUserId());
        Log.e("userid",""+UserInfoSPManager.getInstance().getUserId());
    }

    private void initView() {
        mTitleView = findViewById(R.id.titleView);
        mRecyclerView = findViewById(R.id.recycler_view);

        mTitleView.setLeftClickListener((v)->{
            finish();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyCommentsAdapter(R.layout.recyclerview_item_myrecomments);

        mRecyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_no_data, null));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.rl) {
                // position indexes the adapter's current data, so the doctorId comes from the
                // tapped row.
                int doctorId = mAdapter.getData().get(position).getDoctorId();
                ARouter.getInstance().build("/home/appointment").withInt("doctorId", doctorId).navigation();
            }
        });
    }

    @Override
    public void getMyCommentsSuccess(List<MyCommentsEntity> list) {
        if (mAdapter != null) {
            // setNewData replaces the whole list with the presenter's result.
            mAdapter.setNewData(list);
        }
    }

    @Override
    public void getMyCommentsFail(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }
}
