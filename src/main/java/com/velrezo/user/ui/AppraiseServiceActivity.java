/*
 * Lets the user pick evaluation labels. The ViewModel receives the launching intent, loads the
 * label list and publishes it through LiveData, and this activity copies it into a three-column
 * grid of selectable items. Each tap toggles one item and pushes the current selected labels back
 * into the ViewModel's observable field.
 */
package com.velrezo.user.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.adapter.CommonSignAdapter;
import com.velrezo.common.entity.MultiChooseEntity;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.user.BR;
import com.velrezo.user.R;
import com.velrezo.user.databinding.ActivityAppraiseServiceBinding;
import com.velrezo.user.viewmodel.AppraiseServiceViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 评价填写界面
 */
public class AppraiseServiceActivity extends MyBaseActivity<ActivityAppraiseServiceBinding> implements CommonItemClick {

    /**
     * ViewModel
     */
    private AppraiseServiceViewModel appraiseServiceViewModel;
    private CommonSignAdapter commonSignAdapter;
    private List<MultiChooseEntity> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Holds selected labels keyed by label id, so they stay in ascending id order; picking id 5
     * and then id 2 gives {2, 5}.
     */
    private TreeMap<Integer, String> labelTree = new TreeMap<>();


    @Override
    protected int getLayout() {
        return R.layout.activity_appraise_service;
    }

    @Override
    protected void initViewModel() {
        // Binds the ViewModel to the layout's model variable before the list is set up.
        appraiseServiceViewModel = getActivityViewModel(BR.model, AppraiseServiceViewModel.class);
        recyclerView = findViewById(R.id.activity_appraise_service_recyclerview_label);
        //列表
        commonSignAdapter = new CommonSignAdapter(this, dataList, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(commonSignAdapter);

    }

    @Override
    protected void initData() {
        //传值
        appraiseServiceViewModel.setIntent(getIntent());
        //数据更新
        appraiseServiceViewModel.getLiveData().observe(this, labelListEntity -> {
            // A null value closes the screen. Otherwise the list is rebuilt from scratch, one
            // selectable item per label id and message.
            if (labelListEntity != null) {
                dataList.clear();
                for (int i = 0; i < labelListEntity.getLabelList().size(); i++) {
                    MultiChooseEntity multiChooseEntity = new MultiChooseEntity(labelListEntity.getLabelList().get(i).getLabelId(), labelListEntity.getLabelList().get(i).getLabelMsg());
                    dataList.add(multiChooseEntity);
                    commonSignAdapter.notifyDataSetChanged();
                }
            } else {
                finish();
            }
        });

        //请求数据
        appraiseServiceViewModel.getLabelList();
    }

    @Override
    public void itemClick(int position, Object data) {
        // Toggles the tapped item and keeps labelTree in step, so it always holds exactly the
        // selected ids.
        MultiChooseEntity chooseEntity = dataList.get(position);
        if (!chooseEntity.isSelect()) {
            chooseEntity.setSelect(true);
            labelTree.put(chooseEntity.getId(), chooseEntity.getTitle());
        } else {
            chooseEntity.setSelect(false);
            labelTree.remove(chooseEntity.getId());
        }
        // Hands the same TreeMap instance to the ViewModel on every tap.
        appraiseServiceViewModel.observableLabels.set(labelTree);
        commonSignAdapter.notifyDataSetChanged();
    }
}
