/*
 * Loads the user's doctor list page by page through MyDoctorModel and keeps the merged list across
 * calls. getMyDoctorList sets loadType and moves the page counter before making the request. The
 * success and fail callbacks read that same loadType to decide whether to replace the list, append
 * to it, or step the page back.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.user.contract.MyDoctorContract;
import com.velrezo.user.entity.MyDoctorEntity;
import com.velrezo.user.entity.MyDoctorListEntity;
import com.velrezo.user.model.MyDoctorModel;

import java.util.List;

/**
 * 我的医生
 */
public class MyDoctorPresenter implements MyDoctorContract.Presenter{

    private MyDoctorContract.View mView;


    private MyDoctorModel mMyDoctorModel;

    private int loadType = 1;//0:refresh,1:loadMore

    private List<MyDoctorEntity> mMyDoctorEntities;

    private int page = 1;
    private int perPage = 10;
    /**
     * A fixed search type that is sent with every request.
     */
    private int searchType = 2;

    public MyDoctorPresenter(MyDoctorContract.View mView) {
        this.mView = mView;
        mMyDoctorModel = new MyDoctorModel(this);
    }

    /**
     * 我的医生
     * @param loadType 0:refresh 1:loadMore
     * @param patientId
     */
    @Override
    public void getMyDoctorList(int loadType, int patientId) {
        this.loadType = loadType;
        if (loadType == 0){
            page = 1;
        }else {
            // Load more advances the page before the request, and the callbacks undo that step if
            // the reply is empty or fails. For example, if page 2 returns nothing, page goes back
            // to 1 for the next try.
            page ++;
        }
        mMyDoctorModel.getMyDoctorList(UserInfoSPManager.getInstance().getUserId(),patientId,searchType,page,perPage);
    }

    @Override
    public void getMyDoctorListSuccess(MyDoctorListEntity myDoctorListEntity) {
        if (myDoctorListEntity == null || myDoctorListEntity.getData() == null
                || myDoctorListEntity.getData().size() == 0){
            if (loadType == 1){
                page --;
            }

            // An empty page is reported through the fail path with empty text, and the list held
            // so far stays as it was.
            mView.getMyDoctorListFail("");
        }else {

            if (loadType == 0){
                mMyDoctorEntities = myDoctorListEntity.getData();
            }else if (mMyDoctorEntities == null){
                mMyDoctorEntities = myDoctorListEntity.getData();
            }else {
                mMyDoctorEntities.addAll(myDoctorListEntity.getData());
            }
            mView.getMyDoctorListSuccess(mMyDoctorEntities);
        }
    }

    @Override
    public void getMyDoctorlistFail(String error) {
        if (loadType == 1){
            page --;
        }
        mView.getMyDoctorListFail(error);
    }

}
