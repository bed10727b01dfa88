/*
 * Shows a two-column department picker for one hospital: the hospital id comes from the launching
 * intent, the presenter fetches that hospital's department tree, and getDeptlistSuccess fills the
 * left column with first-level departments. The right column shows the children of whichever
 * first-level row is selected, starting with row 0. Tapping a left row swaps the right column's
 * children and moves the highlight. Tapping a right row posts that second-level entity on the
 * default EventBus and finishes the activity.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Logging;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.contract.DeptSelectContract;
import com.velrezo.home.entity.DeptListEntity;
import com.velrezo.home.presenter.DeptSelectPresenter;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeptSelectActivity extends BaseActivity implements DeptSelectContract.View {

    private static final String TAG = DeptSelectActivity.class.getSimpleName();
    private TitleView titleView;
    private DepartmentAdapter departmentAdapter;
    private SecondDepartmentAdapter secondDepartmentAdapter;
    /**
     * Hospital whose departments are requested; stays 0 when there is no intent or the intent
     * lacks the extra.
     */
    private int hospitalId;
    private DeptSelectPresenter deptSelectPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG,"onCreate");
        setContentView(R.layout.activity_deptselect);
        // initView must run before the request so both adapters exist when getDeptlistSuccess
        // fills them. getHospitalId must run before getDeptlist so the request carries the
        // intent's id rather than 0.
        initView();
        getHospitalId();
        initPresenter();
        deptSelectPresenter.getDeptlist(hospitalId);
    }

    /**
     * 获取intent
     */
    private void getHospitalId(){
        Intent intent = getIntent();
        if (intent != null){
            hospitalId = intent.getIntExtra("key_jump_department_activity_hospitalid", 0);
        }
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setLeftClickListener(v -> finish());
        RecyclerView rv_dept = findViewById(R.id.rlv_dept);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_dept.setLayoutManager(mLayoutManager);
        departmentAdapter = new DepartmentAdapter();
        rv_dept.setAdapter(departmentAdapter);
        RecyclerView rv_deptSecond = findViewById(R.id.rlv_deptSecond);
        LinearLayoutManager mLayoutManager2=new LinearLayoutManager(this);
        mLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        rv_deptSecond.setLayoutManager(mLayoutManager2);
        secondDepartmentAdapter = new SecondDepartmentAdapter();
        rv_deptSecond.setAdapter(secondDepartmentAdapter);
    }

    private void initPresenter() {
        deptSelectPresenter = new DeptSelectPresenter(this);
    }

    
    /**
     * 出诊科室列表
     */
    @Override
    public void getDeptlistSuccess(DeptListEntity.DataEntity entity) {
        // A null entity or a null child list leaves both columns as they were. The right column
        // takes row 0's children because DepartmentAdapter.setData marks row 0 selected. With an
        // empty first-level list, the left column empties and the right keeps its old rows.
        if (entity != null) {
            if(entity.getSon() != null){
                departmentAdapter.setData(entity.getSon());
                if(entity.getSon().size() > 0) {
                    secondDepartmentAdapter.setData(entity.getSon().get(0).getSon());
                }
            }
        }
    }

    @Override
    public void getDeptlistFail(String msg) {
        
    }

    //一级科室
    private class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {

        /**
         * Holds the list handed to setData as is, so the selection flags set here live on the
         * presenter's entities.
         */
        private List<DeptListEntity.DataEntity.SonEntity> sonEntities;
        /**
         * Index of the row currently drawn as selected; starts at 0 to match the row setData
         * marks.
         */
        private int prvPosition = 0;

        public DepartmentAdapter() {
            sonEntities = new LinkedList<>();
        }

        @Override
        public DepartmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.hospital_department_item, parent, false);
            return new DepartmentAdapter.ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(DepartmentAdapter.ViewHolder holder, int position) {
            final DeptListEntity.DataEntity.SonEntity sonEntity = sonEntities.get(position);
            if (sonEntity != null) {
                // Styling is read from the entity's own flag on every bind, so a recycled view
                // never keeps another row's highlight.
                if(sonEntity.isSelect()){
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.themeWhite));
                    holder.mTvDepartMentName.setTextColor(getResources().getColor(R.color.text_blue));
                    holder.ivSelectDepartment.setVisibility(View.VISIBLE);
                    holder.mRightDivider.setVisibility(View.GONE);
                }else {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    holder.mTvDepartMentName.setTextColor(getResources().getColor(R.color.text_black));
                    holder.ivSelectDepartment.setVisibility(View.GONE);
                    holder.mRightDivider.setVisibility(View.VISIBLE);
                }

                holder.mTvDepartMentName.setText(sonEntity.getDeptName());
                // Example: tapping row 2 while row 0 is selected switches the right column to row
                // 2's children. It then sets row 2's flag, clears row 0's, rebinds rows 2 and 0,
                // and sets prvPosition to 2.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //二级科室
                        secondDepartmentAdapter.setData(sonEntity.getSon());
                        //点击后此项为true， 相当于离开的页面选中状态改变
                        sonEntity.setSelect(true);
                        sonEntities.get(prvPosition).setSelect(false);
                        notifyItemChanged(position);
                        notifyItemChanged(prvPosition);
                        prvPosition = position;
                    }
                }); 
            }
        }

        /**
         * Callers must pass a non-null list, as getDeptlistSuccess does after its null check. The
         * first entry is flagged selected before the refresh so the first bind draws it
         * highlighted.
         */
        public void setData(List<DeptListEntity.DataEntity.SonEntity> entities) {
            this.sonEntities = entities;
            if (!this.sonEntities.isEmpty()) {
                this.sonEntities.get(0).setSelect(true);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return sonEntities.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private TextView mTvDepartMentName, mRightDivider;
            private ImageView ivSelectDepartment;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.rootView = itemView;
                ivSelectDepartment = itemView.findViewById(R.id.iv_select_department);
                mTvDepartMentName = itemView.findViewById(R.id.tv_DepartmentName);
                mRightDivider = itemView.findViewById(R.id.tv_right_divider);
            }
        }
    }
    //次科室
    private class SecondDepartmentAdapter extends RecyclerView.Adapter<SecondDepartmentAdapter.ViewHolder> {

        /**
         * Owned list: setData clears and refills this same instance instead of replacing it.
         */
        private List<DeptListEntity.DataEntity.SonEntity.SecondSonEntity> secondSonEntities;

        public SecondDepartmentAdapter() {
            secondSonEntities = new LinkedList<>();
        }

        @Override
        public SecondDepartmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.hospital_seconddepartment_item, parent, false);
            return new SecondDepartmentAdapter.ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(SecondDepartmentAdapter.ViewHolder holder, int position) {
            final DeptListEntity.DataEntity.SonEntity.SecondSonEntity secondSonEntity = secondSonEntities.get(position);
            if (secondSonEntity != null) {

                holder.mTvDepartMentName.setText(secondSonEntity.getDeptName());
                // The chosen entity is posted on the default EventBus before the screen closes.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(secondSonEntity);
                        finish();
                    }
                });
            }
        }

        /**
         * A null list gives an empty right column instead of an exception.
         */
        public void setData(List<DeptListEntity.DataEntity.SonEntity.SecondSonEntity> entities) {
            this.secondSonEntities.clear();
            if (entities != null){
                this.secondSonEntities.addAll(entities);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return secondSonEntities.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private TextView mTvDepartMentName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.rootView = itemView;
                mTvDepartMentName = itemView.findViewById(R.id.tv_DepartmentName);
            }
        }
    }
}
