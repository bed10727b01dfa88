/*
 * Connects the personal information view to a PersonalInformationModel: getUserInfo starts the
 * lookup for a user id, and the model reports back through getUserInfoSuccess or getUserInfoFail,
 * which pass the result unchanged to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.PersonalInformationContract;
import com.velrezo.user.entity.UserInfoBean;
import com.velrezo.user.model.PersonalInformationModel;

public class PersonalInformationPresenter implements PersonalInformationContract.Presenter{

    private PersonalInformationContract.View mView;
    private PersonalInformationModel mPersonalInformationModel;

    public PersonalInformationPresenter(PersonalInformationContract.View view) {
        mView = view;
        // The model keeps this presenter as its callback target.
        mPersonalInformationModel = new PersonalInformationModel(this);
    }

    @Override
    public void getUserInfo(int userId) {
        mPersonalInformationModel.getUserInfo(userId);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean data) {
        mView.getUserInfoSuccess(data);
    }

    @Override
    public void getUserInfoFail(String msg) {
        mView.getUserInfoFail(msg);
    }
}
