/*
 * Lists the current user's family members and opens a detail screen for a tapped one. Every load
 * goes through the refresh layout: its listener asks FamilyManagePresenter for the list using the
 * stored user id, and the presenter answers through getFamilyManageListSuccess or
 * getFamilyManageListFail, both of which end the refresh. A reload starts on each resume and
 * whenever the KEY_REFRESH_ADD_FAMILY event arrives on the EventBus. The entity list is kept
 * beside the adapter so item clicks can read the tapped entry by position.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.adapter.FamilyManageAdapter;
import com.velrezo.user.contract.FamilyManageContract;
import com.velrezo.user.entity.FamilyManageEntity;
import com.velrezo.user.entity.FamilyManageListEntity;
import com.velrezo.user.presenter.FamilyManagePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭管家 页面
 */
public class FamilyManageActivity extends BaseActivity implements FamilyManageContract.View {

    /**
     * 标题部分
     */
    private TitleView titleView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private FamilyManagePresenter presenter;
    private FamilyManageAdapter adapter;
    /**
     * Same list handed to the adapter on success; null until the first successful load, and read
     * by position in the item click listener.
     */
    private List<FamilyManageEntity> familyManageEntitys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage);
        initView();
        initPresenter();

        // Needed for onEvent to receive events; paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on the first display after onCreate as well as on every return, so the list is
        // reloaded after coming back from the add or detail screens.
        refreshLayout.autoRefresh();
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);

        titleView.setLeftClickListener(v -> {
            finish();
        });
        titleView.setRightClickListener(v -> {
            startActivity(new Intent(this, AddFamilyActivity.class));

        });

        // The only place the list is requested; every autoRefresh call reaches the presenter
        // through this listener. The listener is set before initPresenter runs but only fires
        // later, so the presenter is assigned by then.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            //请求
            presenter.getFamilyManageList(UserInfoSPManager.getInstance().getUserId());
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FamilyManageAdapter(R.layout.family_manage_item);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            //跳转家庭管理详情
            FamilyManageEntity familyManageEntity = familyManageEntitys.get(position);
            Intent intent = new Intent(FamilyManageActivity.this, FamilyInfomationActivity.class);
            // For this putExtra overload to compile, the entity must be Serializable or
            // Parcelable.
            intent.putExtra("familyManageEntity", familyManageEntity);
            startActivity(intent);
        });

    }


    private void initPresenter() {
        presenter = new FamilyManagePresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String eventType) {
        // With the constant on the left, a null event string is simply ignored.
        if (Constants.KEY_REFRESH_ADD_FAMILY.equals(eventType)) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 获取家庭管理列表成功
     * @param data
     */
    @Override
    public void getFamilyManageListSuccess(FamilyManageListEntity data) {
        // Ended first so the spinner stops before the list is touched.
        refreshLayout.finishRefresh();
        if (null != adapter) {
            familyManageEntitys = data.getData();
            adapter.setNewData(data.getData());
        }
    }

    /**
     * 获取家庭管理列表失败
     * @param showMessage
     */
    @Override
    public void getFamilyManageListFail(String showMessage) {
        // Without this the refresh indicator would keep spinning after a failed request.
        refreshLayout.finishRefresh();

        ToastUtils.showShort(showMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
