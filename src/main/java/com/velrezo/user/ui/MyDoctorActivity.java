/*
 * Shows the patient's doctors in a pull-to-refresh list. onCreate builds the views, creates the
 * presenter and then starts autoRefresh, whose listener asks the presenter for the list with the
 * stored patient id. Results come back through the MyDoctorContract.View callbacks, which stop the
 * refresh and load-more indicators and put the data into the adapter. The PainfoContract.View
 * callback can take a patient id from a list of patient records, store it in mPatientId and
 * request the doctor list again for that id.
 */
package com.velrezo.user.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.adapter.MyDoctorAdapter;
import com.velrezo.user.contract.MyDoctorContract;
import com.velrezo.user.contract.PainfoContract;
import com.velrezo.user.entity.MyDoctorEntity;
import com.velrezo.user.entity.PainfoEntity;
import com.velrezo.user.presenter.MyDoctorPresenter;

import java.util.List;

public class MyDoctorActivity extends BaseActivity implements PainfoContract.View, MyDoctorContract.View {


    private MyDoctorAdapter mMyDoctorAdapter;

    /**
     * MyDoctorList
     */
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private MyDoctorPresenter mMyDoctorPresenter;
    /**
     * Patient id sent with every list request; it stays 0 until getPainfoListSuccess assigns one.
     */
    private int mPatientId;
    private TitleView mTitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor);
        initView();
        // The presenter is created here, before autoRefresh, because the refresh listener reads
        // mMyDoctorPresenter when it fires.
        initPresenter();
        mRefreshLayout.autoRefresh();
    }

    private void initView() {

        mTitleView = findViewById(R.id.titleView);
        mTitleView.setLeftClickListener(v -> finish());

        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Both listeners read mPatientId when they fire, so a later change to it applies to the
        // next refresh or load-more; refresh passes 0 as the first argument and load-more passes
        // 1.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> mMyDoctorPresenter.getMyDoctorList(0, mPatientId));
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> mMyDoctorPresenter.getMyDoctorList(1, mPatientId));
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mMyDoctorAdapter = new MyDoctorAdapter(R.layout.recyclerview_item_mydoctor);
        mRecyclerView.setAdapter(mMyDoctorAdapter);
        mMyDoctorAdapter.setOnItemClickListener((adapter, view, position) -> {

        });

    }

    private void initPresenter() {
        mMyDoctorPresenter = new MyDoctorPresenter(this);
    }

    @Override
    public void getPainfoListSuccess(List<PainfoEntity> beans) {
        // A null or empty list leaves mPatientId unchanged and sends no request.
        if (beans == null || beans.size() == 0) return;
        int size = beans.size();
        int currentPatientId = beans.get(1).getPatientId();
        mPatientId = currentPatientId;
        mMyDoctorPresenter.getMyDoctorList(0, currentPatientId);
    }

    @Override
    public void getPainfoListFail(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void getMyDoctorListSuccess(List<MyDoctorEntity> beans) {
        // Both indicators are stopped whichever action started the request, so this one callback
        // serves both refresh and load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (mMyDoctorAdapter != null) {
            // The adapter's data is replaced with beans on every success.
            mMyDoctorAdapter.setNewData(beans);
        }
    }

    @Override
    public void getMyDoctorListFail(String msg) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A null or empty message only stops the indicators and shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }
}
