/*
 * Shows a friend's profile from data the view model derives from the launching intent. Each
 * non-null entity is bound to the layout and passed to setVisible, while null closes the screen.
 */
package com.velrezo.message.ui;

import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.message.BR;
import com.velrezo.message.R;
import com.velrezo.message.databinding.ActivityNewFriendBinding;
import com.velrezo.message.viewmodel.NewFriendViewModel;

public class NewFriendActivity extends MyBaseActivity<ActivityNewFriendBinding> {

    private NewFriendViewModel newFriendViewModel;

    @Override
    protected int getLayout() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void initViewModel() {
        newFriendViewModel = getActivityViewModel(BR.model, NewFriendViewModel.class);
    }

    @Override
    protected void initData() {

        // The intent must be handed over before getFriendInfo runs, since the view model reads its
        // input from it.
        newFriendViewModel.setIntent(getIntent());
        newFriendViewModel.getLiveData().observe(this, entity -> {
            if (entity != null) {
                mBinding.setFriendInfoEntity(entity);
                newFriendViewModel.setVisible(entity);
            } else {
                finish();
            }
        });
        // The fetch starts after the observer is registered, and its result arrives through
        // getLiveData.
        newFriendViewModel.getFriendInfo();

    }
}
