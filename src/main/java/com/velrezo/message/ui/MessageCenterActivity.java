/*
 * Message center screen whose click handling funnels through one onClick: the activity is set as
 * the binding's click presenter and as both title view listeners. The back id closes the screen
 * and the right id opens MsgSettingActivity; initData loads nothing.
 */
package com.velrezo.message.ui;

import android.content.Intent;
import android.view.View;

import com.velrezo.common.presenter.ClickPresenter;
import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.BR;
import com.velrezo.message.R;
import com.velrezo.message.databinding.ActivityMessageCenterBinding;
import com.velrezo.message.viewmodel.MessageCenterViewModel;

public class MessageCenterActivity extends MyBaseActivity<ActivityMessageCenterBinding> implements ClickPresenter {

    private MessageCenterViewModel messageCenterViewModel;
    private TitleView titleView;


    @Override
    protected int getLayout() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initViewModel() {
        messageCenterViewModel = getActivityViewModel(BR.model, MessageCenterViewModel.class);
        mBinding.setClickPresenter(this);

        titleView = findViewById(R.id.titleView);
        titleView.setLeftClickListener(this);
        titleView.setRightClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart only by view id, so any view reaching this handler with another id
        // does nothing.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_right) {
            startActivity(new Intent(MessageCenterActivity.this, MsgSettingActivity.class));
        }
    }
}
