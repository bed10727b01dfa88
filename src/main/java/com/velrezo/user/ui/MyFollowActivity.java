/*
 * Lists follow-up orders for a chosen family member and lets the user switch between members. A
 * four-column grid shows the patients and a vertical list shows their orders; the presenter's
 * getMyFollow fills both through getMyFollowSuccess. The first request passes -1 as the patient
 * id. The patient list from the first non-empty response is kept for the life of the screen, with
 * its first entry selected. Tapping another patient moves the single selection, records that
 * patient's name and reloads the orders for that patient id. Tapping an order opens its follow-up
 * log with the order number and the current patient name.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.adapter.MyFollowAdapter;
import com.velrezo.user.adapter.MyFollowFamilyAdapter;
import com.velrezo.user.contract.MyFollowContract;
import com.velrezo.user.entity.OrderInfoEntity;
import com.velrezo.user.entity.PatientsEntity;
import com.velrezo.user.presenter.MyFollowPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity implements MyFollowContract.View {

    /**
     * True until the first non-empty patient list arrives; later responses leave the grid's list
     * alone, so the user's selection survives order reloads.
     */
    private boolean isFirst = true;

    private TitleView mTitleView;
    private EmptyRecyclerView mFollowRy;
    private MyFollowAdapter mMyFollowAdapter;
    /**
     * Local copy of the orders on screen, used to look up the order number by the tapped position.
     */
    private List<OrderInfoEntity> mOrderInfoBeans = new ArrayList<>();
    private MyFollowPresenter mMyFollowPresenter;

    private RecyclerView mFamilyRy;
    private MyFollowFamilyAdapter mMyFollowFamilyAdapter;
    private List<PatientsEntity> mPatientsBeans = new ArrayList<>();
    /**
     * Name of the currently selected patient, passed on when an order is opened.
     */
    private String patientName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mMyFollowPresenter = new MyFollowPresenter(this);
        // Initial request with patient id -1, made before any patient is selected.
        mMyFollowPresenter.getMyFollow( 0, -1);
    }

    private void initView() {

        mTitleView = findViewById(R.id.titleView);
        mTitleView.setLeftClickListener(v -> finish());
        // The right title button opens the screen for adding a follow-up package.
        mTitleView.setRightClickListener(v -> startActivity(new Intent(MyFollowActivity.this, FollowAddPackageActivity.class)));

        mFollowRy = findViewById(R.id.activity_my_follow_ry_follow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFollowRy.setLayoutManager(linearLayoutManager);
        mMyFollowAdapter = new MyFollowAdapter(R.layout.item_ry_my_follow_list);
        // The no-data layout is inflated without a parent and handed to the list as its empty
        // view.
        mFollowRy.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_no_data, null));
        mFollowRy.setAdapter(mMyFollowAdapter);
        mMyFollowAdapter.setOnItemClickListener((adapter, view, position) -> {

            Intent intent = new Intent(MyFollowActivity.this, FollowUpLogActivity.class);
            intent.putExtra("orderNum", mOrderInfoBeans.get(position).getOrderNum());
            intent.putExtra("patientName", patientName);
            startActivity(intent);

        });  //已经设置空View了

        mFamilyRy = findViewById(R.id.activity_my_follow_ry_family);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mFamilyRy.setLayoutManager(gridLayoutManager);
        mMyFollowFamilyAdapter = new MyFollowFamilyAdapter(R.layout.item_ry_my_follow_family);
        mFamilyRy.setAdapter(mMyFollowFamilyAdapter);
        mMyFollowFamilyAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the patient who is already selected only shows a toast and sends no request.
            if (mPatientsBeans.get(position).isSelect()) {
                ToastUtils.showLong("此选项已经被选中了");
                return;
            }
            // This code keeps at most one patient selected, so the loop clears the first selected
            // entry it finds and stops.
            for (int i = 0; i < mPatientsBeans.size(); i++) {
                if (mPatientsBeans.get(i).isSelect()) {
                    mPatientsBeans.get(i).setSelect(false);
                    break;
                }
            }
            mPatientsBeans.get(position).setSelect(true);
            patientName = mPatientsBeans.get(position).getPatientName();
            // A full redraw refreshes both the old and the new selection state.
            mMyFollowFamilyAdapter.notifyDataSetChanged();
            // Orders are reloaded for the tapped patient; the grid keeps its list because isFirst
            // is already false.
            mMyFollowPresenter.getMyFollow(0, mPatientsBeans.get(position).getPatientId());
        });

    }

    @Override
    public void getMyFollowSuccess(List<OrderInfoEntity> mOrderInfoBeans, List<PatientsEntity> mPatientsBeans) {
        // A null order list leaves the current orders in place, while a non-null one, even if
        // empty, replaces them.
        if(mOrderInfoBeans != null){
            this.mOrderInfoBeans.clear();
            this.mOrderInfoBeans.addAll(mOrderInfoBeans);
            if (mMyFollowAdapter != null) {
                mMyFollowAdapter.setNewData(mOrderInfoBeans);
            }
        }
        // Example: a first response with three patients selects the first and shows that patient's
        // name; any later response that carries patients is ignored here because isFirst is now
        // false.
        if(mPatientsBeans != null && mPatientsBeans.size() != 0 && isFirst){
            this.mPatientsBeans.clear();
            isFirst = false;
            this.mPatientsBeans.addAll(mPatientsBeans);
            if (this.mPatientsBeans.size() > 0) {
                this.mPatientsBeans.get(0).setSelect(true);
                patientName = this.mPatientsBeans.get(0).getPatientName();
            }
            mMyFollowFamilyAdapter.setNewData(this.mPatientsBeans);
        }
    }

    @Override
    public void getMyFollowFail(String msg) {
        ToastUtils.showShort(msg);
    }


}
