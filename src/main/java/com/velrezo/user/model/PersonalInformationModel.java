/*
 * Loads a user's profile as a UserInfoBean by user id and hands it to the presenter given in the
 * constructor. The network call is enqueued, so getUserInfo returns immediately. Later the bean
 * goes to getUserInfoSuccess, or an error message goes to getUserInfoFail.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.PersonalInformationContract;
import com.velrezo.user.entity.UserInfoBean;
import com.velrezo.user.presenter.PersonalInformationPresenter;

public class PersonalInformationModel implements PersonalInformationContract.Model {
    private PersonalInformationPresenter mPersonalInformationPresenter;

    public PersonalInformationModel(PersonalInformationPresenter personalInformationPresenter) {
        mPersonalInformationPresenter = personalInformationPresenter;
    }

    @Override
    public void getUserInfo(int userId) {
        RetrofitUtils.getInstance().getFlowerApi().getUserInfo(userId).enqueue(new MyCallback<UserInfoBean>() {
            @Override
            public void onSuccessful(UserInfoBean entity) {
                // Nothing is checked here: a bean that reaches onSuccessful is forwarded exactly
                // as it came.
                mPersonalInformationPresenter.getUserInfoSuccess(entity);
            }

            @Override
            public void onError(String errorMsg) {
                mPersonalInformationPresenter.getUserInfoFail(errorMsg);
            }
        });
    }
}
