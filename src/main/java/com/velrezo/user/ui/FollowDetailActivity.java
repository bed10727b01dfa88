/*
 * Shows one follow-up record with its conversation list and related consultation. initData passes
 * the launching intent to FollowDetailViewModel, attaches two observers, then asks for the detail.
 * Each detail emission is bound to the layout, updates visibility, starts a consultation request
 * and fills the adapter, while the consultation LiveData binds its own result separately. A null
 * detail closes the screen, and payment success or failure events on the EventBus reload the
 * detail.
 */
package com.velrezo.user.ui;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.constants.Constants;
import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.user.BR;
import com.velrezo.user.R;
import com.velrezo.user.adapter.FollowDetailAdapter;
import com.velrezo.user.databinding.ActivityFollowDetailBinding;
import com.velrezo.user.entity.ConsultationEntity;
import com.velrezo.user.viewmodel.FollowDetailViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 随访详情列表
 **/
public class FollowDetailActivity extends MyBaseActivity<ActivityFollowDetailBinding> {
    private FollowDetailViewModel followDetailViewModel;
    private FollowDetailAdapter followDetailAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_follow_detail;
    }

    @Override
    protected void initViewModel() {
        followDetailViewModel = getActivityViewModel(BR.model, FollowDetailViewModel.class);

        recyclerView = findViewById(R.id.activity_follow_detail_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        followDetailAdapter = new FollowDetailAdapter(R.layout.item_follow_detail);
        recyclerView.setAdapter(followDetailAdapter);

    }

    @Override
    protected void initData() {
        // Given before getMyFollowDetail so the view model can read the extras, such as
        // orderPlanId and follow_type sent by FollowUpLogActivity.
        followDetailViewModel.setIntent(getIntent());
        followDetailViewModel.getLiveData().observe(this, followDetailEntity -> {
            if (followDetailEntity != null) {
                mBinding.setItem(followDetailEntity);

                followDetailViewModel.setVisible(followDetailEntity);
                // Each detail update triggers a new consultation request, whose answer arrives
                // through consultationMutableLiveData below.
                followDetailViewModel.getConsultation(followDetailEntity);

                // Doctor name and photo are set before setNewData so the rows it binds can show
                // them.
                followDetailAdapter.setDoctorName(followDetailEntity.getDoctorName(), followDetailEntity.getProfilePhoto());
                followDetailAdapter.setNewData(followDetailEntity.getFollowTalks());
            } else {
                finish();
            }
        });
        followDetailViewModel.consultationMutableLiveData.observe(this, new Observer<ConsultationEntity>() {
            @Override
            public void onChanged(ConsultationEntity consultationEntity) {
                // A null consultation leaves the previous binding in place.
                if (consultationEntity != null) {
                    mBinding.setConsultationEntity(consultationEntity);
                }
            }
        });
        followDetailViewModel.getMyFollowDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String eventType) {
        if (Constants.KEY_PAY_SUCCESS.equals(eventType) || Constants.KEY_PAY_FAIL.equals(eventType)) {
            // Either outcome reloads, since the payment state shown on this screen may have
            // changed.
            followDetailViewModel.getMyFollowDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
